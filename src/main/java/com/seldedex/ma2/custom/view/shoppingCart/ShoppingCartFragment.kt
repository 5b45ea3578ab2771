/*
 * Shows the shopping cart and checkout pages in a WebView inside MainActivity and bridges them to
 * native screens. onViewCreated sets up the WebView, cookies and the "AndroidInterface" bridge.
 * onResume reloads the page that matches MainActivity.typeShoppingCart. The WebViewClient catches
 * product, login, order-history and payment-app URLs and sends them to native screens, tabs or
 * other apps. A back-press callback is on only while the fragment is resumed; it walks WebView
 * history when checkWebViewCanGoBack allows it and otherwise returns to the first tab.
 */
package com.seldedex.ma2.custom.view.shoppingCart

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope

import bz.grail.common.GrlSharedInfoManager

import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.eventBus.EventOpenRestockReduce
import com.seldedex.ma2.custom.plugin.DearoneAmplitudeWebInterface
import com.seldedex.ma2.custom.view.appBarCommon.AppBarViewModel
import com.seldedex.ma2.custom.view.favorite.EventAddNewFavorite
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.databinding.FragmentShoppingCartBinding
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.PackageUltils
import com.seldedex.ma2.utils.LogUtils
import com.seldedex.ma2.utils.NetworkUtils

import java.net.URISyntaxException

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.greenrobot.eventbus.EventBus

class ShoppingCartFragment : BaseFragment<FragmentShoppingCartBinding>(), HomeListener {
    /**
     * Cookie names that addCookies copies from GrlSharedInfoManager into the WebView's cookie
     * store for the base URL. Keys with a null stored value are skipped, not written as empty.
     */
    private val cookieKeys = listOf(
        GrlSharedInfoManager.V3_COMM_015,
        GrlSharedInfoManager.V3_COMM_005,
        GrlSharedInfoManager.V3_COMM_017,
        GrlSharedInfoManager.V3_COMM_021,
        GrlSharedInfoManager.V3_COMM_012,
        GrlSharedInfoManager.V3_COMM_014,
        GrlSharedInfoManager.V3_MEM_002,
    )

    /**
     * Scoped to this fragment, unlike sharedViewModel, which comes from the activity so its data
     * is shared with MainActivity.
     */
    private val mViewModel: ShoppingCartViewModel by lazy {
        ViewModelProvider(this).get(ShoppingCartViewModel::class.java)
    }
    private val viewModelAppbar: AppBarViewModel by lazy {
        ViewModelProvider(this).get(AppBarViewModel::class.java)
    }
    private lateinit var sharedViewModel: SharedViewModel
    /**
     * Last URL that onResume loaded. For types 2 and 3, checkWebViewCanGoBack compares the current
     * page against it to tell whether the user has left the deep-link entry page.
     */
    private var urlRequest = ""
    private var typeScreen = 0

