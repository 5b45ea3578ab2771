/*
 * Builds the home tab: a login prompt, a banner carousel, SNS shortcuts and several product
 * sections (new items, ranking, pick-up, sale, recommendations, item ranking, Instagram posts).
 * Each section is a RecyclerView with its own adapter. View setup creates the adapters and layout
 * managers. initialize registers flow collectors on the view lifecycle; these push view-model data
 * into the adapters and toggle each section's visibility. fetchData asks the view models to
 * reload, but only after getToken has made sure a cookie is stored, and it runs again on resume
 * and on pull to refresh. Taps open a screen directly, send an analytics event, or post a sticky
 * EventBus event for another component to handle.
 */
package com.seldedex.ma2.custom.view.home

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import bz.grail.api.Goods
import bz.grail.api.NaviPlusItem
import bz.grail.common.GrlSharedInfoManager

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.model.pickUp.PickUp
import com.seldedex.ma2.api.task.GetCookiesTask
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.NautilusBannerAppLink
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.banner.NautilusBannerWebLink
import com.seldedex.ma2.content.view.CommonContentListPagerActivity
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.eventBus.EventOpenDeepLink
import com.seldedex.ma2.custom.view.adapter.HomeInstagramItemAdapter
import com.seldedex.ma2.custom.view.adapter.HomeItemRankingAdapter
import com.seldedex.ma2.custom.view.adapter.HomeListSaleAdapter
import com.seldedex.ma2.custom.view.adapter.HomeNewItemAdapter
import com.seldedex.ma2.custom.view.adapter.HomePickUpItemAdapter
import com.seldedex.ma2.custom.view.adapter.HomeRankingItemAdapter
import com.seldedex.ma2.custom.view.adapter.HomeRecommendListAdapter
import com.seldedex.ma2.custom.view.home.instagram.EventInstagramClick
import com.seldedex.ma2.custom.view.home.pickup.EventPickUpClick
import com.seldedex.ma2.custom.view.home.ranking.EventItemRankingClick
import com.seldedex.ma2.custom.view.news.NewsActivity
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.custom.view.webview.EventSNSHomeClick
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import com.seldedex.ma2.databinding.FragmentHomeContentsBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.DecorationItem
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NaviPlusConstants
import com.seldedex.ma2.utils.NetworkUtils
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * Fragment that shows the home contents.
 */

