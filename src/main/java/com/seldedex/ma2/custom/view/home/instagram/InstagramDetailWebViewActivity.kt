/*
 * Shows a web page in a WebView and links the page's scripts to native code. createIntent stores
 * the URL and user name in companion fields and puts the URL in the intent; onCreate sets up the
 * WebView, registers the AndroidInterface and AnalyticsInterface bridges and loads the URL. As
 * resources load, the client keeps checking whether a preview element is visible. The first time
 * it is, the client hides the loading view and injects click listeners that call back through
 * AndroidInterface. Load errors show dialogs that close this activity or the whole task.
 */
package com.seldedex.ma2.custom.view.home.instagram

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.seldedex.ma2.R
import com.seldedex.ma2.base.BaseActivity
import com.seldedex.ma2.custom.plugin.DearoneAmplitudeWebInterface
import com.seldedex.ma2.databinding.ActivityInstagramDetailWebViewBinding
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

class InstagramDetailWebViewActivity :
    BaseActivity<InstagramViewModel, ActivityInstagramDetailWebViewBinding>() {

    companion object {
        /**
         * evaluateJavascript returns the script's value as JSON, so a true result arrives as the
         * string "true". When no element matches, the expression yields null, which arrives as
         * "null" and does not match.
         */
        const val SHOWED = "true"

        /**
         * The script's last expression, isVisible, is the value passed back to the callback.
         */
        const val kCheckDialogInstagramDetailVisibility = """
            var element = document.querySelector('.ecbn-selection-snap-image');
            var isVisible = element && window.getComputedStyle(element).getPropertyValue('display') !== 'none';
            isVisible;
        """

        /**
         * Each product item reports its data-url attribute, name text and normal-price text to
         * onOpenProductDetail, and preventDefault stops the page's own navigation.
         */
        const val kOpenProductDetailScript = """
            var elements = document.querySelectorAll('.ecbn-selection-item-content');
            Array.from(elements).forEach((element) => {              
                element.addEventListener('click', (event) => {
                    let productCode = element.querySelector('.ecbn-selection-item-url').getAttribute('data-url');
                    let productName = element.querySelector('.ecbn-selection-item-name').textContent;
                    let productPrice = element.querySelector('.ecbn-selection-item-normalprice').textContent;
            
                    window.AndroidInterface.onOpenProductDetail(productCode, productName, productPrice);
                    event.preventDefault();
                });
            });
        """

        /**
         * Routes clicks on the preview's close button to onCloseClicked on the native bridge.
         */
        const val kAddOnCloseClickedScript = """
            document.querySelector('.ecbn-selection-preview-close').addEventListener('click', function() {
                window.AndroidInterface.onCloseClicked();
            });
        """

        private const val EXTRA_LINK_URL = "extra_link_url"
        /**
         * These companion fields belong to the class, so every instance of the activity reads and
         * writes the same values.
         */
        private var linkUrl = ""
        private var userName: String? = null
        private var jsExecuted = false
        /**
         * userName is not put in the intent; it reaches the bridge in onCreate only through the
         * companion field that this call sets.
         */
        fun createIntent(
            context: Context,
            linkUrl: String,
            userName: String? = null
        ): Intent {
            this.linkUrl = linkUrl
            this.userName = userName
            return Intent(context, InstagramDetailWebViewActivity::class.java)
                .putExtra(EXTRA_LINK_URL, linkUrl)
        }
    }

    /**
     * Setup is done in onCreate instead.
     */
    override fun initialize() {

    }

    private val webViewLifecycle = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Clearing the flag on each page start lets the scripts be injected again for the new
            // page.
            jsExecuted = false
            binding.lprWebView.visibility = View.VISIBLE
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            // onLoadResource fires once for every resource, so this check runs many times.
            // jsExecuted limits injection to the first positive result after each page start.
            binding.webView.evaluateJavascript(kCheckDialogInstagramDetailVisibility) { result ->
                if(result == SHOWED && !jsExecuted) {
                    jsExecuted = true;
                    binding.llLoading.visibility = View.GONE
                    binding.webView.evaluateJavascript(kAddOnCloseClickedScript) { eval -> }
                    binding.webView.evaluateJavascript(kOpenProductDetailScript) { eval -> }
                }
            }
        }

        // Links outside the shop site are opened in an external app
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A URL whose text lacks the shop substring goes to an external app, and returning
            // true stops the WebView from loading it. Any other URL returns false, so the WebView
            // loads it itself.
            if (!request?.url.toString().contains("shop.example")) {
                NautilusWebHelper.launchUrl(
                    this@InstagramDetailWebViewActivity,
                    Uri.parse((request?.url ?: null).toString()),
                    URLBrowseType.EXTERNAL_APP
                )
                return true
            }
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Resets the bar, so the next load starts from zero.
            binding.lprWebView.progress = 0
            binding.lprWebView.visibility = View.GONE
            // Stops the pull-to-refresh spinner that the listener in onCreate starts.
            binding.swipeRefresh.isRefreshing = false
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // The loading overlay is hidden on any error, including a failed subresource.
            binding.llLoading.visibility = View.GONE
            // The dialog appears only when the network is down; otherwise the error is not shown
            // and the page stays open.
            if (!NetworkUtils.isNetworkAvailable()) {
                DialogUtils.getInstance().showExceptionDialog(
                    this@InstagramDetailWebViewActivity,
                    getString(R.string.grl_title_error_network),
                    getString(R.string.grl_msg_error_network)
                ) {
                    finish()
                }
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            binding.llLoading.visibility = View.GONE
            // Only main-frame responses lead to a dialog here. A 503 shows the maintenance dialog
            // and a 500 the server-error dialog, and both call finishAffinity. Any other status,
            // or a subresource error, falls through to the network check.
            if (errorResponse != null && errorResponse.statusCode == 503 && request?.isForMainFrame == true) {
                DialogUtils.getInstance().showExceptionDialog(
                    this@InstagramDetailWebViewActivity,
                    getString(R.string.grl_maintain_dialog_title),
                    getString(R.string.grl_maintain_error_message)
                ) {
                    finishAffinity()
                }
            } else if (errorResponse != null && errorResponse.statusCode == 500 && request?.isForMainFrame == true) {
                DialogUtils.getInstance().showExceptionDialog(
                    this@InstagramDetailWebViewActivity,
                    null,
                    getString(R.string.grl_server_error_message)
                ) {
                    finishAffinity()
                }
            } else {
                if (!NetworkUtils.isNetworkAvailable()) {
                    DialogUtils.getInstance().showExceptionDialog(
                        this@InstagramDetailWebViewActivity,
                        getString(R.string.grl_title_error_network),
                        getString(R.string.grl_msg_error_network)
                    ) {
                        finish()
                    }
                }
            }
        }
    }

    override fun getViewBinding(): ActivityInstagramDetailWebViewBinding {
        return ActivityInstagramDetailWebViewBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: settings and clients are set up first, then the bridges are
        // registered, and only then is the page loaded.
        binding.apply {
            webView.apply {
                settings.apply {
                    domStorageEnabled = true
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                    // LOAD_CACHE_ELSE_NETWORK uses cached copies even when they are stale.
                    // clearCache(true) below empties the cache first, so the first load comes from
                    // the network.
                    cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                    databaseEnabled = true
                    allowContentAccess = true
                    allowFileAccess = false
                    mediaPlaybackRequiresUserGesture = false
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                }
                clearCache(true)
                webChromeClient = object : WebChromeClient() {
                    override fun onProgressChanged(view: WebView?, newProgress: Int) {
                        super.onProgressChanged(view, newProgress)
                        // Values below 100 are copied to the bar; onPageFinished then hides the
                        // bar.
                        if (progress < 100) {
                            binding.lprWebView.progress = progress
                        }
                    }
                }

                webViewClient = webViewLifecycle
            }
            // The name "AndroidInterface" must match window.AndroidInterface in the injected
            // scripts.
            webView.addJavascriptInterface(
                JavaScriptOnCloseInterface(
                    this@InstagramDetailWebViewActivity,
                    userName
                ), "AndroidInterface"
            )
            webView.addJavascriptInterface(DearoneAmplitudeWebInterface(), "AnalyticsInterface")
            // The intent extra is preferred; the companion linkUrl is used only when the extra is
            // absent.
            webView.loadUrl(intent.getStringExtra(EXTRA_LINK_URL) ?: linkUrl)

            swipeRefresh.setOnRefreshListener {
                // Reloading fires onPageStarted, which clears jsExecuted, so the listeners are
                // injected again after the refresh.
                webView.reload()
            }
        }

    }
}
