/*
 * Shows the signed-in user's favorite products in a vertical list, with a horizontal category
 * strip, a collapsible filter panel of three spinners, and a header that slides away as the list
 * scrolls. User actions such as applying a filter, tapping a category, checking rows, deleting,
 * buying or switching restock notices go to FavoriteViewModel. Results come back through flows
 * collected in setFavoriteDataObservers, which fill the adapters and toggle view visibility. The
 * fragment keeps shared state in listCheckBox, displayNoCurrent, isOpenOptionFilter and the totals
 * used by analytics. onCreate must obtain sharedViewModel before onViewCreated uses it, and
 * setFavoriteAdapters must run before the scroll listener reads layoutManager.
 */
package com.seldedex.ma2.custom.view.favorite

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bz.grail.common.GrlSharedInfoManager

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.model.favorite.Favorite
import com.seldedex.ma2.api.model.favorite.RequestListFavoriteParams
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.adapter.FavoriteCategoryListAdapter
import com.seldedex.ma2.custom.view.adapter.FavoriteProductListAdapter
import com.seldedex.ma2.custom.view.adapter.NothingSelectedSpinnerAdapter
import com.seldedex.ma2.custom.view.adapter.SpinnerSelectedArrayAdapter
import com.seldedex.ma2.custom.view.appBarCommon.AppBarViewModel
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.product.AnimatedHeaderScrollListener
import com.seldedex.ma2.custom.view.productDetail.DialogAddToCart
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.databinding.FragmentFavoriteBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FavoriteFragment : BaseFragment<FragmentFavoriteBinding>(),
    FavoriteProductListAdapter.OnFavoriteEventClickListener,
    DialogAddToCart.OpenMiniCartListener,
    FavoriteCategoryListAdapter.OnCategoryClickListener,
    HomeListener {

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first access, so
     * every collector below reads the same instance for the fragment's life.
     */
    private val mViewModel: FavoriteViewModel by lazy {
        ViewModelProvider(this)[FavoriteViewModel::class.java]
    }

    /**
     * Assigned in setFavoriteAdapters; the load-more scroll listener reads it, so that listener
     * must not be attached before the adapters are set up.
     */
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Both adapters are nullable and every call goes through ?., so flow emissions or callbacks
     * that arrive before setFavoriteAdapters do nothing.
     */
    private var favoriteItemAdapter: FavoriteProductListAdapter? = null
    private var favoriteCategoryListAdapter: FavoriteCategoryListAdapter? = null

    private lateinit var sharedViewModel: SharedViewModel
    /**
     * Set by the list observer only when a non-empty list is applied, and reported by the
     * ViewFavoriteList event in onResume; an empty list leaves the previous values unchanged.
     */
    private var totalCount = 0
    private var totalPrice = 0
    /**
     * Favorites currently checked for deletion, filled by onFavoriteItemCheckboxListener; it is
     * cleared whenever the list is reloaded or filtered, so checks never carry over to rows from
     * another result.
     */
    private val listCheckBox: MutableList<Favorite> = mutableListOf()

    /**
     * True while the filter panel is shown; onFavoriteItemClick then closes the panel instead of
     * opening product detail.
     */
    private var isOpenOptionFilter = false

    /**
     * Display number of the last tapped category, blank until a category is tapped. It is sent
     * with every filter request and is one of the conditions deciding whether the filter bar may
     * hide.
     */
    private var displayNoCurrent = ""

    private val viewModelAppbar: AppBarViewModel by lazy {
        ViewModelProvider(this)[AppBarViewModel::class.java]
    }

    /**
     * Refers to the DialogAddToCart object itself rather than to a new dialog, so the listener
     * assigned in the buy callback is set on that shared object.
     */
    private val dialogAddToCart = DialogAddToCart

    companion object {
        const val TAG = "FavoriteFragment"
        /**
         * Tab index handed to MainActivity.checkIsTabNavigation so that favorite errors show only
         * while this tab is current.
         */
        const val TAB_FAVORITE = 4
        const val SUCCESS = 0
        /**
         * Spinner positions. setDataSpinner and the reset button select position 1, which every
         * value getter treats as no condition; positions 2 to 4 map to concrete filter values.
         */
        const val FIRST_OPTION = 1
        const val SECOND_OPTION = 2
        const val THREE_OPTION = 3
        const val K_OTHER_SIZE = 3
        const val FOUR_OPTION = 4

        /**
         * Symbols sent as searchStockStatus for spinner positions 2, 3 and 4 respectively.
         */
        const val MANY_PRODUCT = "○"
        const val LESS_PRODUCT = "△"
        const val OUT_OFF_STOCK = "×"

        /**
         * Labels sent only to analytics; STOCK_DEFAULT_EVENT is used for any position without a
         * concrete stock filter.
         */
        const val MANY_PRODUCT_EVENT = "◯ 在庫あり"
        const val LESS_PRODUCT_EVENT = "△ 残りわずか"
        const val OUT_OFF_STOCK_EVENT = "× 在庫なし"
        const val STOCK_DEFAULT_EVENT = "指定しない"

        private var instance: FavoriteFragment? = null

        @JvmStatic
        fun newInstance(): FavoriteFragment {
            // Each call returns a new fragment object.
            return FavoriteFragment()
        }
    }

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFavoriteBinding {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        return FragmentFavoriteBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity-scoped, so the cart and app-bar data are shared with the activity and its other
        // fragments. It must be set here, because setAppBarCommon in onViewCreated reads it.
        sharedViewModel =
            ViewModelProviders.of(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps on the background or the header close the filter panel, which works like a
        // dismiss-on-outside-tap.
        binding.root.setSingleItemClickListener {
            closeFavoriteOptionFilter()
        }
        binding.llFavoriteHeader.setSingleItemClickListener {
            closeFavoriteOptionFilter()
        }
        binding.llFavoriteOptionOpen.setSingleItemClickListener {
            openFavoriteOptionFilter()
        }
        binding.llFavoriteOptionBox.llFavoriteOptionTitle.setSingleItemClickListener {
            closeFavoriteOptionFilter()
        }

        binding.llFavoriteOptionBox.btnOptionApply.setSingleItemClickListener {
            // Without a network the error dialog is shown and the panel stays open with the chosen
            // values, so the user can retry.
            if (NetworkUtils.isNetworkAvailable()) {
                applyFilter()
                closeFavoriteOptionFilter()
            } else {
                DialogUtils.getInstance().showExceptionDialog(
                    requireContext(),
                    getString(R.string.grl_title_error_network),
                    getString(R.string.grl_msg_error_network)
                ) {}
            }
        }

        binding.llFavoriteOptionBox.btnOptionReset.setSingleItemClickListener {
            // The event is built before the setSelection calls below, so it records the values
            // that were selected before the reset.
            NautilusAnalytics.sendEvent(
                CustomAnalyticsEvent.ResetRefineFavoriteItems(
                    getValueStockStatusEvent(),
                    getValueRestockNoticeEvent(),
                    getValuePurchasedEvent()
                )
            )
            // Resetting only moves the spinners back to position 1; the list is not reloaded until
            // Apply is pressed.
            binding.llFavoriteOptionBox.dropdownPurchased.setSelection(FIRST_OPTION)
            binding.llFavoriteOptionBox.dropdownStockStatus.setSelection(FIRST_OPTION)
            binding.llFavoriteOptionBox.dropdownRestockNotification.setSelection(FIRST_OPTION)
        }
        // Adapters are created before the observers are attached, so the first emissions already
        // find an adapter to fill.
        setAppBarCommon()
        setFavoriteAdapters()
        setFavoriteDataObservers()
    }

    /**
     * Last measured header height in pixels; it is used as the list's top padding and as the
     * travel range of the header animation.
     */
    private var currentHeaderHeight: Int = 0

    /**
     * The header's height changes when the category views are shown or hidden, so it is read on
     * the next layout pass. The list gets that height as top padding so its first row starts below
     * the header. The listener removes itself, so it runs once per call, and then rebuilds the
     * scroll listeners with the new height.
     */
    private fun updateHeaderHeight() {
        binding.llFavoriteHeader.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    currentHeaderHeight = binding.llFavoriteHeader.height
                    binding.rvFavoriteProduct.setPadding(
                        binding.rvFavoriteProduct.paddingLeft,
                        currentHeaderHeight,
                        binding.rvFavoriteProduct.paddingRight,
                        binding.rvFavoriteProduct.paddingBottom
                    )
                    binding.llFavoriteHeader.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    updateScrollListener()
                }
            }
        )
    }

    private fun updateScrollListener() {
        // Scrolling back to the top restarts the scroll offset from zero, matching the header
        // translation that the new listener starts tracking.
        binding.rvFavoriteProduct.smoothScrollToPosition(0)
        // Removes both listeners added by the previous call, so repeated height updates do not
        // stack duplicate header or load-more listeners.
        binding.rvFavoriteProduct.clearOnScrollListeners()
        binding.rvFavoriteProduct.addOnScrollListener(object :
            AnimatedHeaderScrollListener(currentHeaderHeight, true) {
            override fun onMoved(distance: Int) {
                // The header moves up by the distance reported by AnimatedHeaderScrollListener, in
                // pixels.
                binding.llFavoriteHeader.translationY = (-distance).toFloat()
            }
        })

        binding.rvFavoriteProduct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val recyclerViewSize = layoutManager.itemCount
                val lastItemPosition = layoutManager.findLastVisibleItemPosition()

                // Requests the next page once the last visible row is within the final two
                // positions; for example, with itemCount 20 it fires at position 18 or 19. It is
                // skipped while totalOfItems is 0.
                if (lastItemPosition >= (recyclerViewSize - 2) && mViewModel.totalOfItems.value != 0) {
                    mViewModel.getLoadMore()
                }
            }
        })
    }

    /**
     * Builds the request from the three spinners plus the current category, logs the visible
     * spinner texts (empty string when nothing is selected), clears the checked rows, then awaits
     * the ViewModel's filtered list in lifecycleScope and fills the adapter or shows the empty
     * row.
     */
    private fun applyFilter() {
        mViewModel.setParamsGetListFavorite(
            RequestListFavoriteParams(
                searchStockStatus = getValueStockStatus(),
                searchRestockNotice = getValueRestockNotice(),
                searchPurchased = getValuePurchased(),
                displayNo = displayNoCurrent
            )
        )
        NautilusAnalytics.sendEvent(
            CustomAnalyticsEvent.RefineFavoriteItems(
                binding.llFavoriteOptionBox.dropdownStockStatus.selectedItem?.toString() ?: "",
                binding.llFavoriteOptionBox.dropdownRestockNotification.selectedItem?.toString()
                    ?: "",
                binding.llFavoriteOptionBox.dropdownPurchased.selectedItem?.toString() ?: ""
            )
        )
        listCheckBox.clear()
        lifecycleScope.launch {
            val listFavoriteResult = mViewModel.applyFilter()
            // A null and an empty result are handled alike: rows are cleared, the empty row is
            // shown and the delete button is removed.
            if (!listFavoriteResult.isNullOrEmpty()) {
                favoriteItemAdapter?.setFavorites(listFavoriteResult)
                favoriteItemAdapter?.clearEmptyItem()
                favoriteItemAdapter?.setDeleteButton()
            } else {
                favoriteItemAdapter?.clearFavorite()
                favoriteItemAdapter?.setEmptyItem()
                favoriteItemAdapter?.clearDeleteButton()
            }
        }
    }

    private fun closeFavoriteOptionFilter() {
        isOpenOptionFilter = false
        // suppressLayout(true) while the panel is open freezes layout and scrolling of the list
        // underneath; false here lets it respond again.
        binding.rvFavoriteProduct.suppressLayout(false)
        binding.llFavoriteOptionOpen.visibility = View.VISIBLE
        binding.llFavoriteOptionBox.root.visibility = View.GONE
    }

    private fun openFavoriteOptionFilter() {
        isOpenOptionFilter = true
        binding.rvFavoriteProduct.suppressLayout(true)
        binding.llFavoriteOptionOpen.visibility = View.GONE
        binding.llFavoriteOptionBox.root.visibility = View.VISIBLE
    }

    /**
     * When online and logged in, clears the list and fetches both the cart and the favorites;
     * offline only shows the network dialog. Observers and spinner data are set up in both cases,
     * and each setDataSpinner call moves its spinner back to position 1.
     */
    override fun initialize() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (GrlSharedInfoManager.isLoggedIn()) {
                favoriteItemAdapter?.clearData()
                sharedViewModel.getDataCart()
                mViewModel.getData()
            }
        } else {
            DialogUtils.getInstance().showExceptionDialog(
                requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network)
            ) {}
        }
        setFavoriteDataObservers()

        setDataSpinner(
            mViewModel.spinnerPurchasedList,
            binding.llFavoriteOptionBox.dropdownPurchased
        )
        setDataSpinner(
            mViewModel.stockStatusList,
            binding.llFavoriteOptionBox.dropdownStockStatus
        )
        setDataSpinner(
            mViewModel.restockNotificationList,
            binding.llFavoriteOptionBox.dropdownRestockNotification
        )
    }

    /**
     * The keyword and config flows are collected in viewLifecycleOwner's scope, so collection
     * stops when the view is destroyed.
     */
    private fun setAppBarCommon() {
        binding.appbarCommon.apply {
            setViewModelAppbar(viewModelAppbar)
            setBasicEventAppBar(requireActivity())
            setAppbarClickEvent(this, requireActivity())
        }

        sharedViewModel.listKeywordPopular.onEach { list ->
            binding.appbarCommon.setDataKeywordPopular(list)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        sharedViewModel.highConfig.onEach {
            if (it != null) {
                val promotionText = sharedViewModel.getPromotionString(it)
                // The content sits below the app bar at 60dp without promotion text and at 80dp
                // with it; on a 3.0-density screen that is 180px or 240px.
                val remainHeightInPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    if (promotionText.isNullOrBlank()) 60f else 80f,
                    resources.displayMetrics
                ).toInt()
                (binding.llContentLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = remainHeightInPx
                }

                binding.appbarCommon.setPromotion(promotionText)
            } else {
                // With no config yet, the smaller 60dp offset is used and the promotion line is
                // cleared.
                val remainHeightInPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    60f,
                    resources.displayMetrics
                ).toInt()
                (binding.llContentLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = remainHeightInPx
                }
                binding.appbarCommon.setPromotion(null)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The product list scrolls vertically through the stored layoutManager, which the load-more
     * check needs; the category strip scrolls horizontally with its own manager.
     */
    private fun setFavoriteAdapters() {
        favoriteItemAdapter = FavoriteProductListAdapter()
        favoriteItemAdapter?.onFavoriteEventClickListener = this

        binding.rvFavoriteProduct.let {
            layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.layoutManager = layoutManager
            it.adapter = favoriteItemAdapter
        }

        favoriteCategoryListAdapter = FavoriteCategoryListAdapter()
        favoriteCategoryListAdapter?.onItemClickListener = this

        binding.rvFavoriteCategory.let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = favoriteCategoryListAdapter
        }
    }

    private fun setFavoriteDataObservers() {
        // combine re-runs when either the list or the loading flag changes, and the list is
        // applied only once loading is false, so rows are not redrawn mid-request. totalPrice sums
        // realPrice and skips nulls: prices 1000, null and 500 give 1500 while totalCount is 3.
        mViewModel.listFavoriteProduct.combine(mViewModel.loading) { listFavorite, isLoading ->
            if (!isLoading) {
                favoriteItemAdapter?.setFavorites(listFavorite)
                if (listFavorite.isEmpty()) {
                    favoriteItemAdapter?.setEmptyItem()
                    favoriteItemAdapter?.clearDeleteButton()
                } else {
                    totalCount = listFavorite.size
                    totalPrice = listFavorite.mapNotNull {
                        it.goods.realPrice
                    }.sum()
                    favoriteItemAdapter?.setDeleteButton()
                    favoriteItemAdapter?.clearEmptyItem()
                }
                // Rows have just been rebound, so any earlier check marks no longer match the
                // list.
                listCheckBox.clear()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A non-zero total always shows the filter bar; zero defers to
        // switchFavoriteProductLayout's check of the active filters.
        mViewModel.totalOfItems.combine(mViewModel.loading) { totalOfItems, isLoading ->
            if (!isLoading) {
                switchFavoriteProductLayout(totalOfItems != 0)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // An empty category list hides the label, the strip and the filter bar together. That
        // changes the header height, so updateHeaderHeight measures it again.
        mViewModel.favoriteCategory.onEach { listCAtegory ->
            favoriteCategoryListAdapter?.categoryList = listCAtegory
            binding.txtFavoriteCategory.visibility =
                if (listCAtegory.isEmpty()) View.GONE else View.VISIBLE
            binding.rvFavoriteCategory.visibility =
                if (listCAtegory.isEmpty()) View.GONE else View.VISIBLE
            binding.llOptionFilter.visibility =
                if (listCAtegory.isEmpty()) View.GONE else View.VISIBLE

            updateHeaderHeight()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A goodsNo of 0 means no failure. Any other value shows restockException's message, and
        // closing the dialog makes the adapter revert that item's switch.
        mViewModel.restockFavoriteException.onEach { goodsNo ->
            if (goodsNo != 0) {
                DialogUtils.getInstance().showExceptionDialog(
                    requireContext(), message = mViewModel.restockException.value
                ) {
                    favoriteItemAdapter?.resetRestockFavorite(goodsNo)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The loading, add-to-cart and load-more flows share one overlay and the last emission
        // wins. A full load uses a white background, while the other two use a transparent one so
        // the list stays visible.
        mViewModel.loading.onEach { isLoading ->
            binding.llLoadingLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
            binding.llLoadingLayout.setBackgroundColor(Color.WHITE)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        mViewModel.loadingAddCart.onEach { isLoading ->
            binding.llLoadingLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
            binding.llLoadingLayout.setBackgroundColor(Color.TRANSPARENT)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        mViewModel.isLoadMore.onEach { isLoadMore ->
            binding.llLoadingLayout.visibility = if (isLoadMore) View.VISIBLE else View.GONE
            binding.llLoadingLayout.setBackgroundColor(Color.TRANSPARENT)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A non-zero code shows deleteFavoriteErrorMessage, but only after loading ends, so the
        // dialog does not appear under the loading overlay.
        mViewModel.deleteFavoriteException.combine(mViewModel.loading) { exception, isLoading ->
            if (exception != 0 && !isLoading) {
                DialogUtils.getInstance().showExceptionDialog(
                    requireActivity(),
                    message = mViewModel.deleteFavoriteErrorMessage.value
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Non-blank errors are shown only while MainActivity reports the favorite tab as current,
        // so a fetch in the background does not raise a dialog on another tab.
        mViewModel.favoriteException.onEach {
            if (it.isNotBlank() && (activity as MainActivity).checkIsTabNavigation(TAB_FAVORITE)) {
                DialogUtils.getInstance().showExceptionDialog(
                    requireActivity(),
                    message = it
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        mViewModel.changeToAllCategory.onEach {
            if (it) {
                favoriteCategoryListAdapter?.changeToAllCategory()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * With results the filter bar shows. With zero results it stays visible if any spinner is off
     * position 1 or a category is chosen, so the user can undo a filter that emptied the list. For
     * example, stock status at position 3 with no hits keeps the bar. The bar hides only when
     * nothing is active.
     */
    private fun switchFavoriteProductLayout(isSuccess: Boolean) {
        if (isSuccess) {
            binding.llOptionFilter.visibility = View.VISIBLE
        } else {
            if (binding.llFavoriteOptionBox.let {
                    it.dropdownPurchased.selectedItemPosition == FIRST_OPTION &&
                            it.dropdownStockStatus.selectedItemPosition == FIRST_OPTION &&
                            it.dropdownRestockNotification.selectedItemPosition == FIRST_OPTION &&
                            displayNoCurrent.isBlank()
                }) {
                binding.llOptionFilter.visibility = View.GONE
            } else {
                binding.llOptionFilter.visibility = View.VISIBLE
            }
            updateHeaderHeight()
        }
    }

    /**
     * Wraps the string adapter in NothingSelectedSpinnerAdapter, which becomes the spinner's
     * adapter. The listener passes each selected position to the inner adapter's setSelected so it
     * can mark the choice. The listener is attached before setSelection(1, true), so the initial
     * selection also reaches setSelected.
     */
    private fun setDataSpinner(data: List<String>, appSpinner: AppCompatSpinner) {
        val adapter = SpinnerSelectedArrayAdapter<String>(
            requireContext(),
            R.layout.simple_spinner_item
        )
        adapter.setDropDownViewResource(R.layout.simple_product_spinner_dropdown_item)
        adapter.addAll(data)

        val nothingSelectedAdapter = NothingSelectedSpinnerAdapter(
            adapter,
            R.layout.spinner_nothing_selected,
            requireContext()
        )
        appSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                adapter.setSelected(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        appSpinner.adapter = nothingSelectedAdapter
        appSpinner.setSelection(1, true)
    }

    /**
     * When logged out, a transparent overlay covers the list, the data and filter views are
     * cleared, and a login prompt opens. Its first action goes to login and its second posts a
     * sticky EventFinishLogin(true). When logged in, the favorites are fetched again only if the
     * last fetch failed. The view event always reports the totals from the last applied list.
     */
    override fun onResume() {
        super.onResume()
        binding.appbarCommon.getKeywordAppbar()
        if (!GrlSharedInfoManager.isLoggedIn()) {
            binding.llLoadingLayout.setBackgroundColor(Color.TRANSPARENT)
            binding.llLoadingLayout.visibility = View.VISIBLE
            favoriteItemAdapter?.clearData()
            binding.llOptionFilter.visibility = View.GONE
            binding.txtFavoriteCategory.visibility = View.GONE
            binding.rvFavoriteCategory.visibility = View.GONE
            DialogUtils.getInstance().showDialogConfirmLogin(
                requireContext(),
                getString(R.string.grl_title_dialog_confirm_login),
                getString(R.string.grl_msg_dialog_confirm_login),
                { (activity as? MainActivity)?.navigateToLogin() },
                { EventBus.getDefault().postSticky(EventFinishLogin(true)) }
            )
        } else {
            if (mViewModel.fetchDataError.value) {
                mViewModel.getData()
            }

            if (mViewModel.listFavoriteProduct.value.isEmpty()) {
                favoriteItemAdapter?.setEmptyItem()
            }
        }

        if (activity is MainActivity) {
            (activity as MainActivity).bindProviders(this)
        }
        NautilusAnalytics.sendEvent(
            CustomAnalyticsEvent.ViewFavoriteList(
                totalPrice,
                totalCount
            )
        )
    }

    /**
     * Registering in onStart and unregistering in onStop limits delivery to the started state;
     * sticky events posted meanwhile are delivered on the next register.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Runs on the main thread and also receives a sticky event posted before registration. A true
     * flag clears and reloads the list. removeStickyEvent(Object) removes the stored event only if
     * it equals the object passed in, here a new instance built from event.isAddFavorite.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventAddNewFavorite(event: EventAddNewFavorite) {
        if (event.isAddFavorite == true) {
            favoriteItemAdapter?.clearData()
            mViewModel.getData()
        }
        EventBus.getDefault().removeStickyEvent(EventAddNewFavorite(event.isAddFavorite))
    }

    /**
     * Removal matches by Favorite's equals, so an unchecked row removes the first equal entry from
     * the list.
     */
    override fun onFavoriteItemCheckboxListener(item: Favorite, isChecked: Boolean) {
        if (isChecked) {
            listCheckBox.add(item)
        } else {
            listCheckBox.remove(item)
        }
    }

    /**
     * Offline, only the network dialog shows and nothing is sent. Otherwise one unit of the size
     * variation's goodsNo is added. Success opens the mini-cart dialog and refreshes the shared
     * cart, and failure shows addToCardException's message. The analytics event is sent right
     * after the request starts, without waiting for its result.
     */
    override fun onFavoriteItemButtonBuyClickListener(
        productVariation: ProductVariation,
        goodsName: String,
        realPrice: Int,
        productNumber: String,
        sku: String?
    ) {

        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance().showExceptionDialog(
                requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network)
            )
            return
        }
        mViewModel.addToCart(productVariation.sizeVariations.goodsNo, 1) { isSuccess ->
            if (isSuccess) {
                dialogAddToCart.openMiniCartListener = this
                dialogAddToCart.showDialog(
                    childFragmentManager,
                    productVariation,
                    goodsName,
                    realPrice
                )
                sharedViewModel.getDataCart()
            } else {
                val message = mViewModel.addToCardException.value
                DialogUtils.getInstance().showExceptionDialog(
                    requireContext(),
                    message = message
                )
            }
        }
        NautilusAnalytics.sendEvent(
            CustomAnalyticsEvent.AddFromFavoritesToCart(
                productName = goodsName,
                price = realPrice,
                productNumber = productNumber,
                sku = sku
            )
        )
    }

    /**
     * Offline, the switch is not sent to the ViewModel; a failure later comes back through
     * restockFavoriteException.
     */
    override fun onSwitchNotificationRestockListener(isTurnOnNotification: Boolean, goodsNo: Int) {
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance().showExceptionDialog(
                requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network)
            )
            return
        }
        if (isTurnOnNotification) {
            mViewModel.turnOnRestockFavorite(goodsNo)
        } else {
            mViewModel.turnOffRestockFavorite(goodsNo)
        }
    }

    /**
     * While the filter panel is open, a row tap only closes the panel.
     */
    override fun onFavoriteItemClick(attGrpId: String) {
        if (!isOpenOptionFilter) {
            startActivity(ProductDetailActivity.createIntent(requireContext(), attGrpId, true))
        } else {
            closeFavoriteOptionFilter()
        }
    }

    /**
     * Nothing checked gives a prompt; offline gives the network dialog. Otherwise the overlay is
     * shown, the list scrolls to the top and the checked items are deleted on Dispatchers.IO; the
     * result arrives through the list and delete-error flows.
     */
    override fun onDeleteButtonClick() {
        if (listCheckBox.isEmpty()) {
            DialogUtils.getInstance().showExceptionNoTitleDialog(
                requireContext(),
                getString(R.string.grl_delete_no_checked_message)
            )
        } else {
            if (!NetworkUtils.isNetworkAvailable()) {
                DialogUtils.getInstance().showExceptionDialog(
                    requireContext(),
                    getString(R.string.grl_title_error_network),
                    getString(R.string.grl_msg_error_network)
                )
                return
            }
            if (listCheckBox.isNotEmpty()) {
                binding.llLoadingLayout.visibility = View.VISIBLE
                binding.rvFavoriteProduct.smoothScrollToPosition(0)

                lifecycleScope.launch(Dispatchers.IO) {
                    mViewModel.deleteFavoriteItems(listCheckBox)
                }
            }
        }
    }

    /**
     * Position 2, 3 or 4 maps to the ○, △ or × stock symbol; any other position, including 1,
     * means no stock condition (null).
     */
    private fun getValueStockStatus(): String? {
        return when (binding.llFavoriteOptionBox.dropdownStockStatus.selectedItemPosition) {
            SECOND_OPTION -> MANY_PRODUCT
            THREE_OPTION -> LESS_PRODUCT
            FOUR_OPTION -> OUT_OFF_STOCK
            else -> null
        }
    }

    private fun getValueStockStatusEvent(): String {
        return when (binding.llFavoriteOptionBox.dropdownStockStatus.selectedItemPosition) {
            SECOND_OPTION -> MANY_PRODUCT_EVENT
            THREE_OPTION -> LESS_PRODUCT_EVENT
            FOUR_OPTION -> OUT_OFF_STOCK_EVENT
            else -> STOCK_DEFAULT_EVENT
        }
    }

    /**
     * Position 2 means notification on (1), position 3 means off (0), and any other position means
     * no condition (null); getValuePurchased below uses the same mapping.
     */
    private fun getValueRestockNotice(): Int? {
        return when (binding.llFavoriteOptionBox.dropdownRestockNotification.selectedItemPosition) {
            SECOND_OPTION -> 1
            THREE_OPTION -> 0
            else -> null
        }
    }

    /**
     * Analytics text for the restock spinner, using the same positions as getValueRestockNotice.
     */
    private fun getValueRestockNoticeEvent(): String {
        return when (binding.llFavoriteOptionBox.dropdownRestockNotification.selectedItemPosition) {
            SECOND_OPTION -> "再入荷通知ON"
            THREE_OPTION -> "再入荷通知OFF"
            else -> "指定しない"
        }
    }

    private fun getValuePurchased(): Int? {
        return when (binding.llFavoriteOptionBox.dropdownPurchased.selectedItemPosition) {
            SECOND_OPTION -> 1
            THREE_OPTION -> 0
            else -> null
        }
    }

    /**
     * Analytics text for the purchased spinner, using the same positions as getValuePurchased.
     */
    private fun getValuePurchasedEvent(): String =
        when (binding.llFavoriteOptionBox.dropdownPurchased.selectedItemPosition) {
            SECOND_OPTION -> "購入済み"
            THREE_OPTION -> "購入未"
            else -> "指定しない"
        }

    /**
     * Passes 5 (FOUR_OPTION + 1) to MainActivity.chooseTabBottomNavigation.
     */
    override fun openMiniCartListener() {
        (activity as MainActivity).chooseTabBottomNavigation(FOUR_OPTION + 1)
    }

    /**
     * Scrolls the strip to the tapped chip and remembers its display number. The request then
     * combines that category with the current spinner values and loads the same way as
     * applyFilter, but sends no analytics event and leaves the panel as it is.
     */
    override fun onCategoryClickListener(dispNo: String, position: Int) {
        binding.rvFavoriteCategory.smoothScrollToPosition(position)
        displayNoCurrent = dispNo
        mViewModel.setParamsGetListFavorite(
            RequestListFavoriteParams().copy(
                displayNo = dispNo,
                searchStockStatus = getValueStockStatus(),
                searchRestockNotice = getValueRestockNotice(),
                searchPurchased = getValuePurchased(),
            )
        )
        listCheckBox.clear()
        lifecycleScope.launch {
            val listFavoriteResult = mViewModel.applyFilter()
            if (!listFavoriteResult.isNullOrEmpty()) {
                favoriteItemAdapter?.setFavorites(listFavoriteResult)
                favoriteItemAdapter?.clearEmptyItem()
                favoriteItemAdapter?.setDeleteButton()
            } else {
                favoriteItemAdapter?.clearFavorite()
                favoriteItemAdapter?.setEmptyItem()
                favoriteItemAdapter?.clearDeleteButton()
            }
        }
    }

    /**
     * Called by the category adapter when a chip is tapped without a network; only the error
     * dialog is shown.
     */
    override fun noNetworkWhenCategoryClick() {
        DialogUtils.getInstance().showExceptionDialog(
            requireContext(),
            getString(R.string.grl_title_error_network),
            getString(R.string.grl_msg_error_network)
        ) {  }
    }

    /**
     * Forwards the badge refresh to the common app bar.
     */
    override fun setBadge() {
        binding.appbarCommon.setBadge()
    }
}
