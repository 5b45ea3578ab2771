/*
 * Shows a web page in a WebView inside a fragment, keeping navigation to URLs that contain the
 * brand host and handing every other link to an external app. initialize sets up the WebView
 * settings, the progress bar, the webViewLifecycle client and two JavaScript bridges, then loads
 * linkUrl. Each time a resource loads, the client checks whether the product preview element is
 * displayed. Once it is, the client hides the loading view and injects scripts that send close and
 * product clicks to AndroidInterface. Back presses step through web history before popping the
 * fragment.
 */
package com.seldedex.ma2.custom.view.home.instagram

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.plugin.DearoneAmplitudeWebInterface
import com.seldedex.ma2.databinding.FragmentInstagramDetailWebViewBinding
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

class InstagramDetailWebViewFragment : BaseFragment<FragmentInstagramDetailWebViewBinding>() {
    /**
     * Read once by loadUrl in initialize, so it must be set before the view is created, as
     * newInstance does.
     */
    var linkUrl = ""
    var isFromHome: Boolean = false

    /**
     * Its value is captured when the JavaScript interface is built in initialize, so changes made
     * later never reach that interface.
     */
    var userName: String? = null

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentInstagramDetailWebViewBinding = FragmentInstagramDetailWebViewBinding.inflate(inflater, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun initialize() {
        binding.apply {
            webView.apply {
                settings.apply {
                    domStorageEnabled = true
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                    // clearCache(true) below empties the cache before the first load, so this
                    // cache-first mode only serves resources cached during this session.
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
                        // A value of 100 is never written here; onPageFinished resets the bar to 0
                        // and hides it instead.
                        if (newProgress < 100) {
                            binding.lprWebView.progress = newProgress
                        }
                    }
                }

                // webViewLifecycle is declared further down, but as a property initializer it is
                // already built at construction, before initialize runs.
                webViewClient = webViewLifecycle

                // The name "AndroidInterface" must match the window.AndroidInterface calls in the
                // scripts injected from the companion constants.
                addJavascriptInterface(JavaScriptOnCloseInstagramInterface(this@InstagramDetailWebViewFragment, userName), "AndroidInterface")
                addJavascriptInterface(DearoneAmplitudeWebInterface(), "AnalyticsInterface")

                loadUrl(linkUrl)
            }

            swipeRefresh.setOnRefreshListener {
                binding.webView.reload()
            }

            // The callback is tied to viewLifecycleOwner and is created enabled, so it takes every
            // back press while the view exists and is removed with the view.
            activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack()
                    } else {
                        try {
                            // The back stack is popped only when this fragment is found under its
                            // own tag; otherwise the press is consumed and nothing happens.
                            if (parentFragmentManager.findFragmentByTag(tag) != null) {
                                parentFragmentManager.popBackStack()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }

    private val webViewLifecycle = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            binding.lprWebView.visibility = View.VISIBLE
        }

        // This fires for every resource, so the check and the injections can run many times. The
        // scripts' dataset.hooked guards keep listeners from being added twice.
        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            // Once the product preview is shown, hook its close button and product links
            binding.webView.evaluateJavascript(kCheckDialogInstagramDetailVisibility) { isOpenProductPreview ->
                if (SHOWED == isOpenProductPreview) {
                    binding.llLoading.isVisible = false
                    binding.webView.evaluateJavascript(kAddOnCloseClickedScript) {
                    }

                    binding.webView.evaluateJavascript(kOpenProductDetailScript) {
                    }
                }
            }

        }
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // For example, a URL containing brand.example returns false and the WebView loads it.
            // Any other URL is opened with launchUrl as EXTERNAL_APP and returns true, so the
            // WebView does not navigate.
            if (request?.url.toString().contains("brand.example").not()) {
                activity?.let {
                    NautilusWebHelper.launchUrl(it, Uri.parse(request?.url.toString()), URLBrowseType.EXTERNAL_APP)
                }
            }

            return request?.url.toString().contains("brand.example").not()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            binding.lprWebView.progress = 0
            binding.lprWebView.visibility = View.GONE
            // Ends the pull-to-refresh indicator started by the reload in the swipe listener.
            binding.swipeRefresh.isRefreshing = false
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            binding.llLoading.isVisible = false
            // The dialog appears only when there is no network, and dismissing it pops the back
            // stack; other load errors only hide the loading view.
            if (!NetworkUtils.isNetworkAvailable()) {
                activity?.run {
                    DialogUtils.getInstance().showExceptionDialog(this, getString(R.string.grl_title_error_network), getString(R.string.grl_msg_error_network)) {
                        parentFragmentManager.popBackStack()
                    }
                }
            }
        }

