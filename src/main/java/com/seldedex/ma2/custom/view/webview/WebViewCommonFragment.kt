/*
 * Shows one web page in a WebView inside a fragment and routes certain links back into the native
 * app. initialize configures the WebView, adds stored cookies when the URL is on the app host,
 * installs the client and then loads linkUrl, so linkUrl must be set through newInstance before
 * the view is created. The client cancels matching navigations and then opens another app,
 * restarts MainActivity with sticky EventBus events, or reloads linkUrl. Both the toolbar and the
 * system back button step back through WebView history or pop the fragment.
 */
package com.seldedex.ma2.custom.view.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.eventBus.EventBackHome
import com.seldedex.ma2.custom.eventBus.EventOpenDeepLink
import com.seldedex.ma2.databinding.FragmentWebViewCommonBinding
import com.seldedex.ma2.utils.PackageUltils
import com.seldedex.ma2.utils.WebViewConstants
import org.greenrobot.eventbus.EventBus

class WebViewCommonFragment : BaseFragment<FragmentWebViewCommonBinding>() {

    /**
     * define some cookies then add to webview before load url
     */
    private val cookieKeys: List<String> = listOf(
        GrlSharedInfoManager.V3_COMM_015,
        GrlSharedInfoManager.V3_COMM_005,
        GrlSharedInfoManager.V3_COMM_017,
        GrlSharedInfoManager.V3_COMM_021,
        GrlSharedInfoManager.V3_COMM_012,
        GrlSharedInfoManager.V3_COMM_014,
        GrlSharedInfoManager.V3_MEM_002
    )

    private var linkUrl: String = ""

