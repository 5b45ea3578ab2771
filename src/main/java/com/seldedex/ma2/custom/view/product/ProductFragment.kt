/*
 * Shows a product list for a category, keyword, tag or search-filter result, and lets the user
 * narrow it with sort, display, stock, page-size, colour and size controls. `newInstance` sets the
 * starting screen type, keyword, category number and optional request params. `initialize` then
 * wires the adapter, subscribes to `ProductViewModel` flows, issues the first request in `getData`
 * and registers the filter-screen launcher. Every control writes into the `param*` fields, and
 * `getNewFacetCount` packs those fields into a `RequestFacetCountParams`, but only once
 * `isExecuted` is true. The header's measured height sets the list's top padding and drives the
 * scroll-linked header animation, and scrolling near the end requests more items.
 */
package com.seldedex.ma2.custom.view.product

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.SpinnerAdapter
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.ConfigItem
import bz.grail.api.Goods
import bz.grail.api.NaviPlusItem
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.model.RequestListItemParams
import com.seldedex.ma2.api.model.facetCount.RequestFacetCountParams
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.adapter.HomeRecommendListAdapter
import com.seldedex.ma2.custom.view.adapter.NothingSelectedSpinnerAdapter
import com.seldedex.ma2.custom.view.adapter.ProductTagItemGoodsSearchAdapter
import com.seldedex.ma2.custom.view.adapter.SpinnerSelectedArrayAdapter
import com.seldedex.ma2.custom.view.appBarCommon.EventSearchKeyword
import com.seldedex.ma2.custom.view.home.HomeFragment
import com.seldedex.ma2.custom.view.home.ProductListScreenType
import com.seldedex.ma2.custom.view.product.adapter.ProductAdapter
import com.seldedex.ma2.custom.view.product.adapter.ProductHistoryAdapter
import com.seldedex.ma2.custom.view.product.adapter.ProductListColorAdapter
import com.seldedex.ma2.custom.view.product.adapter.ProductListSizeAdapter
import com.seldedex.ma2.custom.view.product.adapter.ProductSearchKeywordAdapter
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.custom.view.searchFilter.SearchFilterActivity
import com.seldedex.ma2.databinding.FragmentProductListBinding
import com.seldedex.ma2.extensions.hideKeyboard
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.extensions.toIntOrZero
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.htmlToString
import com.seldedex.ma2.utils.NaviPlusConstants
import com.seldedex.ma2.utils.NetworkUtils
import com.seldedex.ma2.utils.NumberInputFilter
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.EventBus

/**
 * Implements the adapter callback interfaces, so product, tag, recommendation, history and
 * keyword-suggestion taps from `mProductAdapter` all arrive in this fragment.
 */
