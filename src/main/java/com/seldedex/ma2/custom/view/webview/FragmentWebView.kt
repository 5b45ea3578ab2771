/*
 * Shows a web page, passed in as a URL argument, inside a WebView under the shared app bar, with
 * pull-to-refresh and handling of the back button. newInstance puts the URL into the arguments and
 * onCreate copies it into linkUrl. initialize sets up the WebView and registers a JavaScript
 * interface. On each onResume the fragment checks the network and then, through MainActivity's
 * checkAuthConfirm, reloads linkUrl. While the fragment is started, sticky EventBus events can
 * send it to another URL, click a menu button in the page, or stack a ProductRestockFragment. The
 * back callback is active only between onResume and onPause.
 */
package com.seldedex.ma2.custom.view.webview

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.custom.base.BaseWebViewFragment
import com.seldedex.ma2.custom.eventBus.EventOpenMyPage
import com.seldedex.ma2.custom.eventBus.EventOpenRestockReduce
import com.seldedex.ma2.custom.plugin.AmplitudeWebInterfaceDelegate
import com.seldedex.ma2.custom.plugin.DearoneAmplitudeWebInterface
import com.seldedex.ma2.custom.view.appBarCommon.AppBarViewModel
import com.seldedex.ma2.custom.view.favorite.EventAddNewFavorite
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.mypage.EventMenuMyPageClick
import com.seldedex.ma2.custom.view.mypage.ProductRestockFragment
import com.seldedex.ma2.databinding.FragmentWebViewBinding
import com.seldedex.ma2.extensions.addFragment
import com.seldedex.ma2.extensions.animSlideInRightSlideOutRight
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.LogUtils
import com.seldedex.ma2.utils.NetworkUtils
import com.seldedex.ma2.utils.OthersPageUrl
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentWebView :
    BaseWebViewFragment<FragmentWebViewBinding>(),
    HomeListener, AmplitudeWebInterfaceDelegate {
    /**
     * Scoped to the activity and assigned in onCreate. setAppBarCommon and the HomeListener
     * callbacks read it, so they depend on onCreate having run first.
     */
    private lateinit var sharedViewModel: SharedViewModel
    private var hasToolbar = true
    /**
     * Scoped to this fragment rather than the activity, and created on first use in
     * setAppBarCommon.
     */
    private val viewModelAppbar by lazy {
        ViewModelProvider(this).get(AppBarViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel = ViewModelProviders.of(requireActivity())[SharedViewModel::class.java]
        // linkUrl comes from the KEY_URL argument that newInstance writes.
        arguments?.getString(KEY_URL).toString().let { linkUrl = it }
        // Falls back to true when there are no arguments or the key was never put.
        hasToolbar = arguments?.getBoolean(KEY_HAS_TOOLBAR, true) ?: true
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {}

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentWebViewBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cookies for the base URL are added here, before onResume makes its first loadUrl.
        addCookies(requireContext().getString(R.string.grl_base_url))
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed. It
        // is created disabled.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedListener)

        if (activity is MainActivity) {
            (requireActivity() as MainActivity).showBottomNavigation()
        }
    }

    override fun initialize() {
        setAppBarCommon()

        binding?.webView?.let {
            it.webChromeClient = webChromeClientObserver
            it.webViewClient = webClientObserver
            it.settings.domStorageEnabled = true
            it.settings.javaScriptEnabled = true
            it.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // With LOAD_CACHE_ELSE_NETWORK the WebView uses cached resources even when they are
            // stale. The clearCache(true) call just below empties that cache, disk files included,
            // every time initialize runs.
            it.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            it.settings.databaseEnabled = true
            it.settings.allowContentAccess = true
            it.settings.allowFileAccess = true
            it.settings.mediaPlaybackRequiresUserGesture = false
            it.clearCache(true)

            // Scripts in the page reach this object as window.AnalyticsInterface, and the object
            // reports back to this fragment as its delegate.
            val dawi = DearoneAmplitudeWebInterface()
            dawi.delegate = this
            it.addJavascriptInterface(dawi, "AnalyticsInterface")
        }

        // Interaction For SwipeRefresh
        binding?.swipeRefresh?.setOnRefreshListener {
            // A reload fires onPageStarted, which swaps the swipe spinner for progressLoading.
            binding?.webView?.reload()
        }
    }

    /**
     * Enabled in onResume and disabled in onPause, so only the instance currently on screen
     * consumes back presses.
     */
    private val onBackPressedListener: OnBackPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                try {
                    // Steps back through the WebView history first. With no history left,
                    // MainActivity switches to tab1. Any exception is logged and not rethrown.
                    if (binding?.webView != null && binding?.webView?.canGoBack() == true) {
                        binding?.webView?.goBack()
                    } else if (activity is MainActivity) {
                        (activity as MainActivity).chooseTabBottomNavigation(MainActivity.nav_graph.dest.tab1)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.e(Unit.toString())
                }
            }
        }

    override fun onLoadWebView() {
        // With no network nothing is loaded. onResume shows the error dialog in that case.
        if (!NetworkUtils.isNetworkAvailable()) return
        binding?.webView?.loadUrl(linkUrl)
    }

    override fun onPageStarted(view: WebView?, url: String?) {
        // A load started by pull-to-refresh moves from the swipe spinner to progressLoading. The
        // refreshing flag is cleared on every page start.
        if (binding?.swipeRefresh?.isRefreshing == true)
            binding?.progressLoading?.visibility = View.VISIBLE
        binding?.swipeRefresh?.isRefreshing = false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // Hides both overlays, including loadingLayout, which onEventItemMenuClick shows.
        binding?.loadingLayout?.visibility = View.GONE
        binding?.progressLoading?.visibility = View.GONE
    }

    // Pages of the "others" menu are loaded inside this WebView
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        if (
            url != OthersPageUrl.SHOPPING_GUIDE_URL &&
            url != OthersPageUrl.FREQUENTLY_QUESTION_URL &&
            url != OthersPageUrl.NOTICE_URL &&
            url != OthersPageUrl.MEDIA_RELATED_URL
        ) {
            // Any other URL is left to the base class to decide.
            return super.shouldOverrideUrlLoading(view, request)
        }
        // Loading the URL into the same view and returning true cancels the original navigation in
        // favour of this explicit load.
        view?.loadUrl(request?.url.toString())
        return true
    }

    override val webView: WebView?
        get() = binding?.webView

    override fun onResume() {
        super.onResume()
        // My page's pager keeps it alive under the other tabs; only while shown does it take back presses.
        onBackPressedListener.isEnabled = true
        val statusWifi = NetworkUtils.isNetworkAvailable()
        if (!statusWifi) {
            DialogUtils.getInstance().showExceptionDialog(
                requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network),
                false,
            )
            // The spinner is hidden so it does not stay behind the dialog, and the return skips
            // the reload below.
            binding?.progressLoading?.visibility =
                View.GONE
            return
        }
        binding?.appbarCommon?.getKeywordAppbar()
        if (activity is MainActivity) {
            (activity as MainActivity).bindProviders(this)
        }
        // Pages whose URL contains EXCHANGE_URL or "receipt" are not reloaded on resume. Every
        // other page is reloaded from linkUrl each time the fragment resumes.
        binding?.let { binding ->
            if (
                !linkUrl.contains(EXCHANGE_URL) &&
                !linkUrl.contains("receipt")
            ) {
                // When isOpenWebView is true, this one resume skips the spinner. It is then reset
                // to false, so later resumes show the spinner again.
                if (!isOpenWebView) binding.progressLoading.visibility = View.VISIBLE
                isOpenWebView = false

                // The load happens only inside the checkAuthConfirm callback. Hosted by any other
                // activity, nothing is loaded here.
                if (activity is MainActivity) {
                    (activity as MainActivity).checkAuthConfirm {
                        binding.webView.loadUrl(linkUrl)
                    }
                }
            }
        }
    }

    private fun setAppBarCommon() {
        binding?.appbarCommon?.let { appBarCommon ->
            appBarCommon.setViewModelAppbar(viewModelAppbar)
            appBarCommon.setBasicEventAppBar(requireActivity())
            appBarCommon.setAppbarClickEvent(appBarCommon as View, requireActivity())

            // Collected on the view lifecycle scope, so collection stops when the view is
            // destroyed.
            sharedViewModel.listKeywordPopular
                .onEach { appBarCommon.setDataKeywordPopular(it) }
                .launchIn(viewLifecycleOwner.lifecycleScope)
        }
        binding?.swipeRefresh?.let { swipeRefresh ->
            sharedViewModel.highConfig
                .onEach { highConfigResponse ->
                    highConfigResponse?.let {
                        // The top margin makes room for the promotion. A non-blank string gives
                        // 80dp and a null or blank one gives 60dp, so at density 2.0 that is 160px
                        // versus 120px.
                        val promotionString = sharedViewModel.getPromotionString(it)
                        (swipeRefresh.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                            topMargin = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                if (promotionString.isNullOrBlank()) 60f else 80f,
                                swipeRefresh.resources.displayMetrics,
                            ).toInt()
                        }
                        binding?.appbarCommon?.setPromotion(promotionString)
                    } ?: run {
                        (swipeRefresh.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                            topMargin = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                60f,
                                swipeRefresh.resources.displayMetrics,
                            ).toInt()
                        }
                        binding?.appbarCommon?.setPromotion(null)
                    }
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }

    // CrossClick MenuMyPage
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventItemMenuClick(event: EventMenuMyPageClick) {
        // As a sticky subscriber on MAIN, this also receives an event that was posted before
        // register ran in onStart.
        binding?.apply {
            loadingLayout.visibility = View.VISIBLE
            progressLoading.visibility = View.VISIBLE
            // event.type indexes the page's list of '.nav-local-in .btn-nav-main' buttons, so type
            // 2 clicks the third button. The overlays stay visible until onPageFinished hides
            // them.
            webView.evaluateJavascript(
                "document.querySelectorAll" +
                    "('.nav-local-in .btn-nav-main')" +
                    "[${event.type}].click()",
            ) {
            }
        }
        // EventBus removes the stored sticky event only if it equals this newly built one.
        // Removing it keeps the next onStart from delivering it again.
        EventBus.getDefault().removeStickyEvent(EventMenuMyPageClick(event.type))
    }

    override fun onPause() {
        super.onPause()
        onBackPressedListener.isEnabled = false
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop limits delivery to the time the
        // fragment is started, and sticky events are delivered at this call.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventAppLink(event: EventOpenRestockReduce) {
        // typeScreen 3 loads the order history under the base URL. Otherwise typeScreen 1 opens
        // list 0 and any other value opens list 1, so typeScreen 2 gives newInstance(1).
        if (event.typeScreen == TYPE_ORDER_HISTORY) {
            linkUrl = getString(R.string.grl_base_url) + ORDER_HISTORY_URL
            binding?.webView?.loadUrl(linkUrl)
        } else {
            // An existing ProductRestockFragment in the nav host is popped first, so another one
            // is not stacked on top of it.
            if (
                (parentFragmentManager.findFragmentById(R.id.nav_host_fragment)) is ProductRestockFragment
            ) {
                parentFragmentManager.popBackStackImmediate()
            }
            val fragment = ProductRestockFragment.newInstance(if (event.typeScreen == 1) 0 else 1)
            addFragment(R.id.nav_host_fragment, fragment, tag) {
                animSlideInRightSlideOutRight()
            }
        }
        EventBus.getDefault().removeStickyEvent(EventOpenRestockReduce(event.typeScreen))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventOpenMyPage(event: EventOpenMyPage) {
        // A null url skips every branch, including the sticky removal at the end.
        event.url?.let { url ->
            if (url.contains("favorite/dnprice-itemlist")) {
                val fragment = ProductRestockFragment.newInstance(1)
                addFragment(R.id.nav_host_fragment, fragment, tag) {
                    animSlideInRightSlideOutRight()
                }
            } else if (url.contains("favorite/restock-itemlist")) {
                val fragment = ProductRestockFragment.newInstance(0)
                addFragment(R.id.nav_host_fragment, fragment, tag) {
                    animSlideInRightSlideOutRight()
                }
            } else {
                // Storing the URL in linkUrl means the next onResume reloads this page rather than
                // the original one.
                linkUrl = url
                binding?.webView?.loadUrl(url)
            }
            EventBus.getDefault().removeStickyEvent(EventOpenMyPage(event.url))
        }
    }

    override fun setBadge() {
        binding?.appbarCommon?.setBadge()
    }

    override fun refreshCartList() {
        // The cart is refreshed through the activity-scoped view model, so other screens observing
        // it also get the new data.
        sharedViewModel.getDataCart()
    }

    override fun refreshFavoriteList() {
        // Posted as sticky, so a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(EventAddNewFavorite(true))
    }

    companion object {
        const val TAG = "FragmentWebView"
        const val KEY_URL = "key_url"
        const val KEY_HAS_TOOLBAR = "key_has_toolbar"
        /**
         * Matched as a substring of linkUrl in onResume.
         */
        const val EXCHANGE_URL = "member-service/exchange"
        /**
         * Appended to the base URL string resource in onEventAppLink.
         */
        const val ORDER_HISTORY_URL = "member-service/order-history/"
        /**
         * The typeScreen value of EventOpenRestockReduce that selects the order history page.
         */
        const val TYPE_ORDER_HISTORY = 3

        /**
         * The URL and toolbar flag go into the arguments bundle, which onCreate reads back.
         */
        fun newInstance(
            linkUrl: String,
            hasToolbar: Boolean = true,
        ): FragmentWebView {
            val fragmentPurchase = FragmentWebView()
            val bundle = Bundle()
            bundle.putString(KEY_URL, linkUrl)
            bundle.putBoolean(KEY_HAS_TOOLBAR, hasToolbar)
            fragmentPurchase.arguments = bundle
            return fragmentPurchase
        }
    }
}