    companion object {
        private var instance: ShoppingCartFragment? = null

        @JvmStatic
        fun newInstance(): ShoppingCartFragment {
            // Each call returns a new fragment object.
            return ShoppingCartFragment()
        }

        const val TYPE_ORDER_HISTORY = 3

        const val INTENT_PAYMENT = "intent://payment"
        const val PAYPAY_PAYMENT = "paypay://payment"
        const val MARKET_DETAIL = "market://details"
        const val PAYPAY_APP_PACKAGE_ID = "jp.ne.paypay.android.app"
        const val TYPE_LOGIN = "login"
        const val TYPE_CHECKOUT_SUCCESS = "order-complete/"
        const val BTN_CHECKOUT_SUCCESS =
            """
            document.querySelector('.box-checkout-success-btn .btn-large').onclick = () => window.AndroidInterface.onContinueShopping();
        """

        const val PATH = "/"

        const val CONTINUE_SHOPPING_SCRIPT =
            """
            document.querySelector('.box-payment-trigger .color-white').onclick = function() {
                window.AndroidInterface.onContinueShopping();
            };
        """

        const val PRD_PAYPAY_HOST = "www.paypay.ne.jp"
        const val STG_PAYPAY_HOST = "stg-www.sandbox.paypay.ne.jp"

        const val UNISIZE_SDK_VERSION = "unisizeSDK v2.0.0"
    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentShoppingCartBinding {
        return FragmentShoppingCartBinding.inflate(inflater, container, false)
    }

    /**
     * Created disabled. onResume enables it and onPause disables it, so only the resumed fragment
     * handles back presses.
     */
    private val onBackPressedListener = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            try {
                // History back is used only when the WebView has history and the per-type rule in
                // checkWebViewCanGoBack allows it. For example, on the cart page in type 0 the
                // rule says no, so back switches to the first tab instead.
                if (binding?.webView?.canGoBack() == true && checkWebViewCanGoBack()) {
                    binding?.webView?.goBack()
                } else {
                    if (activity is MainActivity) {
                        (activity as MainActivity).chooseTabBottomNavigation(MainActivity.nav_graph.dest.tab1)
                    }
                }
            } catch (e: Exception) {
                // Back-press failures are only logged, so a bad binding or activity state does not
                // crash the app.
                LogUtils.e(e.stackTraceToString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come from requireActivity(), not from this, so the cart data and config flows are
        // the same instances MainActivity uses.
        this.sharedViewModel = ViewModelProviders.of(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webView.apply {
            this.webChromeClient = WebChromeClient()
            // Routes every navigation through webViewLifecycle. Native hand-offs and the loading
            // overlay depend on this client being set before any loadUrl.
            this.webViewClient = webViewLifecycle

            settings.domStorageEnabled = true
            settings.javaScriptEnabled = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            settings.databaseEnabled = true
            settings.allowContentAccess = true
            settings.allowFileAccess = true
            settings.mediaPlaybackRequiresUserGesture = false

            // Appends the SDK marker to the default user agent rather than replacing it, so pages
            // still see the normal WebView agent.
            settings.userAgentString = "${settings.userAgentString} $UNISIZE_SDK_VERSION"
            clearCache(true)
        }
        // Cookies are written after the cache is cleared and before the first load, so the first
        // request already carries them.
        addCookies()
        // The two injected scripts call window.AndroidInterface.onContinueShopping(), so the
        // bridge name here must match the name used in those scripts.
        binding.webView.addJavascriptInterface(JavaScriptEventInterface(), "AndroidInterface")
        binding.webView.loadUrl(requireContext().getString(R.string.grl_home_shopping_cart))

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // not added twice when the view is recreated.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedListener)
    }

    override fun onResume() {
        super.onResume()
        // The pager keeps every page alive; only the page shown takes back presses.
        onBackPressedListener.isEnabled = true
        binding.appbarCommon.getKeywordAppbar()
        // Rewritten on every resume so that cookie values stored since the last visit, such as
        // after a login, reach the next page load.
        addCookies()
        // The overlay stays up until onPageFinished, onReceivedError or onReceivedHttpError hides
        // it.
        binding.loadingLayout.visibility = View.VISIBLE
        binding.progressLoading.visibility = View.VISIBLE
        binding.webView.addJavascriptInterface(DearoneAmplitudeWebInterface(), "AnalyticsInterface")
        if (activity is MainActivity) {
            (activity as MainActivity).bindProviders(this)
        }
        // 0 loads the cart. 1 loads checkout, but only for a logged-in user and only after
        // checkAuthConfirm calls back. 2 and 3 load a one-time deep-link URL.
        when ((activity as MainActivity).typeShoppingCart) {
            0 -> {
                urlRequest = activity?.getString(R.string.grl_home_shopping_cart).toString()
                binding.webView.loadUrl(urlRequest)
            }
            1 -> {
                if (GrlSharedInfoManager.isLoggedIn()) {
                    sharedViewModel.getDataCart()
                    if (activity is MainActivity) {
                        (activity as MainActivity).checkAuthConfirm {
                            urlRequest = activity?.getString(R.string.grl_checkout_entry_url).toString()
                            binding.webView.loadUrl(urlRequest)
                        }
                    }
                } else {
                    (activity as MainActivity).typeShoppingCart = 0
                    urlRequest = activity?.getString(R.string.grl_home_shopping_cart).toString()
                    binding.webView.loadUrl(urlRequest)
                }
            }
            2 -> {
                (activity as MainActivity).deeplinkShoppingCartURL?.let {
                    urlRequest = it
                    binding.webView.loadUrl(urlRequest)
                }
                (activity as MainActivity).deeplinkShoppingCartURL = null
            }
            3 -> {
                (activity as MainActivity).deeplinkShoppingCartURL?.let {
                    urlRequest = it
                    binding.webView.loadUrl(urlRequest)
                }
                (activity as MainActivity).deeplinkShoppingCartURL = null
            }
        }
    }

    override fun onPause() {
        super.onPause()
        onBackPressedListener.isEnabled = false
    }

    override fun initialize() {
        setAppBarCommon()
        mViewModel.setMiniCartData()
    }

    private fun setAppBarCommon() {
        binding.appbarCommon.apply {
            this.setViewModelAppbar(this@ShoppingCartFragment.viewModelAppbar)
            this.setBasicEventAppBar(requireActivity())
            this.setAppbarClickEvent(this, requireActivity())
        }
        // Both collectors run in the view lifecycle scope, so they stop when the view is destroyed
        // and start again with the new view.
        sharedViewModel.listKeywordPopular.onEach {
            binding.appbarCommon.setDataKeywordPopular(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        sharedViewModel.highConfig.onEach {
            if (it != null) {
                val promotionString = sharedViewModel.getPromotionString(it)
                val hasPromotion = promotionString.isNullOrBlank().not()
                (binding.webView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, if (hasPromotion) 80F else 60F, resources.displayMetrics).toInt()
                }
                binding.appbarCommon.setPromotion(promotionString)
            } else {
                (binding.webView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60F, resources.displayMetrics).toInt()
                }
                binding.appbarCommon.setPromotion(null)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private val webViewLifecycle = object : WebViewClient() {
        // Branches are checked in order and the first match wins. Returning true cancels the
        // WebView load; returning false lets the WebView load the URL itself.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            when {
                // The site root, with or without its trailing slash, goes to the home tab instead
                // of loading in the cart WebView.
                request?.url.toString() == getString(R.string.grl_base_url) || request?.url.toString() == getString(R.string.grl_base_url).removeSuffix("/") -> {
                    (activity as MainActivity).chooseTabBottomNavigation(MainActivity.nav_graph.dest.tab1)
                    return true
                }
                request?.url.toString().contains(TYPE_LOGIN) -> {
                    (activity as MainActivity).typeShoppingCart = 1
                    if (activity is MainActivity) {
                        (activity as MainActivity).also {
                            it.navigateToLogin()
                        }
                    }
                    return true
                }
                // "disp/item/" URLs also contain "item/", so they are excluded here and handled by
                // the next branch with the flag set to true.
                request?.url.toString().contains("item/") && !request?.url.toString().contains("disp/item/") -> {
                    // The last path segment is used as the product identifier; for
                    // ".../item/ABC123" it is "ABC123". An empty segment lets the WebView load the
                    // URL normally.
                    request?.url?.lastPathSegment?.let {
                        if (it.isEmpty()) {
                            return false
                        }
                        val intent = requireContext().let { context ->
                            ProductDetailActivity.createIntent(context, it, false)
                        }
                        activity?.startActivity(intent)
                        return true
                    }
                    return false
                }
                request?.url.toString().contains("disp/item/") -> {
                    request?.url?.lastPathSegment?.let {
                        if (it.isEmpty()) {
                            return false
                        }
                        val intent = requireContext().let { context ->
                            ProductDetailActivity.createIntent(context, it, true)
                        }
                        activity?.startActivity(intent)
                        return true
                    }
                    return false
                }
                request?.url.toString().contains("/member-service/order-history/") -> {
                    // Sticky so the my-page screen still gets TYPE_ORDER_HISTORY (3) if it
                    // subscribes only after the tab switch.
                    EventBus.getDefault().postSticky(EventOpenRestockReduce(TYPE_ORDER_HISTORY))
                    (activity as MainActivity).chooseTabBottomNavigation(MainActivity.TAB_MY_PAGE)
                    return true
                }
                request?.url.toString().contains(MARKET_DETAIL) -> {
                    // Store links are consumed without opening anything.
                    return true
                }
                request?.url.toString().contains(PAYPAY_PAYMENT) -> {
                    val intent = try {
                        // The whole URL is parsed into an Intent. A URISyntaxException just
                        // consumes the navigation so the WebView does not try to load the custom
                        // scheme.
                        PackageUltils.parseBrowsableIntent((request?.url ?: "").toString())
                    } catch (e: URISyntaxException) {
                        return true
                    }
                    if (intent != null) {
                        try {
                            // 遷移先大丈夫なら遷移に成功する
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // アプリがない場合、intentのpackageページ(marketアプリが開く予定
                            val uri = Uri.parse("${MARKET_DETAIL}?id=" + intent.`package`)
                            val intentMarket = Intent(Intent.ACTION_VIEW, uri)
                            intentMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intentMarket)
                        }
                    } else {
                        Toast.makeText(context, "アプリケーションは利用できません。", Toast.LENGTH_SHORT).show()
                    }
                    return true
                }
                request?.url.toString().contains(INTENT_PAYMENT) -> {
                    val packages = request?.url?.toString()?.split(";")
                    val pack = packages?.find {
                        it.startsWith("package=")
                    }
                    val packInfo = pack?.substringAfter("package=")
                    // Without a package segment nothing is launched, but the navigation is still
                    // consumed by the return true below.
                    packInfo?.let {
                        val intent2 = try {
                            PackageUltils.parseBrowsableIntent((request?.url ?: "").toString())
                        } catch (e: URISyntaxException) {
                            return true
                        }
                        if (intent2 != null) {
                            try {
                                startActivity(intent2)
                            } catch (e: ActivityNotFoundException) {
                                // アプリがない場合、intentのpackageページ(marketアプリが開く
                                val uri = Uri.parse("${MARKET_DETAIL}?id=" + intent2.`package`)
                                val intentMarket = Intent(Intent.ACTION_VIEW, uri)
                                intentMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intentMarket)
                            }
                        } else {
                            Toast.makeText(context, "アプリケーションは利用できません。", Toast.LENGTH_SHORT).show()
                        }
                    }

                    return true
                }
                request?.url.toString().contains("intent://") -> {
                    try {
                        val intent3 = PackageUltils.parseBrowsableIntent(request?.url.toString())
                        // アプリが存在するかどうか
                        val isExistApp = activity?.packageManager?.let {
                            // resolveActivity returns null when no installed app can handle the
                            // intent, which selects the fallback path below.
                            intent3.resolveActivity(it)
                        }
                        if (isExistApp != null) {
                            // アプリあり -> アプリ起動
                            startActivity(intent3)
                        } else {
                            // アプリなし
                            // browser_fallback_url のパラメータを取得してブラウザー起動
                            val fallbackUrl = intent3.getStringExtra("browser_fallback_url")
                            // With no app and no fallback URL nothing opens, yet the navigation is
                            // still consumed.
                            if (fallbackUrl != null) {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)))
                            }
                        }
                        return true
                    } catch (e: Exception) {
                        Toast.makeText(context, "アプリケーションは利用できません。", Toast.LENGTH_SHORT).show()
                        e.printStackTrace()
                    }
                    // Reached only after an exception, so the WebView then tries to load the
                    // intent URL itself.
                    return false
                }
            }

            // These three checks run only for URLs that no branch above returned for. They are
            // independent, so a URL matching more than one sends the event and refreshes the cart
            // once per match.
            if (request?.url.toString().contains(getString(R.string.grl_shopping_cart))) {
                EventBus.getDefault().postSticky(EventAddNewFavorite(true))
                (activity as MainActivity).getDataCart()
            }
            if (request?.url.toString().contains(TYPE_CHECKOUT_SUCCESS)) {
                EventBus.getDefault().postSticky(EventAddNewFavorite(true))
                (activity as MainActivity).getDataCart()
            }
            // Any navigation outside the base URL also refreshes the cart badge data.
            if (request?.url.toString().contains(getString(R.string.grl_base_url)).not()) {
                EventBus.getDefault().postSticky(EventAddNewFavorite(true))
                (activity as MainActivity).getDataCart()
            }

            // A payment host page also gets the installed payment app launched with the same URL
            // as data. getLaunchIntentForPackage returns null when the app is missing.
            if (request?.url?.host?.contains(STG_PAYPAY_HOST) == true ||
                request?.url?.host?.contains(PRD_PAYPAY_HOST) == true
            ) {
                val intent = context?.packageManager?.getLaunchIntentForPackage(PAYPAY_APP_PACKAGE_ID)
                if (intent != null) {
                    try {
                        intent.data = request?.url
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                    } catch (e: android.content.ActivityNotFoundException) {}
                }
                // Returns false even after the app is launched, so the WebView still loads the
                // payment page.
                return false
            }

            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            binding.loadingLayout.visibility = View.GONE
            binding.progressLoading.visibility = View.GONE
            // Runs after each finished page, so the identifier is injected again on every page,
            // including after in-site navigation.
            addUnisizeBeidCookie()
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            // Runs on every resource load so the click handlers get attached once the buttons
            // appear. Until then querySelector finds nothing and the script fails inside the page
            // without affecting the app.
            binding.webView.evaluateJavascript(CONTINUE_SHOPPING_SCRIPT) {}
            binding.webView.evaluateJavascript(BTN_CHECKOUT_SUCCESS) {}
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            binding.loadingLayout.visibility = View.GONE
            binding.progressLoading.visibility = View.GONE

            // The error dialog appears only when the network is down and checkIsTabNavigation(5)
            // is true. OK returns the user to the first tab.
            if (!NetworkUtils.isNetworkAvailable()) {
                if ((activity as MainActivity).checkIsTabNavigation(5)) {
                    DialogUtils.getInstance().showExceptionDialog(
                        requireContext(),
                        getString(R.string.grl_title_error_network),
                        getString(R.string.grl_msg_error_network),
                        onOkClick = {
                            (activity as MainActivity).chooseTabBottomNavigation(MainActivity.nav_graph.dest.tab1)
                        }
                    )
                }
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            binding.loadingLayout.visibility = View.GONE
            binding.progressLoading.visibility = View.GONE

            // Same handling as onReceivedError: an HTTP error with a working network only hides
            // the loader.
            if (!NetworkUtils.isNetworkAvailable()) {
                if ((activity as MainActivity).checkIsTabNavigation(5)) {
                    DialogUtils.getInstance().showExceptionDialog(
                        requireContext(),
                        getString(R.string.grl_title_error_network),
                        getString(R.string.grl_msg_error_network),
                        onOkClick = {
                            (activity as MainActivity).chooseTabBottomNavigation(MainActivity.nav_graph.dest.tab1)
                        }
                    )
                }
            }
        }
    }