        // HTTP error statuses get the same handling as load errors above.
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
            binding.llLoading.isVisible = false
            if (!NetworkUtils.isNetworkAvailable()) {
                activity?.run {
                    DialogUtils.getInstance().showExceptionDialog(this, getString(R.string.grl_title_error_network), getString(R.string.grl_msg_error_network)) {
                        parentFragmentManager.popBackStack()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // This cast requires the host activity to be MainActivity; the menu position is cleared
        // only when the fragment was opened from home.
        if (isFromHome) {
            (activity as MainActivity).slideMenuCurrentPosition = null
        }
        super.onDestroyView()    }

    companion object {
        @JvmStatic
        fun newInstance(linkUrl: String, userName: String? = null, isFromHome: Boolean) =
            InstagramDetailWebViewFragment().apply {
                this.linkUrl = linkUrl
                this.userName = userName
                this.isFromHome = isFromHome
            }

        /**
         * Compared with the JSON-serialized result of kCheckDialogInstagramDetailVisibility.
         */
        const val SHOWED = "true"
        /**
         * The click listener is attached once per close button; the dataset.hooked flag stops
         * repeats on later resource loads.
         */
        const val kAddOnCloseClickedScript = """
            var closeButton = document.querySelector('.ecbn-selection-preview-close');
            if (!closeButton.dataset.hooked) {
                closeButton.dataset.hooked = 'true';
                closeButton.addEventListener('click', function() {
                    window.AndroidInterface.onCloseClicked();
                });
            }
        """
        /**
         * The last expression is the script's result: true only when the snap image exists and its
         * computed display is not none.
         */
        const val kCheckDialogInstagramDetailVisibility = """
            var element = document.querySelector('.ecbn-selection-snap-image');
            var isVisible = element && window.getComputedStyle(element).getPropertyValue('display') !== 'none';
            isVisible;
        """
        /**
         * For each item, the link's onclick is reassigned on every run, so calls do not pile up.
         * It sends data-url, name text and normal-price text to onOpenProductDetail, then stops
         * the default navigation and propagation so the item's own listener does not fire as well.
         * Clicks elsewhere in the item reach a listener that is added only once.
         */
        const val kOpenProductDetailScript = """
            var elements = document.querySelectorAll('.ecbn-selection-item-content');
            Array.from(elements).forEach((element) => {
                var aTag = element.querySelector('.ecbn-selection-item-url');
                aTag.onclick = function(event) {
                    let productCode = element.querySelector('.ecbn-selection-item-url').getAttribute('data-url');
                    let productName = element.querySelector('.ecbn-selection-item-name').textContent;
                    let productPrice = element.querySelector('.ecbn-selection-item-normalprice').textContent;
                    window.AndroidInterface.onOpenProductDetail(productCode, productName, productPrice);
                    event.preventDefault();
                    event.stopPropagation();
                };
                
                if (!element.dataset.hooked) {
                    element.dataset.hooked = 'true';
                    element.addEventListener('click', () => {
                        let productCode = element.querySelector('.ecbn-selection-item-url').getAttribute('data-url');
                        let productName = element.querySelector('.ecbn-selection-item-name').textContent;
                        let productPrice = element.querySelector('.ecbn-selection-item-normalprice').textContent;
                
                        window.AndroidInterface.onOpenProductDetail(productCode, productName, productPrice);
                    });
                }
            });
        """
    }
}
