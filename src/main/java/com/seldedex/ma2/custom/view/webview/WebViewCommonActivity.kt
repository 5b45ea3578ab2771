/*
 * Shows one web page, whose URL arrives as an intent extra, in a WebView under a toolbar that
 * displays the page title. onCreate configures the WebView, installs the client, copies stored
 * cookies onto the link and only then loads it. The client's shouldOverrideUrlLoading keeps app
 * schemes and certain site paths out of the WebView. It hands them to other apps, or brings
 * MainActivity back, often posting a sticky EventBus event with the URL. Toolbar navigation and
 * system back share one rule in goBackActivityWebView.
 */
package com.seldedex.ma2.custom.view.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback

import bz.grail.common.GrlSharedInfoManager

import com.seldedex.ma2.R
import com.seldedex.ma2.api.task.GetCookiesTask
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.NewCookieCallback
import com.seldedex.ma2.base.BaseActivity
import com.seldedex.ma2.custom.eventBus.EventBackHome
import com.seldedex.ma2.custom.eventBus.EventOpenDeepLink
import com.seldedex.ma2.custom.view.home.pickup.PickupViewModel
import com.seldedex.ma2.databinding.ActivityWebViewCommonBinding
import com.seldedex.ma2.utils.PackageUltils
import com.seldedex.ma2.utils.WebViewConstants
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

import org.greenrobot.eventbus.EventBus

class WebViewCommonActivity: BaseActivity<PickupViewModel, ActivityWebViewCommonBinding>() {

    companion object {
        private const val EXTRA_LINK_URL = "extra_link_url"
        /**
         * Builds the intent this screen reads. If the extra is missing, linkUrl falls back to an
         * empty string.
         */
        fun createIntent(context: Context, linkUrl: String): Intent {
            return Intent(context, WebViewCommonActivity::class.java)
                .putExtra(EXTRA_LINK_URL, linkUrl)
        }
    }

