/*
 * Shows a pick-up page in a WebView and turns taps on its items into app navigation. initialize
 * configures the WebView, the client and two JavaScript bridges before the URL from the arguments
 * is loaded. On each resource load the client checks whether the detail content is displayed. The
 * first time it is shown on a page, the client hides the loading view and injects click handlers
 * that call AndroidInterface.onClickItem. jsExecuted is reset when each page starts, so injection
 * happens once per page. The toolbar and back button step through web history before popping the
 * fragment.
 */
package com.seldedex.ma2.custom.view.home.pickup

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback

import bz.grail.api.ConfigItem

import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.plugin.DearoneAmplitudeWebInterface
import com.seldedex.ma2.custom.view.appBarCommon.EventKeywordPopular
import com.seldedex.ma2.databinding.FragmentPickUpDetailBinding
import com.seldedex.ma2.utils.PackageUltils

import org.greenrobot.eventbus.EventBus

class PickUpDetailFragment : BaseFragment<FragmentPickUpDetailBinding>() {
    /**
     * These are kept in the arguments by newInstance, so a recreated fragment has them too.
     * linkUrl is loaded in doOnViewCreated.
     */
    val linkUrl: String get() = arguments?.getString(ARG_LINK_URL).orEmpty()
    private var isShowExceptionDialog: Boolean = false
    /**
     * Reads false when the arguments or the key are missing.
     */
    val isFromHome: Boolean get() = arguments?.getBoolean(ARG_IS_FROM_HOME) == true
    /**
     * onLoadResource fires for every subresource, so this flag keeps the loading view from being
     * hidden and the click script from being injected again and again on one page.
     */
    private var jsExecuted = false