class HomeContentsFragment : BaseFragment<FragmentHomeContentsBinding>(),
    HomeInstagramItemAdapter.OnInstagramItemClickListener, HomeNewItemAdapter.OnNewItemClickListener,
    HomeRankingItemAdapter.OnRankingClickListener, HomeListSaleAdapter.OnSaleClickListener,
    HomeRecommendListAdapter.OnItemRecommendListener, HomeItemRankingAdapter.OnItemRankingClickListener,
    HomePickUpItemAdapter.OnPickUpItemClickListener {

    /**
     * Scoped to this fragment, so each fragment instance gets its own HomeViewModel holding the
     * section flows collected in observerListeners.
     */
    private val mViewModel by lazy { ViewModelProvider(this)[HomeViewModel::class.java] }

    /**
     * Set by the host. When it is null, tapping the Instagram more button only sends the analytics
     * event.
     */
    var buttonMoreListener: ButtonMoreInstagramListener? = null
    /**
     * Set by the host to handle the view-all taps of the new item, ranking and sale sections. When
     * it is null, those taps only pass the network check and send analytics.
     */
    var buttonViewAllListener: ButtonViewAllClickListener? = null
    /**
     * Uses the activity as owner and is assigned in onCreate, so it must not be read before then,
     * for example from observerListeners or a recommendation tap.
     */
    private lateinit var sharedViewModel: SharedViewModel

    /**
     * The section adapters are created in the setup methods during onViewCreated. Until then they
     * are null, and the observers' safe-call assignments to them are skipped.
     */
    private var newItemAdapter: HomeNewItemAdapter? = null
    private var rankingItemAdapter: HomeRankingItemAdapter? = null
    private var saleItemAdapter: HomeListSaleAdapter? = null
    private var recommendItemAdapter: HomeRecommendListAdapter? = null
    private var itemRankingAdapter: HomeItemRankingAdapter? = null
    /**
     * Replaced on every pick-up emission by setupUIPickUpList, so its click listener and layout
     * are rebuilt each time.
     */
    private var pickUpItemAdapter: HomePickUpItemAdapter? = null
    /**
     * Unlike the other adapters, this one is created with the fragment, keeps living across view
     * recreation and has this fragment as its click listener.
     */
    private var instagramItemAdapter = HomeInstagramItemAdapter(this)

    /**
     * Handles taps on the carousel built in setupBannerView. It routes each link type to an
     * external app, a native screen or a web view.
     */
    private val nautilusBannerAction = object : NautilusBannerViewActionListener {
        // Opens the URL outside the app. A null linkUrl opens nothing, and true is returned either
        // way.
        override fun onClickBannerExternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean {
            val strLink = link.linkUrl
            strLink?.let {
                NautilusWebHelper.launchUrl(requireContext(), Uri.parse(strLink), URLBrowseType.EXTERNAL_APP)
            }
            return true
        }

        override fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink) {
            val strLink = link.transParam
            strLink?.let {
                // Matched by substring and checked in this order. A parameter containing both
                // markers opens the content list pager, and one containing neither does nothing.
                if (strLink.contains("benefit_app")) {
                    startActivity(CommonContentListPagerActivity.createIntent(requireContext()))
                } else if (strLink.contains("pushbox")) {
                    startActivity(NewsActivity.createIntent(requireContext()))
                }
            }
        }

        // A null linkUrl does nothing. The deep link is posted as a sticky event, so a subscriber
        // that registers later still receives the last one. true is returned in all cases.
        override fun onClickBannerInternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean {
            val strLink = link.linkUrl
            strLink?.let {
                // Open a native screen when the main activity can handle the link, otherwise a web view
                if ((activity as? MainActivity)?.canOpenNativeView(strLink) == true) {
                    EventBus.getDefault().postSticky(EventOpenDeepLink(strLink))
                } else {
                    startActivity(WebViewCommonActivity.createIntent(requireContext(), strLink))
                }
            }
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the activity as owner, so every fragment of that activity gets the same
        // SharedViewModel instance.
        sharedViewModel = ViewModelProviders.of(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeContentsBinding {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        return FragmentHomeContentsBinding.inflate(inflater, container, false)
    }

    /**
     * Wires every click and refresh listener and builds the section lists. super.onViewCreated is
     * called last, after all these adapters exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup the UI components
        switchLoginLayout()
        with(binding.grlHomeLoginButton){
            setSingleItemClickListener {
                onLoginPressed()
            }
        }
        with(binding.grlHomeRegistrationButton){
            setSingleItemClickListener {
                onRegisterPressed()
            }
        }
        with(binding.grlHomeRefreshLayout){
            setOnRefreshListener {
                onPullToRefresh()
                // Cleared right after the fetch requests start, so the spinner hides without
                // waiting for the data to arrive.
                isRefreshing = false
            }
        }
        with(binding.homeListInstagram.homeInstagramButtonMore){
            setSingleItemClickListener {
                buttonMoreListener?.onClickMoreInstagramListener()
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ViewInstagramFeed())
            }
        }
        with(binding){
            // Facebook opens directly in a Chrome Custom Tab. The other SNS icons post an
            // EventSNSHomeClick instead. The context check skips the tap when the fragment is
            // detached.
            grlHomeSnsFacebookIcon.setSingleItemClickListener {
                context?.let {
                   val url = getString(R.string.grl_home_sns_facebook_url)
                    NautilusWebHelper.launchUrl(it, Uri.parse(url), URLBrowseType.CHROME_CUSTOM_TABS)
                }

            }
        }
        with(binding){
            grlHomeSnsInstagramIcon.setSingleItemClickListener {
                val url = getString(R.string.grl_home_sns_instagram_url)
                openWebViewSns(url)
            }
        }
        with(binding){
            grlHomeSnsLineIcon.setSingleItemClickListener {
                val url = getString(R.string.grl_home_sns_line_url)
                openWebViewSns(url)
            }
        }
        with(binding){
            grlHomeSnsTwitterIcon.setSingleItemClickListener {
                val url = getString(R.string.grl_home_sns_twitter_url)
                openWebViewSns(url)
            }
        }

        // The pick-up list is not set up here. It is built on every pick-up emission, because its
        // row count depends on the data.
        setupBannerView()
        setupUINewItemList()
        setupUIRankingList()
        setupUIRecommendList()
        setupUIItemRankingList()
        setupUISaleItemList()
        setupUIInstagramList()

        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * Refreshes the login status, starts collecting the view-model flows in the view lifecycle
     * scope, then requests a first load. The collectors are cancelled when the view is destroyed.
     */
    override fun initialize() {
        confirmLoginStatus()
        observerListeners()
        fetchData()
    }

    /**
     * Without a network the whole refresh is skipped, including the login layout. Otherwise the
     * login prompt is re-evaluated and all sections are reloaded.
     */
    override fun onResume() {
        super.onResume()
        if (!NetworkUtils.isNetworkAvailable()) {
            return
        }
        switchLoginLayout()
        fetchData()
    }

    /**
     * Calls grlHttpRequestCallback only after a token cookie is in place. If the V3_COMM_017
     * cookie is null or blank, it first fetches cookies from the basic-auth home page URL and
     * saves every returned name/value pair; otherwise it calls back at once. A null result still
     * leads to the callback, just with no cookie saved.
     */
    private fun getToken(grlHttpRequestCallback: () -> Unit) {
        val grlToken = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017)
        if (grlToken.isNullOrBlank()) {
            // No stored token yet: fetch the cookies first
            val url = getString(R.string.grl_basic_auth_home_page_url)
            GetCookiesTask(url).execute(object : GetCookiesTask.GetCookiesCallback {
                override fun onComplete(results: List<Pair<String, String>>?) {
                    results?.forEach { pair -> GrlSharedInfoManager.saveCookie(pair.first, pair.second) }
                    // Next step sync Data
                   grlHttpRequestCallback()
                }
            })
        }else{
            // Next step sync Data
            grlHttpRequestCallback()
        }
    }

    private fun observerListeners() {
        //NewItem
        mViewModel.newItems.onEach {
            // isRunning with a listener defers the list swap until any running item animations
            // finish, or runs it at once if none are running, so new data does not replace items
            // mid-animation.
            binding.grlHomeNewItemRecyclerview.itemAnimator?.isRunning {
                newItemAdapter?.goodsList = it
            }
            binding.grlHomeNewItemRecyclerview.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.grlHomeNewItemSubtitle.visibility = if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE
            // The scrollbar is enabled only for more than six items: 7 items enable it and 6 do
            // not. The ranking and sale sections use the same threshold.
            binding.grlHomeNewItemRecyclerview.isHorizontalScrollBarEnabled = it.size > 6
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        //Ranking
        mViewModel.rankings.onEach {
            rankingItemAdapter?.goodsList = it
            binding.grlHomeRankingRecyclerview.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.grlHomeRankingSubtitle.visibility = if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE
            binding.grlHomeRankingRecyclerview.isHorizontalScrollBarEnabled = it.size > 6
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        //PickUp
        mViewModel.pickUps.onEach {
            // One row for zero or one pick-up, two rows otherwise. With 3 items the horizontal
            // grid gets spanCount 2 and lays them out in two rows.
            var line = 1
            if (it.size > 1) line = 2
            setupUIPickUpList(line)
            pickUpItemAdapter?.goodsList = it
            binding.homeListPickUp.grlHomePickUpRecyclerview.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.homeListPickUp.grlHomePickUpSubtitle.visibility = if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE
            // Pick-ups use a lower threshold than the other sections and show the scrollbar from 5
            // items on.
            binding.homeListPickUp.grlHomePickUpRecyclerview.isHorizontalScrollBarEnabled = it.size > 4
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        //Sale
        mViewModel.sales.onEach {
            saleItemAdapter?.goodsList = it
            binding.homeListSale.grlHomeSaleRecyclerview.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.homeListSale.grlHomeSaleSubtitle.visibility = if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE
            binding.homeListSale.grlHomeSaleRecyclerview.isHorizontalScrollBarEnabled = it.size > 6
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        //Recommend
        mViewModel.recommends.onEach {
            recommendItemAdapter?.items = it
            // When empty, the whole recommendation block is hidden, not only its list.
            binding.homeListRecommendLayout.root.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        //Instagram
        mViewModel.instagrams.onEach {
            instagramItemAdapter.listInstagram = it
            binding.homeListInstagram.grlHomeInstagramRecyclerview.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.homeListInstagram.grlHomeInstagramSubtitle.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The more button follows the same empty check as the list and subtitle, so it appears
            // only when there are posts.
            binding.homeListInstagram.homeInstagramButtonMore.visibility = if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Read once when the observers are registered rather than collected as a flow. Only the
        // first 8 entries go to the adapter, which is two rows of the 4-column grid, while
        // visibility depends on the full list.
        sharedViewModel.getItemRanking().let { it ->
            itemRankingAdapter?.listItem = it.take(8)
            binding.homeListItemRanking.root.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE

        }
        // Each non-null lowConfig emission triggers another recommendation fetch, in addition to
        // the one fetchData makes. Null emissions are ignored.
        sharedViewModel.lowConfig.onEach {
            if(it != null){
                with(mViewModel){
                    fetchRecommendItems()
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun onLoginPressed() {
        (activity as? MainActivity)?.navigateToLogin()
    }

    private fun onRegisterPressed() {
        // The analytics event is sent before the registration page opens in a Chrome Custom Tab.
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapMemberAttributeRegister())
        CustomUtility.showChromeCustomTabs(activity, getString(R.string.grl_login_registration_url))
    }

    private fun onPullToRefresh() {
        fetchData()
    }

    /**
     * The logged-out layout is visible only while no user is logged in. This runs on view creation
     * and on every resume that has a network.
     */
    private fun switchLoginLayout() {
        with(binding) {
            if (GrlSharedInfoManager.isLoggedIn()) {
                grlHomeLogoutLayout.visibility = View.GONE
            } else {
                grlHomeLogoutLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clears the container first, so a repeated call does not stack carousels. The carousel is
     * built in a coroutine on the main dispatcher and added once created, with a null category and
     * the shared nautilusBannerAction applied before it is attached.
     */
    private fun setupBannerView() {
        val containerBanner = binding.containerBanner
        containerBanner.removeAllViews()
        CoroutineScope(Job() + Dispatchers.Main).launch {
            val context = containerBanner.context ?: return@launch
            val bannerView = NautilusBanner.getBannerCarouselView(context)
            with(bannerView) {
                setCurrentBannerCategory(null)
                setBannerActionListener(nautilusBannerAction)
            }
            containerBanner.addView(bannerView)
        }
    }

    /**
     * A one-span horizontal grid shows the new items in a single scrolling row. Without an
     * attached activity the adapter is still created but never attached.
     */
    private fun setupUINewItemList() {
        newItemAdapter = HomeNewItemAdapter()
        with(binding) {
            activity?.let {
                grlHomeNewItemRecyclerview.setHasFixedSize(true)
                grlHomeNewItemRecyclerview.layoutManager = GridLayoutManager(it, 1, GridLayoutManager.HORIZONTAL, false)
                newItemAdapter?.onItemClickListener = this@HomeContentsFragment
                grlHomeNewItemRecyclerview.adapter = newItemAdapter
            }
        }
    }

    /**
     * Same single-row horizontal layout as the new item list, with this fragment handling the
     * ranking taps.
     */
    private fun setupUIRankingList() {
        rankingItemAdapter = HomeRankingItemAdapter()
        with(binding) {
            activity?.let {
                grlHomeRankingRecyclerview.setHasFixedSize(true)
                grlHomeRankingRecyclerview.layoutManager = GridLayoutManager(it, 1, GridLayoutManager.HORIZONTAL, false)
                rankingItemAdapter?.onItemClickListener = this@HomeContentsFragment
                grlHomeRankingRecyclerview.adapter = rankingItemAdapter
            }
        }
    }

    /**
     * Three columns laid out vertically, with DecorationItem spacing of grl_margin_15 between
     * cells.
     */
    private fun setupUIRecommendList() {
        recommendItemAdapter = HomeRecommendListAdapter()
        recommendItemAdapter?.onItemClickListener = this@HomeContentsFragment
        with(binding) {
            activity?.let {
                homeListRecommendLayout.grlHomeRecommendRecyclerview.layoutManager = GridLayoutManager(it, 3, GridLayoutManager.VERTICAL, false)
                homeListRecommendLayout.grlHomeRecommendRecyclerview.adapter = recommendItemAdapter
                val decoration = DecorationItem(3, it.resources.getDimensionPixelSize(R.dimen.grl_margin_15),false)
                homeListRecommendLayout.grlHomeRecommendRecyclerview.addItemDecoration(decoration)
            }
        }
    }

    /**
     * Four columns laid out vertically, so the eight entries kept by observerListeners fill at
     * most two rows.
     */
    private fun setupUIItemRankingList() {
        itemRankingAdapter = HomeItemRankingAdapter()
        itemRankingAdapter?.onItemClickListener = this
        with(binding) {
            activity?.let {
                homeListItemRanking.grlHomeItemRankingRecyclerview.layoutManager = GridLayoutManager(it, 4, GridLayoutManager.VERTICAL, false)
                homeListItemRanking.grlHomeItemRankingRecyclerview.adapter = itemRankingAdapter
            }
        }
    }

    private fun setupUISaleItemList() {
        saleItemAdapter = HomeListSaleAdapter()
        with(binding) {
            activity?.let {
                saleItemAdapter?.onItemClickListener = this@HomeContentsFragment
                // A plain horizontal list. Unlike the new item and ranking lists, it does not call
                // setHasFixedSize.
                homeListSale.grlHomeSaleRecyclerview.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
                homeListSale.grlHomeSaleRecyclerview.adapter = saleItemAdapter
            }
        }
    }

    /**
     * Builds a fresh adapter and a horizontal grid with line rows on every call. The pick-up
     * observer assigns its list right after this call, so the list always lands on the new
     * adapter.
     */
    private fun setupUIPickUpList(line: Int) {
        pickUpItemAdapter = HomePickUpItemAdapter()
        pickUpItemAdapter?.onItemClickListener = this@HomeContentsFragment
        with(binding) {
            activity?.let {
                homeListPickUp.grlHomePickUpRecyclerview.layoutManager = GridLayoutManager(it, line, GridLayoutManager.HORIZONTAL, false)
                homeListPickUp.grlHomePickUpRecyclerview.adapter = pickUpItemAdapter
            }
        }
    }

    /**
     * Uses requireContext, so it must run while the fragment is attached. The decoration column
     * count INSTAGRAM_COLUM matches the three spans of the grid.
     */
    private fun setupUIInstagramList() {
        binding.homeListInstagram.grlHomeInstagramRecyclerview.layoutManager = GridLayoutManager(requireContext(), 3,
            GridLayoutManager.VERTICAL, false)
        val space = binding.homeListInstagram.grlHomeInstagramRecyclerview.resources.getDimensionPixelSize(R.dimen.grl_margin_6)
        binding.homeListInstagram.grlHomeInstagramRecyclerview.addItemDecoration(DecorationItem(INSTAGRAM_COLUM, space,false))
        binding.homeListInstagram.grlHomeInstagramRecyclerview.adapter = instagramItemAdapter
    }

    // region Instagram
    override fun onInstagramItemClickListener(linkUrl: String, userName: String, caption: String) {
        // Without a network an error dialog is shown, and neither the analytics event nor the
        // click event is sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance()
                    .showExceptionDialog(requireContext(), getString(R.string.grl_title_error_network), getString(R.string.grl_msg_error_network))
            return
        }
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TabInstagramPost(caption, "TOPページ"))
        EventBus.getDefault().postSticky(EventInstagramClick(linkUrl, userName, true))
    }

    interface ButtonMoreInstagramListener {
        fun onClickMoreInstagramListener()
    }

// endregion

    // region NewItem
    override fun onNewItemViewAllClickListener() {
        // Same network guard as the Instagram tap. The host listener is called before the
        // SelectViewAll event tagged NEW_ITEM is sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance()
                    .showExceptionDialog(requireContext(), getString(R.string.grl_title_error_network), getString(R.string.grl_msg_error_network))
            return
        }
        buttonViewAllListener?.onNewItemViewAllClick()
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.SelectViewAll(NEW_ITEM))
    }

    /**
     * Opens the product first, then reports the tap with the labels from getListFlag. A null price
     * is sent as 0.
     */
    override fun onNewItemClickListener(good: Goods) {
        openProductDetail(good.getGoodId())
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TabNewArrivals(good.getGoodsName(),
               good.getGoodId(), good.getPrice() ?: 0, getListFlag(good)))
    }

    interface ButtonViewAllClickListener {
        fun onNewItemViewAllClick()
        fun onRankingViewAllClick()
        fun onSaleViewAllClick()
    }
// endregion

    // region Ranking
    override fun onRankingViewAllClickListener() {
        // Same guard and order as the new item view-all tap, tagged with RAKING.
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance()
                    .showExceptionDialog(requireContext(), getString(R.string.grl_title_error_network), getString(R.string.grl_msg_error_network))
            return
        }
        buttonViewAllListener?.onRankingViewAllClick()
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.SelectViewAll(RAKING))
    }

    override fun onRankingClickListener(goodsStkNo: String) {
        openProductDetail(goodsStkNo)
    }

// endregion

    // region Sale
    override fun onSaleViewAllClickListener() {
        // Same guard and order as the other view-all taps, tagged with SALE.
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance()
                    .showExceptionDialog(requireContext(), getString(R.string.grl_title_error_network), getString(R.string.grl_msg_error_network))
            return
        }
        buttonViewAllListener?.onSaleViewAllClick()
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.SelectViewAll(SALE))
    }

    override fun onItemSaleClickListener(good: Goods) {

        // Unlike the new item tap, the price is passed exactly as returned, with no default for
        // null.
        openProductDetail(good.getGoodId())
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TabSaleItems(good.getGoodsName(),
                good.getGoodId(), good.getPrice(), getListFlag(good)))
    }

    /**
     * Adds a label for each icon field equal to SHOW_FLAG, always in this fixed order. Calling
     * equals on the constant means a null field simply does not match. For example, newIcon "1"
     * and stockOutIcn "1" with the other fields unset give [NEW, SOLD OUT].
     */
    private fun getListFlag(item: Goods): List<String> {
        val list = ArrayList<String>()
        with(item) {
            if (SHOW_FLAG.equals(newIcon)) list.add("NEW")
            if (SHOW_FLAG.equals(restockIcn)) list.add("再入荷")
            if (SHOW_FLAG.equals(reserveIcnk)) list.add("予約販売")
            if (SHOW_FLAG.equals(reservePartIcn)) list.add("一部予約")
            if (SHOW_FLAG.equals(stockOutIcn)) list.add("SOLD OUT")
        }
        return list
    }

    /**
     * Opens the product, records the click with the shared view model under the home
     * recommendation template, then sends analytics. Integer.parseInt expects getPrice to be a
     * plain integer string and throws NumberFormatException otherwise. productTag is always an
     * empty list.
     */
    override fun onItemRecommendClickListener(sku: String, item: NaviPlusItem) {
        openProductDetail(sku)
        sharedViewModel.itemRecommendClick(item.getItemCode(), NaviPlusConstants.HOME_RECOMMEND_TMPL)
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TabRecommendItem(item.getName(), item.getItemCode(),
                Integer.parseInt(item.getPrice()), productTag, "TOPページ", "TOPページ", item.getCategory()))

    }

    override fun onItemRankingClickListener(position: Int) {
        // Only the tapped position is posted, as a sticky event, for another component to resolve.
        EventBus.getDefault().postSticky(EventItemRankingClick(position))
    }

// endregion

    private fun fetchData() {
        // Does nothing offline. Once getToken has a cookie, it refreshes the login status, asks
        // the view model to reload all six sections and has the shared view model reload the cart.
        // Results arrive through the flows collected in observerListeners.
        if (!NetworkUtils.isNetworkAvailable()) {
            return
        }
        getToken {
            confirmLoginStatus()
            with(mViewModel){
                getListInstagram()
                fetchDataNewItem()
                fetchDataRanking()
                fetchDataSale()
                fetchDataPickUp()
                fetchRecommendItems()
            }
            sharedViewModel.getDataCart()
        }
    }

    private fun openProductDetail(goodsStkNo: String) {
        // Every product tap ends here, passing the stock number as the only extra.
        startActivity(ProductDetailActivity.createIntent(requireContext(), goodsStkNo))
    }

    private fun openWebViewSns(linkUrl: String){
        // The link is posted as a sticky event rather than opened here.
        EventBus.getDefault().postSticky(EventSNSHomeClick(linkUrl))
    }


    /**
     * Uses the same network guard as the other taps. A null title or click URL is sent to
     * analytics as an empty string, while the click event carries clkUrl as it is.
     */
    override fun onPickUpItemClickListener(position: Int, item: PickUp) {
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance()
                .showExceptionDialog(requireContext(), getString(R.string.grl_title_error_network),
                    getString(R.string.grl_msg_error_network))
            return
        }
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TabPickUp(item.conTit ?: "",
            position.toString(), item.clkUrl ?: ""))
        EventBus.getDefault().postSticky(EventPickUpClick(item.clkUrl, true))
    }

    companion object {
        private var instance: HomeContentsFragment? = null
        @JvmStatic
        fun newInstance(): HomeContentsFragment {
            // Returns a new fragment on every call.
            return HomeContentsFragment()
        }

        /**
         * Section identifiers passed to SelectViewAll. RAKING holds the string RANKING.
         */
        const val SALE  = "SALE"
        const val RAKING  = "RANKING"
        const val NEW_ITEM  = "NEW ITEM"
        /**
         * Value an icon field must equal for getListFlag to add its label.
         */
        const val SHOW_FLAG  = "1"
        const val TAG  = "CONTENTS_PRODUCTS"
        /**
         * Column count passed to the Instagram grid decoration.
         */
        const val INSTAGRAM_COLUM  = 3
        const val PATH  = "/"
        const val TYPE_QUERY  = "?q="
    }

    private val productTag = listOf<String>()
}