    companion object {
        @JvmStatic
        fun newInstance(linkUrl: String) = WebViewCommonFragment().apply {
            this.linkUrl = linkUrl
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWebViewCommonBinding {
        return FragmentWebViewCommonBinding.inflate(inflater, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initialize() {
        binding.webView.apply {
            settings.apply {
                domStorageEnabled = true
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                databaseEnabled = true
                allowContentAccess = true
                allowFileAccess = true
                javaScriptEnabled = true
                mediaPlaybackRequiresUserGesture = false
                javaScriptCanOpenWindowsAutomatically = true
            }
            // Passing true also deletes the cache files on disk, so LOAD_CACHE_ELSE_NETWORK can
            // only reuse resources fetched after this point.
            clearCache(true)
        }

        binding.mtWebView.setNavigationOnClickListener { goBackActivityWebView() }
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // does not outlive this fragment's WebView.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBackActivityWebView()
            }
        })
        // The client and cookies are set before loadUrl so that the first request already carries
        // the cookies and its redirects are already intercepted.
        binding.webView.webViewClient = webViewClientCallBack
        addCookies(linkUrl)
        binding.webView.loadUrl(linkUrl)
        binding.swipeRefresh.setOnRefreshListener {
            binding.webView.reload()
        }
    }

    private val webViewClientCallBack: WebViewClient = object : WebViewClient() {

        // Branches are checked in order and the first match wins; returning true cancels the
        // WebView load, and returning false lets the WebView load the URL itself.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val uri = request?.url.toString()
            // fb links are cancelled and nothing is opened.
            if (uri.startsWith("fb://")) {
                return true
            }
            if (uri.startsWith("intent://")) {
                // If the helper reports failure, the WebView goes back to the starting page
                // instead of showing an error.
                if (!PackageUltils.openInsgramApp(context, uri)) {
                    binding.webView.loadUrl(linkUrl)
                }
                return true
            }
            if (uri.startsWith("line://") || uri.startsWith("mailto")) {
                if (!PackageUltils.openOtherApp(context, uri)) {
                    binding.webView.loadUrl(linkUrl)
                }
                return true
            }
            if (uri.contains("store.example/login")) {
                val intent = Intent(activity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
                EventBus.getDefault().postSticky(EventOpenDeepLink(uri))
                return true
            }
            if (getString(R.string.grl_base_url).contains(uri)) {
                val intent = Intent(activity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
                return true
            }
            when {
                // Account deletion finished: local auth and SSO tokens are removed, and
                // MainActivity is restarted only once getNewCookie has run its callback.
                uri.contains("member/leave-complete") -> {
                    GrlSharedInfoManager.deleteAuthTokenInfo()
                    GrlSharedInfoManager.deleteSsoTokenInfo()
                    getNewCookie {
                        // The event is sticky, so a subscriber that registers after this post
                        // still receives it.
                        EventBus.getDefault().postSticky(EventBackHome(true, true))
                        val intent = Intent(activity, MainActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                    }
                    return true
                }
                // Every page in this group is handed to MainActivity as a deep link through
                // handleMoveMyPage.
                uri.contains("member-service/mypage") -> { handleMoveMyPage(uri); return true }
                uri.contains("member-service/update") -> { handleMoveMyPage(uri); return true }
                uri.contains("member-service/update-email") -> { handleMoveMyPage(uri); return true }
                uri.contains("member-address/list") -> { handleMoveMyPage(uri); return true }
                uri.contains("favorite/itemlist") -> { handleMoveMyPage(uri); return true }
                uri.contains("favorite/restock-itemlist") -> { handleMoveMyPage(uri); return true }
                uri.contains("favorite/dnprice-itemlist") -> { handleMoveMyPage(uri); return true }
                uri.contains("member-service/order-history") -> { handleMoveMyPage(uri); return true }
                uri.contains("member-service/point") -> { handleMoveMyPage(uri); return true }
                uri.contains("member-service/friend") -> { handleMoveMyPage(uri); return true }
            }
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            binding.llLoading.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
            if (URLUtil.isValidUrl(url)) {
                // Titles that are about:blank or a raw https URL give an empty toolbar title, and
                // any other title is shown as is. The title is set only when url is valid.
                if (view?.title?.contains("about:blank") == true ||
                    view?.title?.contains("https://") == true
                ) {
                    binding.mtWebView.title = ""
                } else {
                    binding.mtWebView.title = view?.title
                }
            }
        }
    }

    private fun goBackActivityWebView() {
        if (binding.webView.canGoBack()) {
            // For starting URLs that contain any entry of URL_GRL_SNS, back always closes the
            // fragment, even when the WebView has history.
            if (WebViewConstants.URL_GRL_SNS.any { linkUrl.contains(it) }) {
                parentFragmentManager.popBackStack()
            } else {
                binding.webView.goBack()
            }
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * The callback runs at once if the V3_COMM_017 cookie is stored. Otherwise it runs through
     * NewCookieCallback after GetCookiesTask fetches the cookie. If the fragment has no activity,
     * the callback is never invoked.
     */
    private fun getNewCookie(callback: () -> Unit) {
        val cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017)
        if (cookie.isNullOrEmpty()) {

            val url = activity?.getString(R.string.grl_basic_auth_home_page_url)
            url?.let {
                GetCookiesTask(url).execute(NewCookieCallback(callback))
            }
        } else {
            callback()
        }
    }

    private fun handleMoveMyPage(uri: String) {
        // CLEAR_TOP with SINGLE_TOP brings back the existing MainActivity and removes the
        // activities above it, and the sticky event tells MainActivity which URL to open.
        val intent = Intent(activity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        EventBus.getDefault().postSticky(EventOpenDeepLink(uri))
    }

    private fun addCookies(baseUrl: String) {
        val host = Uri.parse(baseUrl).host ?: return
        val appHost = Uri.parse(getString(R.string.grl_base_url)).host ?: return
        // Cookies go only to the app host or its subdomains. With an app host of shop.example,
        // m.shop.example passes, but myshop.example fails because it lacks the leading dot.
        if (!host.equals(appHost, true) && !host.endsWith(".$appHost", true)) return
        CookieManager.getInstance().apply {
            setCookie(baseUrl, "V3_isApp" + "=true")
            for (key in cookieKeys) {
                val value = GrlSharedInfoManager.getCookie(key)
                if (value != null) {
                    this.setCookie(baseUrl, key + "=" + value)
                }
            }
            // Writes the cookies to persistent storage right away rather than waiting for
            // CookieManager to save them on its own.
            flush()
        }
    }

    override fun onDestroyView() {
        (activity as MainActivity).slideMenuCurrentPosition = null
        super.onDestroyView()

    }
}