    /**
     * Lazy, so the intent is read on first use in onCreate rather than at construction. A missing
     * extra yields "", which is still passed to addCookies and loadUrl.
     */
    private val linkUrl: String by lazy { intent.getStringExtra(EXTRA_LINK_URL) ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webSettings = binding.webView.settings
        webSettings.domStorageEnabled = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.databaseEnabled = true
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        webSettings.javaScriptEnabled = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Passing true also clears the cache's disk files. So LOAD_CACHE_ELSE_NETWORK, set above,
        // works from an emptied cache each time the screen is created.
        binding.webView.clearCache(true)
        binding.mtWebView.setNavigationOnClickListener {
            goBackActivityWebView()
        }
        // The callback is created enabled, so every system back press goes through
        // goBackActivityWebView instead of the default finish.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBackActivityWebView()
            }
        })
        binding.webView.webViewClient = webViewClientCallBack
        // Cookies are set before loadUrl so the first request for linkUrl already carries them.
        addCookies(linkUrl)
        binding.webView.loadUrl(linkUrl)
    }

    override fun initialize() {
    }

    /**
     * If the starting link contains any entry of URL_GRL_SNS, the screen closes even when the
     * WebView has history. The list is checked only when canGoBack is true; with no history the
     * screen finishes anyway.
     */
    private fun goBackActivityWebView() {
        if (binding.webView.canGoBack()) {
            for (urlContain in WebViewConstants.URL_GRL_SNS) {
                if (linkUrl.contains(urlContain)) {
                    finish()
                    return
                }
            }
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    override fun getViewBinding() = ActivityWebViewCommonBinding.inflate(layoutInflater)

    // Web View Client call back
    private val webViewClientCallBack = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            if (URLUtil.isValidUrl(url)) {
                if (view?.title?.contains("about:blank") == true || view?.title?.contains("https://") == true) {
                    binding.mtWebView.title = ""
                } else {
                    binding.mtWebView.title = view?.title
                }
            }
        }

        // Returning true cancels the WebView's own load; false lets it proceed. Checks run top to
        // bottom and the first match wins. For example, a URL containing both grail.bz/login and
        // member-service/mypage takes the login branch.
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request becomes the string "null", which matches no check below, so the
            // method returns false.
            val url = request?.url.toString()
            if (url.startsWith("fb://")) {
                return true
            }
            // Facebook intent links are replaced by the Facebook URL from resources, opened in
            // Chrome Custom Tabs. Other intent links are tried in the Instagram app, and if that
            // fails the WebView reloads linkUrl.
            if (url.startsWith("intent://")) {
                if (url.contains("scheme=fb")) {
                    val newUrl: Uri = Uri.parse(getString(R.string.grl_home_sns_facebook_url))
                    NautilusWebHelper.launchUrl(
                        this@WebViewCommonActivity,
                        newUrl,
                        URLBrowseType.CHROME_CUSTOM_TABS
                    )
                } else {
                    if (!PackageUltils.openInsgramApp(this@WebViewCommonActivity, url)) {
                        binding.webView.loadUrl(linkUrl)
                    }
                }
                return true
            }
            // The prefix is "mailto" without a colon, so any URL starting with those letters goes
            // to openOtherApp.
            if (url.startsWith("line://") || url.startsWith("mailto")) {
                if (!PackageUltils.openOtherApp(this@WebViewCommonActivity, url)) {
                    binding.webView.loadUrl(linkUrl)
                }
                return true
            }

            if (url.contains("grail.bz/login")) {
                val notifyIntent =
                    Intent(this@WebViewCommonActivity, MainActivity::class.java).apply {
                        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity. Activities
                        // above it, including this one, are finished, and the intent goes to its
                        // onNewIntent.
                        flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                startActivity(notifyIntent)
                // Sticky, so a subscriber that registers after MainActivity resumes still receives
                // the deep link.
                EventBus.getDefault().postSticky(EventOpenDeepLink(url))
                return true
            }
            // The test is reversed: it matches when url is a substring of the base URL. A url
            // equal to the base URL matches, but the base URL plus a path does not.
            if (getString(R.string.grl_base_url).contains(url)) {
                val notifyIntent =
                    Intent(this@WebViewCommonActivity, MainActivity::class.java).apply {
                        flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                startActivity(notifyIntent)
                return true
            }
            // Tokens are deleted before getNewCookie runs. The home event and MainActivity start
            // happen inside the callback, which may run later if a cookie fetch is needed.
            if(url.contains("member/leave-complete")) {
                GrlSharedInfoManager.deleteAuthTokenInfo();
                GrlSharedInfoManager.deleteSsoTokenInfo();
                getNewCookie {
                    EventBus.getDefault().postSticky(EventBackHome(true, true))
                    val intent = Intent(this@WebViewCommonActivity, MainActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                    startActivity(intent)
                }
                return true
            }

            // Each listed path goes through handleMoveMyPage, so MainActivity receives the URL as
            // a sticky EventOpenDeepLink.
            if (url.contains("member-service/mypage")) {
                handleMoveMyPage(url)
                return true
            } else if (url.contains("member-service/update")) {
                handleMoveMyPage(url)
                return true
            } else if (url.contains("member-service/update-email")) {
                handleMoveMyPage(url)
                return true
            } else if (url.contains("member-address/list")) {
                handleMoveMyPage(url)
                return true
            } else if (url.contains("favorite/itemlist")) {
                handleMoveMyPage(url)
                return true
            } else if (url.contains("favorite/restock-itemlist")) {
                handleMoveMyPage(url)
                return true
            } else if (url.contains("favorite/dnprice-itemlist")) {
                handleMoveMyPage(url)
                return true
            } else if (url.contains("member-service/order-history")) {
                handleMoveMyPage(url)
                return true
            } else if (url.contains("member-service/point")) {
                handleMoveMyPage(url)
                return true
            } else if (url.contains("member-service/friend")) {
                handleMoveMyPage(url)
                return true
            }

            // Any URL not matched above loads normally inside this WebView.
            return false
        }
    }

    /**
     * If the V3_COMM_017 cookie is null or empty, a GetCookiesTask is started for the basic-auth
     * home page, and the callback is wrapped in NewCookieCallback. Otherwise the callback runs at
     * once on the calling thread.
     */
    private fun getNewCookie(callback: () -> Unit) {
        val cookie: String? = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017)
        if (cookie.isNullOrEmpty()) {
            GetCookiesTask(applicationContext.getString(R.string.grl_basic_auth_home_page_url)).execute(
                NewCookieCallback(callback)
            )
        } else {
            callback()
        }
    }

    /**
     * Same steps as the login branch: MainActivity is brought forward first, then the sticky event
     * with the URL is posted.
     */
    private fun handleMoveMyPage(url: String) {
        val notifyIntent = Intent(this@WebViewCommonActivity, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivity(notifyIntent)
        EventBus.getDefault().postSticky(EventOpenDeepLink(url))
    }

    /**
     * Stored values under these keys are copied into the WebView's cookie store, in this order, by
     * addCookies.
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
     * Does nothing when baseUrl contains any URL_GRL_SNS entry. Otherwise it sets V3_isApp=true,
     * then one cookie per key whose stored value is non-null, named by the key's string form.
     * flush persists the cookies before the page loads.
     */
    private fun addCookies(baseUrl: String) {
        if (WebViewConstants.URL_GRL_SNS.any { baseUrl.contains(it) }) return
        val cookieManager = CookieManager.getInstance()
        cookieManager.setCookie(baseUrl, "V3_isApp=true")
        cookieKeys.forEach { key ->
            val valueCookie = GrlSharedInfoManager.getCookie(key)
            if (valueCookie != null) {
                cookieManager.setCookie(baseUrl, "$key=$valueCookie")
            }
        }
        cookieManager.flush()
    }
}
