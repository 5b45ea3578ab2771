/*
 * Shows a two-column grid of ranked goods, filtered by a main category and an optional sub
 * category chosen from two spinners, under a header that slides away as the list scrolls.
 * initialize sets up the adapter and the view model's flow observers and fills the main spinner
 * from the activity-scoped SharedViewModel. It then either applies a preset from positionDisplayNo
 * or loads unfiltered data, and finally measures the header. Spinner selections call
 * setFilterRanking on the fragment's own RankingViewModel, whose flows drive the list, loading
 * views, titles and error dialogs. Back presses, the offline dialog and error dialogs all pop the
 * back stack to the "CONTENTS_PRODUCTS" entry.
 */
package com.seldedex.ma2.custom.view.home.ranking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.SpinnerAdapter
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.Goods
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.adapter.NothingSelectedSpinnerAdapter
import com.seldedex.ma2.custom.view.adapter.SpinnerSelectedArrayAdapter
import com.seldedex.ma2.custom.view.home.HomeFragment
import com.seldedex.ma2.custom.view.home.ranking.adapter.RankingAdapter
import com.seldedex.ma2.custom.view.product.AnimatedHeaderScrollListener
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.databinding.FragmentRankingBinding
import com.seldedex.ma2.utils.DecorationItem
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RankingFragment : BaseFragment<FragmentRankingBinding>(), OnRankingListener {

    /**
     * Preset selection set through newInstance. One element is a main category index; two elements
     * are a main index and a sub index. initialize reads it once and then sets it back to null.
     */
    var positionDisplayNo: List<Int>? = null

    /**
     * Scoped to this fragment, unlike sharedViewModel, which is taken from the activity in
     * onCreate.
     */
    private val mViewModel: RankingViewModel by lazy {
        ViewModelProvider(this)[RankingViewModel::class.java]
    }
    /**
     * Assigned in initAdapter. The load-more scroll listener reads it, so initAdapter has to run
     * before that listener is added.
     */
    private lateinit var layoutManager: GridLayoutManager
    private val mRankingAdapter: RankingAdapter = RankingAdapter(this)
    private lateinit var sharedViewModel: SharedViewModel
    /**
     * Kept so that onBackPress can remove the previous callback before adding a new one.
     */
    private var mBackPressedCallback: OnBackPressedCallback? = null

    /**
     * Header height in pixels, measured after layout. It is used both as the list's top padding
     * and as the height given to the header scroll animation.
     */
    private var currentHeaderHeight = 0
    /**
     * Sub spinner position to select the next time setDataSpinner fills a spinner. A two-element
     * preset sets it to subId + 2, and setDataSpinner resets it to 1 after every fill.
     */
    var positionDisplaySubNo: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel = ViewModelProviders.of(requireActivity())[SharedViewModel::class.java]
    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRankingBinding {
        return FragmentRankingBinding.inflate(inflater, container, false)
    }

    override fun initialize() {
        initAdapter()
        initView()
        // When offline, a dialog is shown whose callback pops back to "CONTENTS_PRODUCTS". The
        // method returns before any spinner setup or data request.
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance().showExceptionDialog(requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network)) {
                (parentFragment as? HomeFragment)?.resetCurrentPosition()
                (activity as MainActivity).slideMenuCurrentPosition = null
                parentFragmentManager.popBackStackImmediate("CONTENTS_PRODUCTS", 0)
            }
            return
        }

        val categoryData: MutableList<String> = sharedViewModel.getNameCategoryRanking().toMutableList()

        setDataSpinner(categoryData, binding.dropdownRanking)
        showDropDownSubRanking()

        // isCloseData is true whenever a preset was passed, even if the category list is empty, so
        // getData is skipped. For example, preset [3] filters by category 3's dispNo and selects
        // spinner position 5. Preset [3, 1] selects position 5 and stores 3 for the sub spinner.
        val isCloseData = positionDisplayNo?.also {
            val mainCategory = sharedViewModel.getDataCategoryRanking()
            if (mainCategory.isNotEmpty()) {
                // Spinner positions are offset by 2 from the category indices
                when (it.size) {
                    1 -> {
                        val id = it.first()
                        val selection = mainCategory[id]
                        mViewModel.setFilterRanking(selection.dispNo)
                        binding.dropdownRanking.setSelection((id) + 2)
                    }
                    // Only the main spinner is moved here, without animation. The sub selection
                    // waits in positionDisplaySubNo until the main listener refills the sub
                    // spinner, and the filter is applied by the sub listener.
                    2 -> {
                        val id = it.first()
                        val subId = it[1]
                        binding.dropdownRanking.setSelection(id + 2, false)
                        positionDisplaySubNo = subId + 2
                    }
                }
            }
            // Cleared so the preset is applied only once per instance.
            positionDisplayNo = null
        } != null
        // No preset was given, so the unfiltered ranking is requested.
        if (!isCloseData) {
            getData()
        }

        updateHeaderHeight()
    }

    /**
     * Every collector is launched in the view lifecycle scope, so it stops when the view is
     * destroyed.
     */
    private fun initView() {
        mViewModel.rankings
            .onEach {
                mRankingAdapter.rankings = it
                binding.rvRanking.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        mViewModel.loading
            .onEach {
                binding.viewLoadingLayout.visibility =
                    if (it) View.VISIBLE else View.GONE
                binding.progressLoading.visibility =
                    if (it) View.VISIBLE else View.GONE
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // progressLoading is shared by loading and isLoadMore. This collector keeps it visible
        // while either flag is true, but the loading collector above sets it from loading alone.
        mViewModel.isLoadMore
            .onEach {
                binding.progressLoading.visibility =
                    if (it || mViewModel.loading.value)
                        View.VISIBLE else View.GONE
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        mViewModel.rankingTitle
            .onEach {
                // Blank titles are ignored, so the previous text stays.
                if (it.isNotBlank()) binding.tvTitle.text = it
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        mViewModel.rankingSubTitle
            .onEach {
                binding.tvName.text = requireContext().getString(R.string.grl_sub_title_ranking, it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        mViewModel.rankingException
            .onEach {
                // Blank messages are ignored. Dismissing the dialog leaves the screen the same way
                // the back button does.
                if (it.isNotBlank()) DialogUtils.getInstance().showExceptionDialog(
                    requireContext(),
                    message = it
                ) {
                    (parentFragment as? HomeFragment)?.resetCurrentPosition()
                    (activity as MainActivity).slideMenuCurrentPosition = null
                    parentFragmentManager.popBackStackImmediate("CONTENTS_PRODUCTS", 0)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

    }

    /**
     * The listener runs after the next layout pass and then removes itself. It is called again on
     * every main spinner change, because showing or hiding the sub spinner changes the header
     * height.
     */
    private fun updateHeaderHeight() {
        binding.llRankingHeader.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                currentHeaderHeight = binding.llRankingHeader.height
                // The top padding matches the header height, so the first row starts below the
                // header that overlays the list.
                binding.rvRanking.setPadding(
                    binding.rvRanking.paddingLeft,
                    currentHeaderHeight,
                    binding.rvRanking.paddingRight,
                    binding.rvRanking.paddingBottom
                )
                binding.llRankingHeader.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The scroll listeners are rebuilt so the header animation uses the newly measured
                // height.
                updateScrollListener()
            }
        })
    }

    private fun updateScrollListener() {
        binding.rvRanking.smoothScrollToPosition(0)
        // Clears the listeners added by earlier calls; otherwise every header measurement would
        // add another pair, and loadMore would be called once per pair.
        binding.rvRanking.clearOnScrollListeners()
        binding.rvRanking.addOnScrollListener(object :
            AnimatedHeaderScrollListener(currentHeaderHeight) {
            override fun onMoved(distance: Int) {
                binding.llRankingHeader.translationY = -distance.toFloat()
            }
        })

        binding.rvRanking.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount: Int = layoutManager.itemCount
                val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
                // Fires when the last visible item is among the final two. For example, with 20
                // items and last visible position 18, 18 >= 18 calls loadMore. The non-zero check
                // matters for an empty list, where the last visible position is -1 and -1 >= -2
                // would otherwise pass.
                if (lastVisibleItem >= totalItemCount - 2 && totalItemCount != 0) {
                    mViewModel.loadMore()
                }
            }
        })
    }

    private fun getData() {
        mViewModel.getRankingData()
    }

    private fun initAdapter() {
        layoutManager = GridLayoutManager(context, COLUMN_SIZE)
        binding.rvRanking.layoutManager = layoutManager
        binding.rvRanking.adapter = mRankingAdapter
        binding.rvRanking.addItemDecoration(
            DecorationItem(
                COLUMN_SIZE,
                resources.getDimensionPixelSize(R.dimen.grl_margin_14),
                false,
                resources.getDimensionPixelSize(R.dimen.grl_margin_21)
            )
        )
    }

    private fun showDropDownSubRanking() {
        binding.dropdownRanking.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, mainPosition: Int, id: Long) {
                // When offline, only a dialog is shown, and the selection is not applied.
                if (!NetworkUtils.isNetworkAvailable()) {
                    DialogUtils.getInstance().showExceptionDialog(requireContext(),
                        getString(R.string.grl_title_error_network),
                        getString(R.string.grl_msg_error_network))
                    return
                }

                // The selected item is compared with a fixed string. That entry clears the filter,
                // hides the sub spinner and sends both analytics events with the same string as
                // the sub value.
                if (binding.dropdownRanking.selectedItem == "\u3059\u3079\u3066") {
                    updateHeaderHeight()
                    binding.dropdownSubRanking.visibility = View.GONE
                    mViewModel.setFilterRanking()
                    NautilusAnalytics.sendEvent(
                        CustomAnalyticsEvent.ViewRankingList(
                            binding.dropdownRanking.selectedItem?.toString().orEmpty(), "\u3059\u3079\u3066"
                        )
                    )
                    NautilusAnalytics.sendEvent(
                        CustomAnalyticsEvent.FilterRankingList(
                            binding.dropdownRanking.selectedItem?.toString().orEmpty(), "\u3059\u3079\u3066"
                        )
                    )
                } else {
                    updateHeaderHeight()
                    binding.dropdownSubRanking.visibility = View.VISIBLE
                    // Converts the spinner position back to a category index; position 5 gives the
                    // sub list of category 3. Filling the sub spinner selects
                    // positionDisplaySubNo, which triggers the sub listener below.
                    val subCategoryData = sharedViewModel.getSubCategoryRanking(mainPosition - 2)
                    setDataSpinner(subCategoryData.toMutableList(), binding.dropdownSubRanking, positionDisplaySubNo)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        binding.dropdownSubRanking.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val data = sharedViewModel.getDataCategoryRanking()
                // Categories are matched by display name, not position. If no main category
                // matches, no filter is set, but the analytics events are still sent. If no sub
                // category matches, the main category's dispNo is used.
                val mainCategory = data.firstOrNull { it.dispNm == binding.dropdownRanking.selectedItem }
                val subCategory =
                    mainCategory?.subDisplayList?.firstOrNull {
                        it.dispNm == binding.dropdownSubRanking.selectedItem
                    }
                mainCategory?.let { mViewModel.setFilterRanking(subCategory?.dispNo ?: mainCategory.dispNo) }
                NautilusAnalytics.sendEvent(
                    CustomAnalyticsEvent.ViewRankingList(
                        binding.dropdownRanking.selectedItem?.toString().orEmpty(),
                        binding.dropdownSubRanking.selectedItem.toString()
                    )
                )
                NautilusAnalytics.sendEvent(
                    CustomAnalyticsEvent.FilterRankingList(
                        binding.dropdownRanking.selectedItem?.toString().orEmpty(),
                        binding.dropdownSubRanking.selectedItem.toString()
                    )
                )

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * The array adapter is wrapped in NothingSelectedSpinnerAdapter, and positionNo is a position
     * in that wrapper. It defaults to 1 when no preset applies.
     */
    private fun setDataSpinner(data: MutableList<String>, appSpinner: AppCompatSpinner, positionNo: Int = 1) {
        val adapter =
            SpinnerSelectedArrayAdapter<String>(requireContext(), R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(R.layout.simple_product_spinner_dropdown_item)
        adapter.addAll(data)
        val spinnerAdapter: SpinnerAdapter =
            NothingSelectedSpinnerAdapter(
                adapter,
                R.layout.spinner_nothing_selected,
                requireContext()
            )
        // positionNo is marked on the inner adapter as well as selected on the spinner.
        adapter.setSelected(positionNo)
        appSpinner.adapter = spinnerAdapter
        appSpinner.setSelection(positionNo, true)
        // Reset so that a preset sub position applies only to the first fill after it was set.
        positionDisplaySubNo = 1
    }

    override fun onResume() {
        super.onResume()
        // The back callback is registered again on every resume.
        onBackPress()
    }

    override fun onDestroyView() {
        // mRankingAdapter is a fragment field, so it outlives the view. Detaching it keeps the
        // destroyed RecyclerView from being referenced through the adapter's observers.
        binding.rvRanking.adapter = null
        super.onDestroyView()
    }

    /**
     * The callback is tied to viewLifecycleOwner, so the dispatcher also drops it when the view is
     * destroyed.
     */
    private fun onBackPress() {
        mBackPressedCallback?.remove()
        (activity as MainActivity).onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    (parentFragment as? HomeFragment)?.resetCurrentPosition()
                    (activity as MainActivity).slideMenuCurrentPosition = null
                    // Passing flags 0 pops the entries above "CONTENTS_PRODUCTS" and keeps that
                    // entry itself.
                    parentFragmentManager.popBackStackImmediate("CONTENTS_PRODUCTS", 0)
                }
            }.also { mBackPressedCallback = it })
    }

    override fun onItemRankingClicked(goods: Goods) {
        // Opens the detail screen for the clicked item's goodId.
        startActivity(ProductDetailActivity.createIntent(requireContext(), goods.goodId))
    }

    companion object {
        const val COLUMN_SIZE = 2
        const val TAG = "RankingFragment"
        /**
         * positionDisplayNo is stored on the new instance and read in initialize. Passing null
         * loads the unfiltered ranking.
         */
        fun newInstance(positionDisplayNo: List<Int>? = null) =
            RankingFragment().also {
                it.positionDisplayNo = positionDisplayNo
            }
    }
}