    companion object {
        /**
         * The bridge, the back handler and shouldOverrideUrlLoading only pop when a fragment with
         * this tag is found, so the fragment must be added with it.
         */
        const val tag: String = "PickupDetailFragment"
        private const val ARG_LINK_URL = "link_url"
        private const val ARG_IS_FROM_HOME = "is_from_home"
        fun newInstance(linkUrl: String, isFromHome: Boolean): PickUpDetailFragment {
            return PickUpDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_LINK_URL, linkUrl)
                    putBoolean(ARG_IS_FROM_HOME, isFromHome)
                }
            }
        }

        /**
         * The expression yields true, false or null (when there is no such element).
         * evaluateJavascript hands back the result JSON-encoded, so only a displayed element gives
         * the string "true" that matches SHOWED.
         */
        const val checkLoadingVisibility ="""
            var element = document.querySelector('.contents-item-detail');
            var isVisible = element && window.getComputedStyle(element).getPropertyValue('display') !== 'none';
            isVisible;
        """
        const val SHOWED = "true"

        /**
         * Assigning onclick replaces any earlier handler instead of stacking one. A box with no
         * anchor ignores taps, and the raw href attribute, which may be relative, is what reaches
         * the bridge.
         */
        const val clickItemScript ="""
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

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPickUpDetailBinding {
        return FragmentPickUpDetailBinding.inflate(inflater, container, false)
    }

    @SuppressLint("AddJavascriptInterface")
    override fun initialize() {
        binding.initWebView()
        binding.doOnViewCreated()
    }

    /**
     * webViewLifecycle is read only when this runs from initialize, after every property has been
     * initialized.
     */
    private val initWebView = fun FragmentPickUpDetailBinding.() {
        webView.apply {
            settings.apply {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                domStorageEnabled = true
                databaseEnabled = true
                allowContentAccess = true
                allowFileAccess = false
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                mediaPlaybackRequiresUserGesture = false
            }
            // Passing true also clears disk files, so the first load fetches fresh content even
            // though the cache mode prefers the cache.
            clearCache(true)
            webViewClient = webViewLifecycle
        }
        // The name "AndroidInterface" must match window.AndroidInterface in clickItemScript.
        webView.addJavascriptInterface(
            JavaScriptPickUpOnCloseInterface(this@PickUpDetailFragment),
            "AndroidInterface"
        )
        webView.addJavascriptInterface(DearoneAmplitudeWebInterface(), "AnalyticsInterface")
    }

    private val doOnViewCreated = fun FragmentPickUpDetailBinding.() {
        mtWebView.setNavigationOnClickListener {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                parentFragmentManager.popBackStack()
            }
        }
        // An empty string is loaded when no URL was passed in the arguments.
        webView.loadUrl(linkUrl)
        // The spinner is stopped in onPageFinished.
        swipeRefresh.setOnRefreshListener {
            this@PickUpDetailFragment.binding.webView.reload()
        }
        // Bound to viewLifecycleOwner, so the callback is removed with the view. While the view is
        // alive, it is enabled and takes every back press.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack()) {
                    //back web page
                    binding.webView.goBack()
                } else {
                    try {
                        val fragment = this@PickUpDetailFragment.parentFragmentManager.findFragmentByTag(tag)
                        if (fragment != null){
                            this@PickUpDetailFragment.parentFragmentManager.popBackStack()
                        }
                    }catch (e: Exception){
                        e.printStackTrace()

                    }
                }
            }
        })
    }

    private fun onBackPress() {
    }

    override fun onResume() {
        super.onResume()
        onBackPress()
    }

    private val webViewLifecycle = object : WebViewClient() {
        override fun onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?
        ) {
            super.onPageStarted(view, url, favicon)

            jsExecuted = false
        }

        override fun onLoadResource(
            view: WebView?,
            url: String?
        ) {
            super.onLoadResource(view, url)

            // The callback runs on the main thread, so the views can be touched here.
            binding.webView.evaluateJavascript(checkLoadingVisibility) {
                if (it == SHOWED && !jsExecuted) {
                    jsExecuted = true

                    binding.llLoading.visibility = View.GONE

                    binding.webView.evaluateJavascript(clickItemScript) { }
                }
            }
        }

        // Returning true stops the WebView from loading the URL itself. When it returns false, the
        // WebView goes on loading it, even after the fragment has been popped.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            var result = false
            // A null request turns into the string "null", which matches none of the checks below.
            if(request?.url.toString() == activity?.getString(R.string.grl_base_url)){
                parentFragmentManager.popBackStack()
            }else{
                // For example, a URL containing "disp/ranking" is posted as a sticky
                // EventKeywordPopular, and the fragment pops but still returns false.
                if(request?.url.toString().contains("disp/itemlist") || request?.url.toString().contains("disp/ranking")){
                    val config = ConfigItem("","", request?.url.toString(), "")
                    EventBus.getDefault().postSticky(EventKeywordPopular(keywordPopular = config))
                    val fragment = parentFragmentManager.findFragmentByTag(PickUpDetailFragment.tag)
                    if (fragment != null){
                        parentFragmentManager.popBackStack()
                    }
                }
                if (request?.url.toString().startsWith("intent://")){
                    // When the helper reports failure, the current page is reloaded. Either way
                    // the intent URL is consumed.
                    if(!PackageUltils.openInsgramApp(context, request?.url.toString()))
                        binding.webView.reload()
                    result = true
                }
                else if(request?.url.toString().startsWith("line://") ||
                    request?.url.toString().startsWith("mailto")){
                    if(!PackageUltils.openOtherApp(context, request?.url.toString()))
                        // On failure the WebView returns to the starting linkUrl instead of
                        // reloading.
                        binding.webView.loadUrl(linkUrl)
                    result = true
                }
                else if (request?.url.toString().contains("market://")) result =  true
            }
            return result
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            binding.apply {
                swipeRefresh.isRefreshing = false
                if (URLUtil.isValidUrl(url)) {
                    // A title of "about:blank" or one holding a URL clears the toolbar title and
                    // leaves the loading view as it is. Any other title is shown, and the loading
                    // view is hidden.
                    if (view?.title?.contains("about:blank") == true ||
                        view?.title?.contains("https://") == true) {
                        mtWebView.title = ""
                    } else {
                        mtWebView.title = view?.title
                        llLoading.visibility = View.GONE
                    }
                }
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Hidden on any load error, so a failed page does not keep the loading view up.
            binding.llLoading.visibility = View.GONE
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // The failing request may be a subresource, so one bad resource also hides the loading
            // view.
            binding.llLoading.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        if(isFromHome){
            // When isFromHome is true, the host must be a MainActivity or this cast throws.
            val activity = activity as MainActivity
            activity.slideMenuCurrentPosition = null
        }
        super.onDestroyView()
    }
}
