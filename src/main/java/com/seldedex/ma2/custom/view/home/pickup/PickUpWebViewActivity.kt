/*
 * Hosts a WebView that shows a pickup page, taking its URL from the launching Intent that
 * createIntent builds. onCreate configures the WebView, registers two JavaScript bridges and loads
 * the page, and the webViewLifecycle client then drives the UI as the page loads. The first time a
 * probe finds the detail element visible, the client hides the loading layout and injects
 * clickItemScript, which sends item taps back through AndroidInterface. The shared jsExecuted flag
 * limits that injection to once per page load.
 */
package com.seldedex.ma2.custom.view.home.pickup

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View.GONE
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.seldedex.ma2.base.BaseActivity
import com.seldedex.ma2.custom.plugin.DearoneAmplitudeWebInterface
import com.seldedex.ma2.databinding.ActivityPickUpWebViewBinding

class PickUpWebViewActivity : BaseActivity<PickupViewModel, ActivityPickUpWebViewBinding>() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.apply {
            webView.settings.apply {
                domStorageEnabled = true
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                databaseEnabled = true
                allowContentAccess = true
                allowFileAccess = false
                mediaPlaybackRequiresUserGesture = false
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
            }
            // The cache is wiped before the first load, so this launch still fetches from the
            // network even though cacheMode prefers cached copies.
            webView.clearCache(true)
            webView.webViewClient = webViewLifecycle
            // The name "AndroidInterface" must match the object that clickItemScript calls as
            // window.AndroidInterface.onClickItem.
            webView.addJavascriptInterface(JavaScriptOnCloseInterface(this@PickUpWebViewActivity), "AndroidInterface")
            webView.addJavascriptInterface(DearoneAmplitudeWebInterface(), "AnalyticsInterface")
            mtWebView.setNavigationOnClickListener {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    finish()
                }
            }
            // The Intent extra takes priority. The companion linkUrl is used only when the extra
            // is missing, and it is empty if createIntent never ran in this process.
            webView.loadUrl(this@PickUpWebViewActivity.intent.getStringExtra(EXTRA_LINK_URL) ?: linkUrl)
            swipeRefresh.setOnRefreshListener { webView.reload() }
        }
    }

    private val webViewLifecycle = object : WebViewClient() {
        // Returning true cancels every navigation the page starts itself, so following a link
        // never replaces the page shown here. Item taps reach native code through clickItemScript
        // instead.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Re-arms the one-shot injection for the new page, including reloads from
            // pull-to-refresh.
            jsExecuted = false
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            // This runs for every loaded resource. evaluateJavascript returns the script's last
            // value JSON-encoded: "true" when the element is displayed, "false" when it has
            // display:none, and "null" when it is absent. Only the first of these matches SHOWED.
            binding.webView.evaluateJavascript(checkLoadingVisibility) {
                if (it == SHOWED && !jsExecuted) {
                    jsExecuted = true
                    binding.llLoading.visibility = GONE
                    binding.webView.evaluateJavascript(clickItemScript) {}
                }
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            binding.swipeRefresh.isRefreshing = false
            if (URLUtil.isValidUrl(url)) {
                if (view?.title?.contains("about:blank") != true
                    && view?.title?.contains("https://") != true
                ) {
                    binding.mtWebView.title = view?.title
                } else {
                    binding.mtWebView.title = ""
                }
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Without this, a failed load would leave the loading layout showing, because
            // otherwise only a successful probe hides it.
            binding.llLoading.visibility = GONE
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            binding.llLoading.visibility = GONE
        }

    }

    override fun getViewBinding(): ActivityPickUpWebViewBinding =
        ActivityPickUpWebViewBinding.inflate(layoutInflater)

    override fun initialize() {

    }

    companion object {
        private var isShowExceptionDialog = false
        private var linkUrl = ""
        private const val EXTRA_LINK_URL = "linkUrl"

        fun createIntent(context: Context, linkUrl: String): Intent {
            // The URL is kept in the Intent so it survives process death, and is also stored in
            // the companion object as a fallback.
            this.linkUrl = linkUrl
            return Intent(context, PickUpWebViewActivity::class.java).putExtra(EXTRA_LINK_URL, linkUrl)
        }

        const val checkLoadingVisibility = """
            var element = document.querySelector('.contents-item-detail');
            var isVisible = element && window.getComputedStyle(element).getPropertyValue('display') !== 'none';
            isVisible;
        """
        const val SHOWED = "true"

        /**
         * Kept in the companion object, so every instance of this activity shares it.
         */
        private var jsExecuted = false
        /**
         * Gives each .box element an onclick that passes the href of its first anchor to
         * onClickItem. A box without an anchor does nothing when tapped, and boxes added after
         * injection get no handler.
         */
        const val clickItemScript = """
            var listItem = document.querySelectorAll('.box');
            for(let i = 0; i<listItem.length ; i++){
                listItem[i].onclick = function() {                               
                    var anchorElement = this.querySelector('a');
                    if (anchorElement) {                       
                        var hrefValue = anchorElement.getAttribute('href');
                        window.AndroidInterface.onClickItem(hrefValue);
                    }
                };         
            }          
        """

    }
}
