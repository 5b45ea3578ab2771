/*
 * Shows a grid of favorite products, filtered to either restocked items or price-reduced items,
 * with a vertical my-page menu and a common app bar. The current list is held in screenType, which
 * is stored in the fragment arguments. The title, fetchData and the menu switch read it to choose
 * the RequestListFavoriteParams sent through FavoriteViewModel. Flows from MyPageViewModel,
 * FavoriteViewModel and the activity-scoped SharedViewModel are collected on the view lifecycle
 * and drive the adapters, visibility and the loading overlay. Menu taps for other pages post
 * sticky EventMenuMyPageClick events and pop this fragment. Sticky EventBus subscriptions,
 * registered from onStart to onStop, can also pop it.
 */
package com.seldedex.ma2.custom.view.mypage

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.model.FunctionType
import com.seldedex.ma2.api.model.favorite.RequestListFavoriteParams
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.eventBus.EventOpenMyPage
import com.seldedex.ma2.custom.eventBus.EventOpenRestockReduce
import com.seldedex.ma2.custom.view.appBarCommon.AppBarViewModel
import com.seldedex.ma2.custom.view.favorite.FavoriteViewModel
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.mypage.adapter.MyPageAdapter
import com.seldedex.ma2.custom.view.mypage.adapter.ProductStockListAdapter
import com.seldedex.ma2.custom.view.productDetail.DialogAddToCart
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.databinding.FragmentProductRestockBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.DecorationItem
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProductRestockFragment : BaseFragment<FragmentProductRestockBinding>(),
    ProductStockListAdapter.OnProductStockClickListener, MyPageAdapter.OnItemListener,
    DialogAddToCart.OpenMiniCartListener, HomeListener {

    /**
     * Assigned in onCreate from the activity scope, so it is the same instance the activity and
     * its other fragments get. Touching it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedViewModel: SharedViewModel
    /**
     * Receives this fragment as its click listener (onProductStock, addToCart). Its goodsList is
     * replaced on every listFavoriteProduct emission.
     */
    private var mProductStock = ProductStockListAdapter(this)
    /**
     * Menu adapter whose items and highlighted position come from the itemFunctions collector in
     * initialize.
     */
    private var mMyPageAdapter = MyPageAdapter(this)
    /**
     * ViewModelProvider(this) scopes this and the next two view models to the fragment, not the
     * activity. Because they are lazy, each is created on first access, which must come after the
     * fragment is attached.
     */
    private val mVieModel by lazy { ViewModelProvider(this)[MyPageViewModel::class.java] }
    private val viewModelAppbar by lazy { ViewModelProvider(this)[AppBarViewModel::class.java] }
    private val favoriteViewModel by lazy {
        ViewModelProvider(this)[FavoriteViewModel::class.java]
    }
    /**
     * Refers to DialogAddToCart without constructing one. addToCart therefore sets the listener on
     * this shared value before each showDialog.
     */
    private val dialogAddToCart = DialogAddToCart

    /**
     * Set through newInstance and the menu's switch, and kept in the arguments so a recreated
     * fragment shows the same list. TYPE_RESTOCK picks the restock list, and any other value is
     * treated as price reduction.
     */
    var screenType: Int
        get() = arguments?.getInt(ARG_SCREEN_TYPE) ?: TYPE_RESTOCK
        set(value) { arguments = (arguments ?: Bundle()).apply { putInt(ARG_SCREEN_TYPE, value) } }

    companion object {
        /**
         * Leaves arguments null, so screenType reads back as TYPE_RESTOCK.
         */
        fun newInstance(): ProductRestockFragment {
            return ProductRestockFragment()
        }

        /**
         * Setting screenType creates the arguments bundle. For example, newInstance(TYPE_REDUCE)
         * stores 1 under "screenType".
         */
        fun newInstance(screenType: Int): ProductRestockFragment {
            val f = ProductRestockFragment()
            f.screenType = screenType
            return f
        }

        const val TAG = "RestockFragment"
        private const val ARG_SCREEN_TYPE = "screenType"
        const val TYPE_RESTOCK = 0
        const val TYPE_REDUCE = 1
        /**
         * Sent verbatim as the searchStockStatus filter for the restock request.
         */
        const val PARAM_RESTOCK = "○,△"
        /**
         * Used both as the grid span count and as the first DecorationItem argument, so the two
         * stay in step.
         */
        const val COLUMN_SIZE = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity scope lets the popular-keyword and config flows used in setAppBarCommon come
        // from the instance the activity shares.
        sharedViewModel = ViewModelProviders.of(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProductRestockBinding {
        return FragmentProductRestockBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView runs before the base call, so the adapters, back handling and app bar are set
        // up before anything the base onViewCreated does.
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initView() {
        // Any screenType other than TYPE_RESTOCK shows the price-reduction title.
        binding.tvTitle.text = getString(if (screenType == TYPE_RESTOCK) R.string.grl_text_title_restock else R.string.grl_text_title_price_reduction)
        binding.rvProductRestock.apply {
            layoutManager = GridLayoutManager(context, COLUMN_SIZE)
            adapter = mProductStock
            // The span count passed here must match the GridLayoutManager's COLUMN_SIZE.
            addItemDecoration(DecorationItem(COLUMN_SIZE,
                resources.getDimensionPixelSize(R.dimen.grl_margin_1),
                false,
                resources.getDimensionPixelSize(R.dimen.grl_margin_30))
            )
        }

        binding.rvItemMyPage.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = mMyPageAdapter
        }

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed. While
        // it exists, back pops this fragment immediately instead of using the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                parentFragmentManager.popBackStackImmediate()
            }
        })
        setAppBarCommon()
        // Logout is forwarded only when the host is MainActivity; in any other host the tap does
        // nothing.
        binding.btnLogout.setSingleItemClickListener {
            if (activity is MainActivity) {
                (activity as MainActivity).onLogoutPressed()
            }
        }
    }

    override fun initialize() {
        // fetchData starts the requests first; the collectors below are what put their results on
        // screen.
        fetchData()
        mVieModel.itemFunctions.onEach {
            mMyPageAdapter.listFunctionMyPage = it
            // The highlighted row is the index of the current title string in the function list.
            // If the title is absent, indexOf gives -1. The index is recomputed only when
            // itemFunctions emits.
            mMyPageAdapter.currentPosition = it.indexOf(getString(if (screenType == TYPE_RESTOCK) R.string.grl_text_title_restock else R.string.grl_text_title_price_reduction))
            binding.rvItemMyPage.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        favoriteViewModel.listFavoriteProduct.onEach {
            mProductStock.goodsList = it
            // An empty list hides the grid and shows tvEmpty; a non-empty list does the reverse.
            binding.rvProductRestock.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            binding.tvEmpty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        favoriteViewModel.loading.onEach { isLoading ->
            binding.llLoadingLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
            // The overlay for list loading is opaque white, so it covers the stale grid.
            binding.llLoadingLayout.setBackgroundColor(Color.WHITE)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        favoriteViewModel.loadingAddCart.onEach { isLoadingAddCart ->
            binding.llLoadingLayout.visibility = when{
                // The overlay stays visible if either flag is set. Finishing add-to-cart therefore
                // cannot hide it while the list is still loading.
                isLoadingAddCart || favoriteViewModel.loading.value -> View.VISIBLE
                else -> View.GONE
            }
            // The overlay turns transparent only when no list load is active. For example,
            // loading=false and loadingAddCart=true gives a visible, see-through overlay above the
            // grid.
            if (!favoriteViewModel.loading.value){
                binding.llLoadingLayout.setBackgroundColor(Color.TRANSPARENT)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // The app bar keyword is refreshed on every resume, not only on first creation.
        binding.appbarCommon.getKeywordAppbar()
        // This fragment is handed to MainActivity's bindProviders only when that is the host.
        if (activity is MainActivity)
            (activity as MainActivity).bindProviders(this)
        // Sends one view event per resume, chosen by the current screenType, so returning from
        // product detail sends it again.
        if (screenType == TYPE_RESTOCK) {
            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ViewItemsRestock())
        } else {
            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ViewProductsWithPriceReduction())
        }
    }

    private fun setAppBarCommon() {
        with(binding.appbarCommon) {
            setViewModelAppbar(viewModelAppbar)
            setBasicEventAppBar(requireActivity())
            setAppbarClickEvent(this, requireActivity())
        }

        // Popular keywords from the shared view model feed straight into the app bar.
        sharedViewModel.listKeywordPopular.onEach {
            binding.appbarCommon.setDataKeywordPopular(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The content top margin becomes 80dp when the promotion string is non-blank and 60dp
        // otherwise. A null config also gives 60dp and clears the promotion. For example, at
        // density 2.0, 80dp gives 160px; applyDimension returns a float and toInt truncates it.
        // The margin is set only if the layout params are MarginLayoutParams.
        sharedViewModel.highConfig.onEach { config ->
            config?.let {
                val promotionString = sharedViewModel.getPromotionString(it)
                (binding.llContentLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        if (promotionString.isNullOrBlank()) 60F else 80F,
                        resources.displayMetrics).toInt()
                binding.appbarCommon.setPromotion(promotionString)
            } ?: run {
                (binding.llContentLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        60F,
                        resources.displayMetrics).toInt()
                binding.appbarCommon.setPromotion(null)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }


    private fun fetchData() {
        // Every request is gated on connectivity. When offline, nothing is fetched and an error
        // dialog is shown instead.
        if (NetworkUtils.isNetworkAvailable()) {
            mVieModel.fetchItemFunctions()
            // The params must be set before getData so the request uses them. Restock filters by
            // PARAM_RESTOCK stock status, and reduction sets searchDnPriceItem to 1.
            if (screenType == TYPE_RESTOCK) {
                favoriteViewModel.setParamsGetListFavorite(
                    RequestListFavoriteParams(
                        searchStockStatus = PARAM_RESTOCK
                    )
                )
                favoriteViewModel.getData()
            } else {
                favoriteViewModel.setParamsGetListFavorite(
                    RequestListFavoriteParams(
                        searchDnPriceItem = 1
                    )
                )
                favoriteViewModel.getData()
            }
        } else {
            // The lambda passed to the dialog pops this fragment off the back stack.
            DialogUtils.getInstance().showExceptionDialog(requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network)) {
                parentFragmentManager.popBackStackImmediate()
            }
        }
    }

    /**
     * Opens product detail with the tapped attGrpId and the flag true.
     */
    override fun onProductStock(attGrpId: String) {
        startActivity(ProductDetailActivity.createIntent(requireContext(), attGrpId, true))
    }

    override fun addToCart(
        productVariation: ProductVariation, goodsName: String, realPrice: Int
    ) {
        if (NetworkUtils.isNetworkAvailable()) {
            // Adds quantity 1 of the size variation's goodsNo. The callback receives whether the
            // add succeeded.
            favoriteViewModel.addToCart(productVariation.sizeVariations.goodsNo, 1) {
                if (it) {
                    // The listener is assigned before showing the dialog so its mini-cart action
                    // reaches this fragment's openMiniCartListener.
                    dialogAddToCart.openMiniCartListener = this
                    dialogAddToCart.showDialog(childFragmentManager,
                        productVariation,
                        goodsName,
                        realPrice)
                    // After a successful add, the cart is refreshed in the shared view model so
                    // other screens see the new contents.
                    sharedViewModel.getDataCart()
                } else {
                    // A failed add shows the same network error dialog as being offline.
                    DialogUtils.getInstance().showExceptionDialog(requireContext(),
                        getString(R.string.grl_title_error_network),
                        getString(R.string.grl_msg_error_network))
                }
            }
        } else {
            DialogUtils.getInstance().showExceptionDialog(requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network))
        }
    }

    /**
     * The connectivity check comes first and covers every entry, including the in-place list
     * switches below.
     */
    override fun onItemClicked(name: String) {
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance().showExceptionDialog(requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network))
            return
        }
        // The name is matched against FunctionType value strings, and an unmatched name does
        // nothing. Every entry except the two list switches posts a sticky EventMenuMyPageClick
        // with its type and then pops this fragment. Being sticky, the event can still reach a
        // subscriber that registers after this fragment is gone.
        when (name) {
            FunctionType.MY_PAGE_TOP.value -> {
                EventBus.getDefault()
                    .postSticky(EventMenuMyPageClick(FunctionType.MY_PAGE_TOP.type))
                parentFragmentManager.popBackStackImmediate()
            }
            FunctionType.REGISTER_DETAIL.value -> {
                EventBus.getDefault()
                    .postSticky(EventMenuMyPageClick(FunctionType.REGISTER_DETAIL.type))
                parentFragmentManager.popBackStackImmediate()
            }
            FunctionType.CHANGE_EMAIL.value -> {
                EventBus.getDefault()
                    .postSticky(EventMenuMyPageClick(FunctionType.CHANGE_EMAIL.type))
                parentFragmentManager.popBackStackImmediate()
            }
            FunctionType.REGISTER_CHANGE_DELIVERY.value -> {
                EventBus.getDefault()
                    .postSticky(EventMenuMyPageClick(FunctionType.REGISTER_CHANGE_DELIVERY.type))
                parentFragmentManager.popBackStackImmediate()
            }
            FunctionType.FAVORITE_PRODUCTION.value -> {
                EventBus.getDefault()
                    .postSticky(EventMenuMyPageClick(FunctionType.FAVORITE_PRODUCTION.type))
                parentFragmentManager.popBackStackImmediate()
            }
            FunctionType.PRODUCT_RESTOCKED.value -> {
                // A switch happens only when the mode differs, so tapping the current list neither
                // refetches nor scrolls. Assigning screenType writes it into the arguments. The
                // title here comes from the FunctionType value, not the string resource used in
                // initView.
                if (screenType != TYPE_RESTOCK) {
                    screenType = TYPE_RESTOCK
                    binding.tvTitle.text = FunctionType.PRODUCT_RESTOCKED.value
                    binding.llContentLayout.smoothScrollTo(0, 0)

                    // call api
                    favoriteViewModel.setParamsGetListFavorite(
                        RequestListFavoriteParams(
                            searchStockStatus = PARAM_RESTOCK
                        )
                    )
                    favoriteViewModel.getData()
                }
            }
            FunctionType.PRICE_REDUCTION.value -> {
                // Mirrors the restock switch, with the price-reduction filter.
                if (screenType != TYPE_REDUCE) {
                    screenType = TYPE_REDUCE
                    binding.tvTitle.text = FunctionType.PRICE_REDUCTION.value
                    binding.llContentLayout.smoothScrollTo(0, 0)

                    // call api
                    favoriteViewModel.setParamsGetListFavorite(
                        RequestListFavoriteParams(
                            searchDnPriceItem = 1
                        )
                    )
                    favoriteViewModel.getData()
                }
            }
            FunctionType.ORDER_HISTORY.value -> {
                EventBus.getDefault()
                    .postSticky(EventMenuMyPageClick(FunctionType.ORDER_HISTORY.type))
                parentFragmentManager.popBackStackImmediate()
            }
            FunctionType.POINT.value -> {
                EventBus.getDefault().postSticky(EventMenuMyPageClick(FunctionType.POINT.type))
                parentFragmentManager.popBackStackImmediate()
            }
            FunctionType.TOTAL_POINT.value -> {
                EventBus.getDefault()
                    .postSticky(EventMenuMyPageClick(FunctionType.TOTAL_POINT.type))
                parentFragmentManager.popBackStackImmediate()
            }
            FunctionType.WITH_DRAWAL.value -> {
                EventBus.getDefault()
                    .postSticky(EventMenuMyPageClick(FunctionType.WITH_DRAWAL.type))
                parentFragmentManager.popBackStackImmediate()
            }
        }
    }

    /**
     * Switches the host's bottom navigation to the shopping tab when the dialog opens the mini
     * cart; this uses an unchecked cast to MainActivity.
     */
    override fun openMiniCartListener() {
        (activity as MainActivity).chooseTabBottomNavigation(MainActivity.TAB_SHOPPING)
    }

    override fun setBadge() {
        // HomeListener callback that redraws the app bar badge.
        binding.appbarCommon.setBadge()
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart also delivers any sticky EventOpenRestockReduce or
        // EventOpenMyPage still held by EventBus.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregistering before super.onStop stops events from reaching this fragment while it is
        // stopped.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventOpenOrderHistory(eventData: EventOpenRestockReduce) {
        // Only a typeScreen of 3 acts. It pops back to the entry named "FragmentWebView", and flag
        // 0 keeps that entry on the stack.
        if (eventData.typeScreen == 3) {
            parentFragmentManager.popBackStackImmediate("FragmentWebView", 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventOpenMyPage(eventData: EventOpenMyPage) {
        // A null url is ignored.
        eventData.url?.let {
            // For either list path, it removes the sticky event by passing a new EventOpenMyPage
            // built from the same url, and this screen stays. Any other url pops this fragment.
            if (it.contains("favorite/dnprice-itemlist") || it.contains("favorite/restock-itemlist")) {
                EventBus.getDefault().removeStickyEvent(EventOpenMyPage(eventData.url))
            } else {
                parentFragmentManager.popBackStackImmediate()
            }
        }
    }
}