class ProductFragment :
    BaseFragment<FragmentProductListBinding>(),
    ProductListener,
    ProductTagItemGoodsSearchAdapter.OnProductTagClickListener,
    HomeRecommendListAdapter.OnItemRecommendListener,
    ProductHistoryAdapter.OnItemHistoryListener,
    ProductSearchKeywordAdapter.OnKeywordSuggestClickListener {
    /**
     * Scoped to this fragment and created on first access, which happens once the view exists and
     * `initView` or the filter button reads it.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this)[ProductViewModel::class.java]
    }

    /**
     * Always an empty list; it is passed as the tag list of every `TabRecommendItem` event.
     */
    private val productTag = listOf<String>()
    /**
     * One adapter holds the products, the empty-state item, recommendations, histories and tags,
     * and the flows in `initView` switch between them.
     */
    private var mProductAdapter = ProductAdapter()

    /**
     * When true, the keyword header shows commas as spaces and the flag is forwarded to
     * `getDataSource`.
     */
    private var isNununiTag: Boolean = false
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Built from the `value` of each selected colour followed by a comma, e.g. "Red,Blue,", and
     * reset on every colour tap.
     */
    private var amplitudeColors = EMPTY_STRING
    private var mProductListColorAdapter = ProductListColorAdapter(this)
    private var mProductListSizeAdapter = ProductListSizeAdapter(this)
    /**
     * `openProductDetail` starts the detail screen only while both this flag and
     * `isExpandedProductFilter` are true; the hide methods set them back to true.
     */
    private var isExpandedDisplaySetting: Boolean = true
    private var isExpandedProductFilter: Boolean = true
    private val filters = arrayOf<InputFilter>(NumberInputFilter(MAX_VALUE_PRICE))
    /**
     * When non-null at `getData`, its fields seed the `param*` values. After a filter-screen
     * result it is replaced with the view model's current params.
     */
    var params: RequestListItemParams? = null
    /**
     * Selects the header text and analytics event. The Apply button resets it to KEYWORD or
     * CATEGORY, and a filter result sets it to SEARCH_FILTER_TAG or SEARCH_FILTER_PARTICUL.
     */
    var typeScreen = ProductListScreenType.CATEGORY
    /**
     * Chooses the back behaviour: pop to the "CONTENTS_PRODUCTS" entry, or pop just the top entry.
     */
    var isFromHome: Boolean = true

    var keyword = ""
    /**
     * Copied into `paramDisplayNo` by `getData`. A non-blank value lets a keyword suggestion be
     * searched within this screen.
     */
    var displayNo = EMPTY_STRING

    /**
     * Pipe-joined `prirSeq` values of the selected sizes, e.g. "3|7". Empty means no size filter
     * and is sent as null.
     */
    private var paramSizes = EMPTY_STRING

    /**
     * Same format as `paramSizes`, for colours.
     */
    private var paramColors = EMPTY_STRING

    companion object {
        const val COLUMN_SIZE = 3
        const val COLUMN_COLOR = 4
        /**
         * Separator placed between `prirSeq` values when building `paramColors` and `paramSizes`.
         */
        const val AND = "|"
        const val MAX_PRICE = "10000"
        const val MIN_PRICE = "0"
        const val DEFAULT_LIMIT = 50
        const val DEFAULT_SORT = "01"
        const val DEFAULT_STYLE_DISPLAY = "0"
        const val DEFAULT_IS_INVENTORY = "0"
        const val MAX_VALUE_PRICE = 10000
        const val MIN_VALUE_PRICE = 0
        const val TAG = "ProductFragment"
        const val EMPTY_STRING = ""
        const val EMPTY_SEARCH = 0

        /**
         * Configures the instance by assigning its properties directly after construction. A null
         * keyword becomes an empty string after `htmlToString`, and a null `displayNo` becomes
         * empty.
         */
        fun newInstance(
            typeScreen: ProductListScreenType,
            isFromHome: Boolean = true,
            keyword: String? = null,
            displayNo: String? = null,
            isNununiTag: Boolean = false,
            params: RequestListItemParams? = null,
        ) = ProductFragment().apply {
            this.typeScreen = typeScreen
            this.isFromHome = isFromHome
            this.keyword = (keyword?.htmlToString() ?: "").toString()
            this.displayNo = displayNo.orEmpty()
            this.isNununiTag = isNununiTag
            this.params = params
        }
    }

    private var paramLimit: Int = DEFAULT_LIMIT
    /**
     * Values "01".."04" correspond to sort spinner positions 1..4. `initView` maps the value back
     * to a position with `toIntOrNull`.
     */
    private var paramSort: String = DEFAULT_SORT
    private var paramStyleDisplay: String = DEFAULT_STYLE_DISPLAY
    private var paramIsInventory: String = DEFAULT_IS_INVENTORY

    /**
     * Category number sent with facet requests. An empty value makes the Apply button switch to
     * the KEYWORD screen type.
     */
    private var paramDisplayNo = EMPTY_STRING
    private var categoryMain = EMPTY_STRING

    /**
     * Kept as strings and parsed with `toInt` each time a request is built.
     */
    private var minPrice = MIN_PRICE
    private var maxPrice = MAX_PRICE
    /**
     * Replaced by the parcelable returned from the search filter screen.
     */
    private var requestFacetCountParams: RequestFacetCountParams = RequestFacetCountParams().getParamsDefault()
    private lateinit var sharedViewModel: SharedViewModel
    private var subCategory: Int = 1
    /**
     * Set when a detail screen is started from here, so the next `onResume` refreshes
     * recommendations and history.
     */
    private var isOpenProductDetail = false
    private lateinit var searchFilterLauncher: ActivityResultLauncher<Intent>
    private var productSearchKeywordAdapter: ProductSearchKeywordAdapter? = null
    /**
     * Last measured header height in pixels. It is used as the list's top padding and as the
     * header's scroll range.
     */
    private var currentHeaderHeight = 0
    /**
     * Gate for `getNewFacetCount`. It becomes true after the first non-loading product emission,
     * and `getData` opens it briefly to send the facet request for incoming params. The facet
     * error dialog is also shown only when it is true.
     */
    private var isExecuted = false
    /**
     * Kept so `onBackPress` can remove the previously added callback before adding a new one.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentProductListBinding.inflate(inflater, container, false)

    /**
     * Activity-scoped, so category data and recommendation-click reporting are shared with the
     * other screens of the host activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel = ViewModelProviders.of(requireActivity())[SharedViewModel::class.java]
    }

    /**
     * The click handler reads `searchFilterLauncher` only when tapped, so `initLauncher` just has
     * to have run before the first tap.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setFloatingButton()
    }

    /**
     * The adapter and layout manager must exist before `initView`, whose flows and `getData` fill
     * the adapter. `initListener` runs again after `initView`, so its spinner listeners are the
     * ones left on the four dropdowns.
     */
    override fun initialize() {
        initAdapter()
        initView()
        initListener()
        initLauncher()
    }

    override fun onResume() {
        super.onResume()
        // This is registered on every resume, replacing the one from the previous resume. It is
        // tied to the view lifecycle, so it is removed when the view is destroyed.
        onBackPress()
        // Runs once per return from a detail screen. If the network is down, the flag stays set
        // and the next resume tries again.
        if (isOpenProductDetail && NetworkUtils.isNetworkAvailable()) {
            refreshRecommendAndHistory()
            isOpenProductDetail = false
        }
    }

    /**
     * Removing the old callback first keeps only one handler registered. The new one is bound to
     * `viewLifecycleOwner`.
     */
    private fun onBackPress() {
        backPressedCallback?.remove()
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // From home, the home fragment's position and the activity's slide-menu
                    // position are reset. Then everything above the "CONTENTS_PRODUCTS" entry is
                    // popped, and flags 0 keeps that entry itself.
                    if (isFromHome) {
                        (parentFragment as? HomeFragment)?.resetCurrentPosition()
                        (activity as MainActivity).slideMenuCurrentPosition = null
                        parentFragmentManager.popBackStackImmediate(
                            "CONTENTS_PRODUCTS",
                            0,
                        )
                    } else {
                        parentFragmentManager.popBackStackImmediate()
                    }
                }
            }.also { backPressedCallback = it },
        )
    }

    /**
     * Subscribes every view-model flow to `viewLifecycleOwner.lifecycleScope`, so collection stops
     * with the view. It then requests data and fills the four spinners.
     */
    private fun initView() {
        binding.run {
            // `combine` re-runs when either flow changes, and nothing happens while loading. A
            // non-empty list replaces the empty-state, recommendation and history rows. An empty
            // list shows them, with keyword suggestions in the empty item.
            combine(mViewModel.products, mViewModel.loading) { products, loading ->
                if (loading) {
                    return@combine
                }
                if (products.isNotEmpty()) {
                    mProductAdapter.clearEmptyItem()
                    mProductAdapter.setProducts(products)
                    mProductAdapter.clearRecommends()
                    mProductAdapter.clearHistories()
                } else {
                    mProductAdapter.setProducts(products)
                    mProductAdapter.setEmptyItem(mViewModel.kwSuggests.value)
                    mProductAdapter.setRecommends(mViewModel.recommendItems.value)
                    mProductAdapter.setHistories(mViewModel.historyItems.value)
                }
                // KEYWORD sends a results event with the total, or an empty-result event with the
                // first suggestion (null if none). CATEGORY and SEARCH_FILTER_PARTICUL send a
                // list-view event. SEARCH_FILTER_TAG sends nothing here.
                if (typeScreen == ProductListScreenType.KEYWORD) {
                    if (products.isNotEmpty()) {
                        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ViewSearchResults(mViewModel.totalProduct.value.toString(), keyword))
                    } else {
                        NautilusAnalytics.sendEvent(
                            CustomAnalyticsEvent.EmptyResult(
                                mViewModel.kwSuggests.value.firstOrNull(),
                                keyword,
                            ),
                        )
                    }
                } else if (typeScreen == ProductListScreenType.CATEGORY || typeScreen == ProductListScreenType.SEARCH_FILTER_PARTICUL) {
                    NautilusAnalytics.sendEvent(
                        CustomAnalyticsEvent.ViewProductList(
                            mViewModel.productListCategory.value,
                            mViewModel.productListTitle.value,
                            mViewModel.totalProduct.value,
                        ),
                    )
                }
                // Opens the `getNewFacetCount` gate now that a result has been handled.
                isExecuted = true
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // Tags are appended only after the view model reports that the last page was reached.
            mViewModel.hasReachedEnd.onEach { hasReachedEnd ->
                if (hasReachedEnd) {
                    mProductAdapter.setTags(mViewModel.productListTags.value)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // After the colour list or its enabled set changes, `updateParams` re-marks the
            // colours currently held in `paramColors`.
            mViewModel.colors.onEach { colors ->
                mProductListColorAdapter.listItem = colors
                mProductListColorAdapter.listEnableColor = mViewModel.facetColor
                updateParams()
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            mViewModel.sizes.onEach { sizes ->
                mProductListSizeAdapter.sizes = sizes
                mProductListSizeAdapter.listEnableSize = mViewModel.facetSize
                updateParams()
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            mViewModel.loading.onEach { isLoading ->
                viewLoadingLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
                binding.progressLoading.isVisible = isLoading
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // The progress bar stays visible if either a load-more or a full load is running.
            mViewModel.isLoadMore().onEach { isLoadMore ->
                binding.progressLoading.isVisible = isLoadMore || mViewModel.loading.value
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // Updated only when loading is false, so `update` always receives false here. The
            // header is re-measured because the new count text can change its height.
            combine(
                mViewModel.totalProduct,
                mViewModel.loading,
            ) { totalProduct, loading ->
                if (!loading) {
                    ProductTotalUpdater(binding, this@ProductFragment).update(totalProduct, loading)
                    updateHeaderHeight()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // Example: with `isNununiTag`, the keyword "a,b" is shown as "a b". A non-blank
            // keyword is formatted into the search-of-keyword string, and a blank one is shown
            // unchanged.
            if (typeScreen == ProductListScreenType.KEYWORD) {
                tvNameProductList.visibility = View.GONE
                if (isNununiTag) {
                    tvNewItem.text = keyword.replace(",", " ")
                } else if (keyword.isNotBlank()) {
                    tvNewItem.text = context?.getString(R.string.grl_txt_search_of_keyword, keyword)
                } else {
                    tvNewItem.text = keyword
                }
            }
            // Only the three non-keyword screen types take the title; KEYWORD keeps the text set
            // above. The header is re-measured after every emission.
            mViewModel.productListTitle.onEach { prdTitle ->
                if (typeScreen == ProductListScreenType.CATEGORY) {
                    tvNewItem.text = prdTitle
                } else if (typeScreen == ProductListScreenType.SEARCH_FILTER_TAG) {
                    tvNewItem.text = prdTitle
                } else if (typeScreen == ProductListScreenType.SEARCH_FILTER_PARTICUL) {
                    tvNewItem.text = prdTitle
                }
                updateHeaderHeight()
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            mViewModel.productListSubTitle.onEach { subTitle ->
                tvNameProductList.text = subTitle
                updateHeaderHeight()
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // The filter panel is collapsed on every emission. The dialog appears only for a
            // non-blank message once `isExecuted` is set, and OK navigates back the same way as
            // back from home.
            mViewModel.exceptionFacetCount.onEach { e ->
                hideLayoutOptionProductFilter()
                if (e.isNotBlank() && isExecuted) {
                    DialogUtils.getInstance().showExceptionDialog(
                        context = requireContext(),
                        message = e,
                        onOkClick = {
                            (parentFragment as? HomeFragment)?.resetCurrentPosition()
                            (activity as MainActivity).slideMenuCurrentPosition = null
                            parentFragmentManager.popBackStackImmediate("CONTENTS_PRODUCTS", 0)
                        },
                    )
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            mViewModel.exceptionProductList.onEach { e ->
                if (e.isNotBlank()) {
                    DialogUtils.getInstance().showExceptionDialog(
                        context = requireContext(),
                        message = e,
                        onOkClick = {
                            (parentFragment as? HomeFragment)?.resetCurrentPosition()
                            (activity as MainActivity).slideMenuCurrentPosition = null
                            parentFragmentManager.popBackStackImmediate("CONTENTS_PRODUCTS", 0)
                        },
                    )
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // The view model raises this after `refreshRecommendAndHistory`, and the new lists are
            // pushed into the adapter.
            mViewModel.isRefreshRecommendAndHistory.onEach { isRefresh ->
                if (isRefresh) {
                    mProductAdapter.setHistories(mViewModel.historyItems.value)
                    mProductAdapter.setRecommends(mViewModel.recommendItems.value)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            getData()
            initAdapter()
            initListener()
            // Spinner index: position 1 matches "01", so "02" gives 2, and an empty or non-numeric
            // `paramSort` falls back to 1.
            setDataSpinner(
                mViewModel.sortOrder,
                binding.dropdownSortOrder,
                paramSort.toIntOrNull() ?: 1,
            )
            // Display style "0".."3" maps to positions 1..4 by adding one.
            setDataSpinner(
                mViewModel.displayMethod,
                binding.dropdownDisplayMethod,
                paramStyleDisplay.toIntOrZero() + 1,
            )
            // A limit of 50 gives position 1 and 100 gives 2.
            setDataSpinner(
                mViewModel.displayResults,
                binding.dropdownDisplayResults,
                paramLimit / 50,
            )
            // Inventory "0" gives position 1 and "1" gives 2.
            setDataSpinner(
                mViewModel.stockStatus,
                binding.dropdownStockStatus,
                paramIsInventory.toIntOrZero() + 1,
            )
        }
    }

    /**
     * Without a network, it shows a dialog whose OK navigates back, and it requests nothing.
     * Otherwise it clears the adapter, hands the view model the params or defaults, and asks for
     * the data source.
     */
    private fun getData() {
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance().showExceptionDialog(
                context = requireContext(),
                title = getString(R.string.grl_title_error_network),
                message = getString(R.string.grl_msg_error_network),
                onOkClick = {
                    (parentFragment as? HomeFragment)?.resetCurrentPosition()
                    (activity as MainActivity).slideMenuCurrentPosition = null
                    parentFragmentManager.popBackStackImmediate("CONTENTS_PRODUCTS", 0)
                },
            )
            return
        }
        mProductAdapter.clear()
        paramDisplayNo = displayNo
        mViewModel.setParamsRequestListItem(params ?: RequestListItemParams().getParamsDefault())
        params?.let { paramsRequest ->
            isExecuted = true
            // Incoming filters join values with "-" and are converted to the "|" form used here,
            // e.g. "3-7" becomes "3|7". Missing prices fall back to the 0..10000 defaults.
            paramColors = paramsRequest.colorFilter?.replace("-", "|") ?: ""
            paramSizes = paramsRequest.sizeFilter?.replace("-", "|") ?: ""
            maxPrice = paramsRequest.maxPrice?.toString() ?: MAX_PRICE
            minPrice = paramsRequest.minPrice?.toString() ?: MIN_PRICE
            // A missing value becomes "", which the spinner setup maps to its fallback position.
            paramIsInventory = paramsRequest.isInventory ?: ""
            paramLimit = paramsRequest.limit ?: paramLimit
            paramStyleDisplay = paramsRequest.styleDisplay ?: ""
            paramSort = paramsRequest.sort ?: ""
            keyword = paramsRequest.keywordSearch ?: keyword
            // `isExecuted` is opened only for this call so the facet request is sent, then closed
            // until the first product result arrives.
            getNewFacetCount()
            isExecuted = false
            mViewModel.getDataSource(typeScreen, keyword, displayNo, isChooseCategory = false, isNununiTag = isNununiTag)
        } ?: run {
            mViewModel.getDataSource(typeScreen, keyword, displayNo, isNununiTag = isNununiTag)
        }
        // Category data is fetched when the shared list holds exactly one entry.
        if (sharedViewModel.getDataCategoryProductList().size == 1) {
            sharedViewModel.getItemsCategory()
        }
    }

    private fun initListener() {
        binding.run {
            btnOptionApply.setSingleItemClickListener {
                if (!NetworkUtils.isNetworkAvailable()) {
                    DialogUtils.getInstance().showExceptionDialog(
                        context = requireContext(),
                        title = getString(R.string.grl_title_error_network),
                        message = getString(R.string.grl_msg_error_network),
                    )
                    return@setSingleItemClickListener
                }
                // An empty category number means the results come from a keyword, so the screen
                // type is reset before applying.
                typeScreen = when (paramDisplayNo) {
                    EMPTY_STRING -> ProductListScreenType.KEYWORD
                    else -> ProductListScreenType.CATEGORY
                }
                hideLayoutOptionDisplaySetting()
                mViewModel.applyFilter()
                // Sent after the panel is hidden, using the spinner labels that are now applied.
                eventTapDisplaySetting()
            }
            btnOptionReset.setSingleItemClickListener {
                if (!NetworkUtils.isNetworkAvailable()) {
                    DialogUtils.getInstance().showExceptionDialog(
                        context = requireContext(),
                        title = getString(R.string.grl_title_error_network),
                        message = getString(R.string.grl_msg_error_network),
                    )
                    return@setSingleItemClickListener
                }
                // Sent before resetting, so the event records the selections in effect before the
                // reset. Position 1 is the first option of each spinner.
                eventResetDisplaySetting()
                binding.dropdownSortOrder.setSelection(1)
                binding.dropdownStockStatus.setSelection(1)
                binding.dropdownDisplayMethod.setSelection(1)
                binding.dropdownDisplayResults.setSelection(1)
            }

            val positionSpinnerCategory = sharedViewModel.getPositionSpinnerCategory(displayNo)
            if (positionSpinnerCategory.isNotEmpty()) {
                positionSpinnerCategory.first()
            }
            // Tapping the header hides the keyboard and collapses both option panels.
            llProductListHeader.setSingleItemClickListener(
                callback = {
                    closeKeyboard()
                    hideLayoutOptionProductFilter()
                    hideLayoutOptionDisplaySetting()
                },
            )

            llProductListHeader.setSingleItemClickListener(
                callback = {
                    hideLayoutOptionDisplaySetting()
                    hideLayoutOptionProductFilter()
                    hideKeyboard()
                },
            )
            dropdownSortOrder.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        adapterView: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long,
                    ) {
                        // Other positions leave `paramSort` unchanged but still request a facet
                        // count. The request is sent only once `isExecuted` is true.
                        when (position) {
                            1 -> {
                                paramSort = "01"
                            }

                            2 -> {
                                paramSort = "02"
                            }

                            3 -> {
                                paramSort = "03"
                            }

                            4 -> {
                                paramSort = "04"
                            }
                        }
                        getNewFacetCount()
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {
                        // do nothing
                    }
                }

            dropdownDisplayResults.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        adapterView: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long,
                    ) {
                        // The limit is read from the label rather than the position, with the
                        // trailing suffix removed, e.g. "100件" gives 100.
                        val item = binding.dropdownDisplayResults.selectedItem?.toString() ?: ""
                        paramLimit = item.removeSuffix("件").toInt()
                        getNewFacetCount()
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {
                        // do nothing
                    }
                }

            dropdownDisplayMethod.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        adapterView: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long,
                    ) {
                        // Position minus one, the inverse of the +1 used when restoring the
                        // spinner in `initView`.
                        when (position) {
                            1 -> {
                                paramStyleDisplay = "0"
                            }

                            2 -> {
                                paramStyleDisplay = "1"
                            }

                            3 -> {
                                paramStyleDisplay = "2"
                            }

                            4 -> {
                                paramStyleDisplay = "3"
                            }
                        }
                        getNewFacetCount()
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {
                        // do nothing
                    }
                }

            dropdownStockStatus.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        adapterView: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long,
                    ) {
                        when (position) {
                            1 -> {
                                paramIsInventory = "0"
                            }

                            2 -> {
                                paramIsInventory = "1"
                            }
                        }
                        getNewFacetCount()
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {
                        // do nothing
                    }
                }
        }
    }

    /**
     * Only RESULT_OK with a parcelable under "RESULT_VALUE" is handled. API 33+ uses the typed
     * `getParcelableExtra` overload.
     */
    private fun initLauncher() {
        searchFilterLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val received =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            result.data?.getParcelableExtra("RESULT_VALUE", RequestFacetCountParams::class.java)
                        } else {
                            result.data?.getParcelableExtra<RequestFacetCountParams>("RESULT_VALUE")
                        }
                    received?.let { response ->
                        requestFacetCountParams = response
                        mViewModel.updateParam(requestFacetCountParams)
                        // `displayNo` is a list here, and only its first entry becomes the
                        // category number; an empty or null list gives an empty string.
                        paramDisplayNo =
                            if (requestFacetCountParams.displayNo.orEmpty().isNotEmpty()) {
                                requestFacetCountParams.displayNo?.first() ?: EMPTY_STRING
                            } else {
                                EMPTY_STRING
                            }
                        params = mViewModel.params
                        // A non-empty tag in the view-model params marks a tag search; otherwise
                        // it is a detailed filter search.
                        typeScreen = if (!mViewModel.params.tag.isNullOrEmpty()) {
                            ProductListScreenType.SEARCH_FILTER_TAG
                        } else {
                            ProductListScreenType.SEARCH_FILTER_PARTICUL
                        }
                        // Cleared so the old title is not shown until `productListTitle` emits the
                        // new one.
                        binding.tvNewItem.text = EMPTY_STRING
                        updateHeaderHeight()
                        mViewModel.getSearchResulData(paramDisplayNo, mViewModel.params)
                    }
                }
            }
    }

    /**
     * Waits for the next layout pass, because the header height is known only after layout.
     * Example: a 180px header gives the list 180px of top padding and a 180px hide range.
     */
    fun updateHeaderHeight() {
        binding.run {
            llProductListHeader.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        currentHeaderHeight = llProductListHeader.height
                        rvProductList.setPadding(
                            rvProductList.paddingLeft,
                            currentHeaderHeight,
                            rvProductList.paddingRight,
                            rvProductList.paddingBottom,
                        )
                        // Removed after one run, so each call measures exactly once.
                        llProductListHeader.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        updateScrollListener()
                    }
                },
            )
        }
    }

    /**
     * Scrolls to the top so the header offset and the list start from zero. Clearing first keeps
     * repeated calls from stacking listeners.
     */
    private fun updateScrollListener() {
        binding.run {
            rvProductList.smoothScrollToPosition(0)
            rvProductList.clearOnScrollListeners()
            rvProductList.addOnScrollListener(
                object : AnimatedHeaderScrollListener(currentHeaderHeight) {
                    override fun onMoved(distance: Int) {
                        llProductListHeader.translationY = -distance.toFloat()
                    }
                },
            )
            rvProductList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Counts every item in the layout manager, not only the visible ones.
                    val visibleItemCount = layoutManager.itemCount
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    // Example: with 50 items, a last visible position of 48 satisfies 48 >= 48 and
                    // asks for more. An empty list never triggers.
                    if (lastVisibleItem >= visibleItemCount - 2 && visibleItemCount != 0) {
                        mViewModel.getLoadMore()
                    }
                }
            })
        }
    }

    /**
     * Picks the zero-hits event when the current total is 0. Each field is the spinner's label, or
     * "" when nothing is selected.
     */
    private fun eventResetDisplaySetting() {
        if (mViewModel.totalProduct.value == 0) {
            NautilusAnalytics.sendEvent(
                CustomAnalyticsEvent.TapResetDisplaySettingsZeroHits(
                    binding.dropdownSortOrder.selectedItem?.toString() ?: "",
                    binding.dropdownDisplayMethod.selectedItem?.toString() ?: "",
                    binding.dropdownStockStatus.selectedItem?.toString() ?: "",
                    binding.dropdownDisplayResults.selectedItem?.toString() ?: "",
                ),
            )
        } else {
            NautilusAnalytics.sendEvent(
                CustomAnalyticsEvent.TapResetDisplaySettings(
                    binding.dropdownSortOrder.selectedItem?.toString() ?: "",
                    binding.dropdownDisplayMethod.selectedItem?.toString() ?: "",
                    binding.dropdownStockStatus.selectedItem?.toString() ?: "",
                    binding.dropdownDisplayResults.selectedItem?.toString() ?: "",
                ),
            )
        }
    }

    /**
     * Same split by total as the reset event, for the Apply button.
     */
    private fun eventTapDisplaySetting() {
        if (mViewModel.totalProduct.value == 0) {
            NautilusAnalytics.sendEvent(
                CustomAnalyticsEvent.TapDisplaySettingsZeroHits(
                    binding.dropdownSortOrder.selectedItem?.toString() ?: "",
                    binding.dropdownDisplayMethod.selectedItem?.toString() ?: "",
                    binding.dropdownStockStatus.selectedItem?.toString() ?: "",
                    binding.dropdownDisplayResults.selectedItem?.toString() ?: "",
                ),
            )
        } else {
            NautilusAnalytics.sendEvent(
                CustomAnalyticsEvent.TapDisplaySettings(
                    binding.dropdownSortOrder.selectedItem?.toString() ?: "",
                    binding.dropdownDisplayMethod.selectedItem?.toString() ?: "",
                    binding.dropdownStockStatus.selectedItem?.toString() ?: "",
                    binding.dropdownDisplayResults.selectedItem?.toString() ?: "",
                ),
            )
        }
    }

    /**
     * `"".split("|")` yields a single empty string, so with no selection the adapters receive
     * [""].
     */
    private fun updateParams() {
        val colors: List<String> = paramColors.split("|")
        mProductListColorAdapter.setParamColors(colors)
        val sizes: List<String> = paramSizes.split("|")
        mProductListSizeAdapter.setParamsSizes(sizes)
    }

    private fun clearDataLayoutProductFilter() {
        amplitudeColors = EMPTY_STRING
        paramColors = EMPTY_STRING
        paramSizes = EMPTY_STRING
        minPrice = MIN_PRICE
        maxPrice = MAX_PRICE
        getNewFacetCount()
    }

    /**
     * Setting the flag back to true lets `openProductDetail` proceed, and `suppressLayout(false)`
     * re-enables list layout.
     */
    private fun hideLayoutOptionDisplaySetting() {
        binding.run {
            hideKeyboard()
            rvProductList.suppressLayout(false)
            isExpandedDisplaySetting = true
            llContentDisplaySetting.visibility = View.GONE
        }
    }

    private fun hideLayoutOptionProductFilter() {
        binding.run {
            hideKeyboard()
            rvProductList.suppressLayout(false)
            isExpandedProductFilter = true
        }
    }

    /**
     * Creates a new layout manager on every call. The scroll listener reads `layoutManager`, so it
     * always uses the latest one.
     */
    private fun initAdapter() {
        binding.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rvProductList.layoutManager = layoutManager
            rvProductList.adapter = mProductAdapter
            mProductAdapter.productItemListener = this@ProductFragment
            mProductAdapter.setOnProductTagClickListener(this@ProductFragment)
            mProductAdapter.setOnRecommendItemClickListener(this@ProductFragment)
            mProductAdapter.setOnHistoryItemClickListener(this@ProductFragment)
        }
    }

    /**
     * `paramIndex` is a position in the wrapping `NothingSelectedSpinnerAdapter`. The listener is
     * attached before the adapter, and `setSelection` is called with animate set to true.
     */
    private fun setDataSpinner(
        data: List<String>,
        appSpinner: AppCompatSpinner,
        paramIndex: Int = 1,
        itemSelectedCallback: (() -> Unit) = { },
    ) {
        val arrayAdapter = SpinnerSelectedArrayAdapter<String>(requireContext(), R.layout.simple_spinner_item)
        arrayAdapter.setDropDownViewResource(R.layout.simple_product_spinner_dropdown_item)
        arrayAdapter.addAll(data)
        val spinnerAdapter: SpinnerAdapter =
            NothingSelectedSpinnerAdapter(arrayAdapter, R.layout.spinner_nothing_selected, requireContext())
        appSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // Records the chosen position on the array adapter before running the optional
                    // callback.
                    arrayAdapter.setSelected(position)
                    itemSelectedCallback()
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                    // do nothing
                }
            }
        appSpinner.adapter = spinnerAdapter
        appSpinner.setSelection(paramIndex, true)
    }

    private fun setFloatingButton() {
        binding.floatingButton.setOnClickListener {
            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapFilter())
            // The filter screen receives the current search response and facet params built from
            // the view-model params. Its result comes back through `searchFilterLauncher`.
            searchFilterLauncher.launch(
                SearchFilterActivity.createIntent(
                    requireContext(),
                    mViewModel.searchGoodsResponse.value,
                    mViewModel.updateFacetParam(mViewModel.params),
                ),
            )
        }
    }

    override fun onClickedPreOrderButton() {
        // do nothing
    }

    /**
     * The detail check reads the panel flags before the hides reset them. If a panel flag were
     * false, this tap opens nothing but the next tap will.
     */
    override fun onClickedItem(product: Goods) {
        openProductDetail(product.goodId)
        hideLayoutOptionProductFilter()
        hideLayoutOptionDisplaySetting()
    }

    /**
     * Rebuilds the colour filter from scratch on each tap. When the first entry is selected, the
     * filter stays empty. Entries whose `dtlNo` is "0" are skipped. Example: selected `prirSeq` 3
     * and 7 give "3|7".
     */
    override fun onClickedColorItem(colors: List<ConfigItem>) {
        amplitudeColors = EMPTY_STRING
        paramColors = EMPTY_STRING
        if (colors.first().isSelected) {
            getNewFacetCount()
            return
        }
        colors.forEach {
            if (it.isSelected && it.dtlNo != "0") {
                if (paramColors == "") {
                    paramColors += it.prirSeq
                } else {
                    paramColors += AND + it.prirSeq
                }
                amplitudeColors += "${it.value},"
            }
        }
        getNewFacetCount()
    }

    override fun onClickFuzzyKeyword(keyword: String) {
        // Posted sticky, so a subscriber that registers later still receives the keyword.
        EventBus.getDefault().postSticky(EventSearchKeyword(keyword))
    }

    override fun onClickedNewButton() {
        // do nothing
    }

    override fun onClickedStockButton() {
        // do nothing
    }

    override fun onClickedSoldOutButton() {
        // do nothing
    }

    /**
     * Same rebuild as for colours, skipping entries with a blank `dtlNo`.
     */
    override fun onClickedSizeItem(sizes: List<ConfigItem>) {
        paramSizes = EMPTY_STRING
        if (sizes.first().isSelected) {
            getNewFacetCount()
            return
        }
        sizes.forEach {
            if (it.isSelected && it.dtlNo.isNotBlank()) {
                if (paramSizes == EMPTY_STRING) {
                    paramSizes += it.prirSeq
                } else {
                    paramSizes += AND + it.prirSeq
                }
            }
        }
        getNewFacetCount()
    }

    /**
     * The network check comes before the `isExecuted` gate, so the offline dialog can appear even
     * when no request would be sent.
     */
    private fun getNewFacetCount() {
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance().showExceptionDialog(
                context = requireContext(),
                title = getString(R.string.grl_title_error_network),
                message = getString(R.string.grl_msg_error_network),
            )
            return
        }
        if (!isExecuted) return
        val displayNoParams = paramDisplayNo
        val keyword = keyword
        // Empty filter strings are sent as null, e.g. `paramSizes` "" gives a null `sizeFilter`
        // while "3|7" is sent as is.
        val sizes = if (paramSizes == EMPTY_STRING) null else paramSizes
        val colors = if (paramColors == EMPTY_STRING) null else paramColors
        val minPrice = minPrice.toInt()
        val maxPrice = maxPrice.toInt()
        val limit = paramLimit
        val sort = paramSort
        val style = paramStyleDisplay
        val isInventory = paramIsInventory

        mViewModel.setParamsAndGetNewFacetCount(
            displayNoParams,
            RequestFacetCountParams(
                keywordSearch = keyword,
                limit = limit,
                sort = sort,
                sizeFilter = sizes,
                colorFilter = colors,
                minPrice = minPrice,
                maxPrice = maxPrice,
                isInventory = isInventory,
                styleDisplay = style,
            ),
        )
    }

    override fun onProductTagClickListener(tag: String) {
        // Posts the tag as a sticky search keyword marked as a tag search.
        EventBus.getDefault().postSticky(EventSearchKeyword(tag, isNununiTag = true))
    }

    override fun onItemHistoryClicked(
        sku: String,
        attGrpId: String,
    ) {
        openProductDetail(sku)
        // Reports the click with the item's `attGrpId` under the history template.
        sharedViewModel.itemRecommendClick(attGrpId, NaviPlusConstants.PRODUCT_LIST_HiSTORY_TMPL)
    }

    override fun onItemRecommendClickListener(
        sku: String,
        item: NaviPlusItem,
    ) {
        openProductDetail(sku)
        sharedViewModel.itemRecommendClick(item.itemCode, NaviPlusConstants.PRODUCT_LIST_RECOMMEND_TMPL)
        NautilusAnalytics.sendEvent(
            CustomAnalyticsEvent.TabRecommendItem(
                item.name,
                item.itemCode,
                item.price.toInt(),
                productTag,
                "商品一覧",
                "商品一覧",
                item.category,
            ),
        )
    }

    private fun openProductDetail(goodsStkNo: String) {
        // Both panel flags must be true. Setting `isOpenProductDetail` makes the next `onResume`
        // refresh recommendations and history.
        if (isExpandedProductFilter && isExpandedDisplaySetting) {
            isOpenProductDetail = true
            startActivity(
                ProductDetailActivity.createIntent(
                    requireContext(),
                    goodsStkNo,
                ),
            )
        }
    }

    override fun onKeywordSuggestClickListener(keyword: String) {
        hideKeyboard()
        hideLayoutOptionProductFilter()
        hideLayoutOptionDisplaySetting()
        (parentFragment as? HomeFragment)?.setTextSearchAppbar(keyword)
        // If the current category number has a spinner position, the suggestion is searched within
        // this screen. Otherwise a sticky search event carries the keyword with the current price,
        // colour and size filters.
        if (displayNo.isNotBlank()) {
            val listCategory = sharedViewModel.getPositionSpinnerCategory(displayNo)
            if (listCategory.isNotEmpty()) {
                this.keyword = keyword
                getNewFacetCount()
                mViewModel.applyFilter()
                return
            }
        }
        EventBus.getDefault().postSticky(
            EventSearchKeyword(
                keyword.htmlToString().toString(),
                params =
                    RequestListItemParams(
                        keywordSearch = keyword.htmlToString().toString(),
                        minPrice = minPrice.toInt(),
                        maxPrice = maxPrice.toInt(),
                        colorFilter = paramColors,
                        sizeFilter = paramSizes,
                    ),
            ),
        )
    }

    private fun closeKeyboard() {
        hideKeyboard()
    }

    /**
     * The refreshed lists arrive through the `isRefreshRecommendAndHistory` flow observed in
     * `initView`.
     */
    private fun refreshRecommendAndHistory() {
        mViewModel.refreshRecommendAndHistory()
    }
}
