/*
 * Runs a registration web flow in a WebView and hands its outcome back to the app. The start URL
 * arrives through createIntent and the intent extra, and it is kept in the companion's linkUrl,
 * which isAppHost also reads. The WebViewClient watches pages on app hosts. A URL containing the
 * completion path copies that page's cookies into GrlSharedInfoManager and marks success. A login
 * URL posts the enkey as a sticky event and swaps this screen for LoginActivity. Once success is
 * set, the toolbar and system back buttons close the screen instead of stepping back through web
 * history.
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
import com.seldedex.ma2.base.BaseActivity
import com.seldedex.ma2.custom.eventBus.EventRegisterSuccess
import com.seldedex.ma2.custom.plugin.DearoneAmplitudeWebInterface
import com.seldedex.ma2.custom.view.home.pickup.PickupViewModel
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.databinding.ActivityRegisterWebViewBinding

import org.greenrobot.eventbus.EventBus

class RegisterWebViewActivity :
    BaseActivity<PickupViewModel, ActivityRegisterWebViewBinding>() {

    /**
     * Set by either completion check in the client; afterwards back navigation finishes the
     * activity rather than returning to earlier form pages.
     */
    private var isRegisterSuccess: Boolean = false
    override fun initialize() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, linkUrl keeps whatever value createIntent last stored in the
        // companion.
        intent.getStringExtra(EXTRA_LINK_URL)?.let { linkUrl = it }
        val cookieManager = CookieManager.getInstance()
        binding.webView.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                setDatabaseEnabled(true)
                allowContentAccess = true
                allowFileAccess = true
                mediaPlaybackRequiresUserGesture = false
                javaScriptCanOpenWindowsAutomatically = true
            }
            clearCache(true)
            // Pages can call this object from JavaScript under the name AnalyticsInterface.
            addJavascriptInterface(DearoneAmplitudeWebInterface(), "AnalyticsInterface")
        }
        binding.mtWebView.setNavigationOnClickListener {
            if (binding.webView.canGoBack() && !isRegisterSuccess) {
                binding.webView.goBack()
            } else {
                finish()
            }
        }

        cookieManager.setAcceptCookie(true)
        // Existing cookies are wiped before loading, and addCookies sets the app marker cookie
        // only after this call.
        cookieManager.removeAllCookies(null)

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Invalid or null URLs leave the toolbar title unchanged.
                if (URLUtil.isValidUrl(url)) {
                    val mTitle = view?.title
                    val mTitle2 = view?.title
                    // Blank pages and titles that are just a URL are shown without a title
                    if ((view == null || mTitle == null || !mTitle.contains("about:blank")) &&
                        (view == null || mTitle2 == null || !mTitle2.contains("https://"))
                    ) binding.mtWebView.title = view?.title else binding.mtWebView.title = ""
                }
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                // Catches the completion path even when it loads as a sub-resource, not only as a
                // navigation; for example, an app-host URL ending in member/complete saves its
                // cookies.
                if (isAppHost(url) && url.toString().contains(TYPE_COMPLETE)) {
                    val cookieString = cookieManager.getCookie(url).orEmpty()
                    val cookiesList = parseCookieString(cookieString)
                    cookiesList.forEach { (key, value) ->
                        GrlSharedInfoManager.saveCookie(key, value)
                    }
                    isRegisterSuccess = true
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning false lets the WebView load off-host links itself, with no completion
                // or login handling.
                if (!isAppHost(request?.url?.toString())) {
                    return false
                }
                if (request?.url.toString().contains(TYPE_COMPLETE)) {
                    val cookieString = cookieManager.getCookie(request?.url.toString()).orEmpty()
                    val cookiesList = parseCookieString(cookieString)
                    cookiesList.forEach { (key, value) ->
                        GrlSharedInfoManager.saveCookie(key, value)
                    }
                    isRegisterSuccess = true
                }
                if (request?.url.toString().contains(TYPE_LOGIN)) {
                    // Takes the text after the last "enkey="; for example, ".../login/?enkey=abc"
                    // yields "abc", while "enkey=abc&x=1" yields "abc&x=1".
                    val enkey = request?.url.toString().split("enkey=").last()
                    // A sticky event stays held by EventBus, so a subscriber that registers after
                    // this screen finishes still receives it.
                    EventBus.getDefault().postSticky(EventRegisterSuccess(enkey))
                    finish()
                    startActivity(
                        LoginActivity.createIntent(this@RegisterWebViewActivity)
                    )
                    // True stops the WebView from loading the login URL, since the native login
                    // screen takes over.
                    return true
                }
                return false
            }
        }

        // Runs before loadUrl so the first request to the base URL can carry V3_isApp=true.
        addCookies()
        binding.webView.loadUrl(linkUrl)

        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (binding.webView.canGoBack() && !isRegisterSuccess) {
                        binding.webView.goBack()
                    } else {
                        finish()
                    }
                }
            }
        )
    }

    override fun getViewBinding(): ActivityRegisterWebViewBinding {
        return ActivityRegisterWebViewBinding.inflate(layoutInflater)
    }

    /**
     * Splits on "; " and then on "=", keeping only entries with exactly two parts; for example,
     * "a=1; b=x=y; c" gives only (a, 1), and an empty string gives an empty list.
     */
    fun parseCookieString(cookieString: String): List<Pair<String, String>> {
        val cookiesList = mutableListOf<Pair<String, String>>()
        val cookies = cookieString.split("; ")
        for (cookie in cookies) {
            val cookieParts = cookie.split("=")
            if (cookieParts.size == 2) {
                cookiesList.add(Pair(cookieParts[0], cookieParts[1]))
            }
        }
        return cookiesList
    }

    private fun isAppHost(url: String?): Boolean {
        val host = url?.let { Uri.parse(it).host } ?: return false
        // Matches hosts case-insensitively against the base URL resource and the current linkUrl;
        // a URL with no host returns false.
        return listOf(getString(R.string.grl_base_url), linkUrl).any {
            Uri.parse(it).host.equals(host, ignoreCase = true)
        }
    }

    private fun addCookies() {
        val url = getString(R.string.grl_base_url)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setCookie(url, "V3_isApp=true")
        cookieManager.flush()
    }

    companion object {
        const val TYPE_COMPLETE = "member/complete"
        const val TYPE_LOGIN = "login/?enkey="
        private const val EXTRA_LINK_URL = "linkUrl"
        /**
         * Companion storage means every instance shares this value, and each call to createIntent
         * replaces it.
         */
        private var linkUrl = ""
        fun createIntent(context: Context, linkUrl: String): Intent {
            this.linkUrl = linkUrl
            return Intent(context, RegisterWebViewActivity::class.java)
                .putExtra(EXTRA_LINK_URL, linkUrl)
        }
    }
}