    private fun addUnisizeBeidCookie() {
        val beidValue = GrlSharedInfoManager.getUnisizeBeid()
        // An empty or null stored list becomes "[]", so the page always reads a JSON array from
        // localStorage.
        val itemsValue = GrlSharedInfoManager.getUnisizeRecommendedItems().let {
            if (it.isNullOrEmpty()) "[]" else it
        }

        val script = """
        var date = new Date();
        date.setTime(date.getTime() + (365 * 24 * 60 * 60 * 1000));
        var expires = "; expires=" + date.toUTCString();

        document.cookie = "_unisize_beid=$beidValue; path=/; expires=" + expires;

        if (typeof(Storage) !== "undefined") {
            localStorage.setItem('_unisize_beid', '$beidValue');
            localStorage.setItem('_unisize_recommended_items', '$itemsValue');
        }
    """.trimIndent()

        // WebView methods must be called on the UI thread, so the script is posted there instead
        // of run from the caller's thread.
        activity?.runOnUiThread {
            binding.webView.evaluateJavascript(script, null)
        }
    }

    private fun addCookies() {
        val baseUrl = requireContext().getString(R.string.grl_base_url)
        val cookieManager = CookieManager.getInstance()
        // Always set, even when no stored keys have values, so the site can see that the page is
        // shown inside the app.
        cookieManager.setCookie(baseUrl, "V3_isApp=true")
        for (key in cookieKeys) {
            GrlSharedInfoManager.getCookie(key)?.let { value ->
                cookieManager.setCookie(baseUrl, "$key=$value")
            }
        }
        // Saves the cookies to persistent storage so they survive until the next load and a
        // process restart.
        cookieManager.flush()
    }

    /**
     * HomeListener hook that MainActivity reaches through bindProviders; it refreshes the badge on
     * this fragment's app bar.
     */
    override fun setBadge() {
        binding.appbarCommon.setBadge()
    }

    /**
     * Decides per MainActivity.typeShoppingCart whether history back is allowed. Type 0 blocks it
     * on "/cart" pages and type 1 on "/order/order-info" pages. Types 2 and 3 block it only on the
     * deep-link URL itself. A null URL blocks back for types 0 and 1 but allows it for 2 and 3,
     * because the string "null" never equals urlRequest.
     */
    private fun checkWebViewCanGoBack(): Boolean {
        when ((activity as MainActivity).typeShoppingCart) {
            0 -> {
                if (binding.webView.url?.contains("/cart") == false) {
                    return true
                }
            }
            1 -> if (binding.webView.url?.contains("/order/order-info") == false) return true
            2 -> if (binding.webView.url.toString() != urlRequest) return true
            3 -> if (binding.webView.url.toString() != urlRequest) return true
        }
        // Reached when the current page is one of those entry pages, or for any other type, so the
        // back press switches to the first tab.
        return false
    }
}
