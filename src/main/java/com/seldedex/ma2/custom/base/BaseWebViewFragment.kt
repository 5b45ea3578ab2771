/*
 * Hosts a WebView in a fragment and decides, for every link the page follows, whether the WebView
 * loads it itself or the app handles it. File downloads, account leave, product pages, cart links,
 * restock lists, logout and pages off the site each take a separate branch. A subclass supplies
 * the binding, the WebView and the page callbacks. onViewCreated calls initialize, then copies
 * stored cookies for linkUrl into CookieManager before onLoadWebView runs. The chrome and view
 * clients are exposed for the subclass to install; they forward progress and page events to its
 * abstract hooks and pass file-upload callbacks to the host activity through
 * UploadMessageReceiver.
 */
package com.seldedex.ma2.custom.base

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import bz.grail.api.DeleteTokenResult
import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlLogoutLogic

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.task.FileDownloadManager
import com.seldedex.ma2.api.task.GetCookiesTask
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.eventBus.EventBackHome
import com.seldedex.ma2.custom.eventBus.EventOpenDeepLink
import com.seldedex.ma2.custom.eventBus.EventResetCart
import com.seldedex.ma2.custom.view.mypage.ProductRestockFragment
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import com.seldedex.ma2.extensions.addFragment
import com.seldedex.ma2.extensions.animSlideInRightSlideOutRight
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.JavaScriptUtils
import com.seldedex.ma2.utils.LogUtils
import com.seldedex.ma2.utils.NetworkUtils

import com.moengage.core.MoECoreHelper

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

/**
 * Base for WebView screens. VB is the subclass's view binding type, created by inflateViewBinding
 * and exposed through binding only while the view exists.
 */
abstract class BaseWebViewFragment<VB : ViewBinding> : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep the view
     * hierarchy past its view lifetime.
     */
    private var _binding: VB? = null
    abstract val webView: WebView?
    var linkUrl: String = ""

    /**
     * This class only sets this to true, when a link is handed to WebViewCommonActivity.
     */
    var isOpenWebView: Boolean = false

    /**
     * Assigned in onAttach. onShowFileChooser reads it, so a file chooser can only open while the
     * fragment is attached.
     */
    private lateinit var uploadReceiver: UploadMessageReceiver

    companion object {
        const val PATH = "/"
    }

    /**
     * Rebuilt by addCookies as "key=value; " pairs. It is sent only with downloads whose host and
     * scheme match the base URL.
     */
    private var authCookies: String = ""
    /**
     * This order decides the order of pairs in authCookies and of setCookie calls.
     */
    private val cookieKeys = listOf(
        GrlSharedInfoManager.V3_COMM_015,
        GrlSharedInfoManager.V3_COMM_005,
        GrlSharedInfoManager.V3_COMM_017,
        GrlSharedInfoManager.V3_COMM_021,
        GrlSharedInfoManager.V3_COMM_012,
        GrlSharedInfoManager.V3_COMM_014,
        GrlSharedInfoManager.V3_MEM_002
    )

    /**
     * Implemented by the host activity. It holds the single pending file-chooser callback so that
     * the activity can deliver the picked files.
     */
    interface UploadMessageReceiver {
        var messageReceiver: ValueCallback<Array<Uri>>?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = inflateViewBinding(inflater, container)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
        // Captured before posting, so cookies and loading use the value that initialize left, even
        // if linkUrl changes later.
        val url = linkUrl
        // runOnUiThread runs the block at once when already on the UI thread, as onViewCreated is.
        // If the fragment has no activity, neither cookies nor loading happen.
        activity?.runOnUiThread {
            // Cookies must be in CookieManager before the first request, or the first page loads
            // without them.
            addCookies(url)
            onLoadWebView()
        }
    }

    /**
     * Null before onCreateView and after onDestroyView.
     */
    val binding: VB?
        get() = _binding

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws IllegalArgumentException at attach time if the host does not implement the
        // interface, so a missing host fails early rather than when a file chooser opens later.
        require(context is UploadMessageReceiver) {
            "Attached context must implement UploadMessageReceiver to allow image uploading in this WebView."
        }
        uploadReceiver = context as UploadMessageReceiver
    }

    /**
     * Shared by both download branches. The toasts use the current context, which is null if the
     * fragment has been detached.
     */
    private val downloadCallback = object : FileDownloadManager.FileDownloadCallback {
        override fun onFailure(e: Exception) {
            Toast.makeText(context, "ダウンロードに失敗しました。", Toast.LENGTH_SHORT).show()
        }

        override fun onComplete() {
            Toast.makeText(context, "ファイルは正常にダウンロードされました。", Toast.LENGTH_SHORT).show()
        }
    }

    abstract fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): VB

    abstract fun initialize()

    protected val webChromeClientObserver: WebChromeClient =
        object : WebChromeClient() {
            // The WebView allows one chooser callback at a time. Any older pending callback is
            // answered with null first so that its page is released, then the new one is stored.
            // The intent is started on the activity, so the activity, not this fragment, receives
            // the result.
            override fun onShowFileChooser(
                mWebView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                uploadReceiver.messageReceiver?.let {
                    it.onReceiveValue(null)
                    uploadReceiver.messageReceiver = null
                }
                uploadReceiver.messageReceiver = filePathCallback

                val intent = fileChooserParams.createIntent()
                return try {
                    requireActivity().startActivityForResult(intent, 328)
                    true
                } catch (e: ActivityNotFoundException) {
                    // No app can handle the chooser. The callback is dropped, and returning false
                    // tells the WebView that this callback will not be invoked.
                    uploadReceiver.messageReceiver = null
                    false
                }
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                try {
                    // Exceptions from the subclass hook are logged here instead of reaching the
                    // WebView.
                    this@BaseWebViewFragment.onProgressChanged(view, newProgress)
                } catch (exception: Exception) {
                    LogUtils.e(exception.printStackTrace().toString())
                }
            }
        }

    private fun navigateTo(fragment: Fragment, tag: String) {
        addFragment(R.id.nav_host_fragment, fragment, tag) {
            animSlideInRightSlideOutRight()
        }
    }

    /**
     * Subclass hook, consulted only after every built-in route below has declined. Returning true
     * stops further handling.
     */
    open fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }

    protected val webClientObserver: WebViewClient =
        object : WebViewClient() {
            // Routes are tried in order and the first match wins. The order is: offline check,
            // download, account leave, product pages, cart, exact-URL screens, subclass hook, then
            // the on-site or off-site decision.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                LogUtils.e("shouldOverrideUrlLoading: ${request?.url.toString()}")
                // When offline, every navigation is blocked with an error dialog and the current
                // page stays.
                if (!NetworkUtils.isNetworkAvailable()) {
                    DialogUtils.getInstance().showExceptionDialog(
                        requireContext(),
                        getString(R.string.grl_title_error_network),
                        getString(R.string.grl_msg_error_network)
                    )
                    return true
                }
                // URLs carrying a "fileType" query are file downloads
                if (request?.url?.getQueryParameter("fileType") != null) {
                    // API 33 and above need no storage permission; older versions must hold
                    // WRITE_EXTERNAL_STORAGE first. Example: "?fileType=x&fileName=docs/a.pdf"
                    // saves as "a.pdf". If fileName is missing or reduces to nothing, the link
                    // falls through to the routes below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        request.url.getQueryParameter("fileName")?.let { name -> downloadFileName(name) }.let {
                            val url = request.url.toString()
                            if (it != null) {
                                FileDownloadManager.downloadFile(
                                    url,
                                    it,
                                    downloadCookiesFor(request.url),
                                    downloadCallback
                                )
                                return true
                            }
                        }
                    } else {
                        // Without the permission, a request is made and this link is not
                        // downloaded. Routing continues below, and nothing here retries the
                        // download after the permission is granted.
                        if (ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            ActivityCompat.requestPermissions(
                                requireActivity(),
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                1001
                            )
                        } else {
                            request.url.getQueryParameter("fileName")?.let { name -> downloadFileName(name) }.let {
                                val url = request.url.toString()
                                if (it != null) {
                                    FileDownloadManager.downloadFile(
                                        url,
                                        it,
                                        downloadCookiesFor(request.url),
                                        downloadCallback
                                    )
                                    return true
                                }
                            }
                        }
                    }
                }
                // Account leave is complete: local tokens are cleared, a cookie is ensured, and
                // then EventBackHome is posted sticky so that a subscriber registering later still
                // receives it.
                if (request?.url.toString().contains("member/leave-complete")) {
                    GrlSharedInfoManager.deleteAuthTokenInfo()
                    GrlSharedInfoManager.deleteSsoTokenInfo()

                    getNewCookie(
                        callback = {
                            EventBus.getDefault().postSticky(EventBackHome(true, true))
                        }
                    )
                    return true
                }
                // The "disp/item/" check is needed because such URLs also contain "item/". The
                // last path segment becomes the product id, for example ".../item/123" gives
                // "123". An empty segment returns false, and the WebView loads the page.
                if (request?.url.toString().contains("item/") && !request?.url.toString().contains("disp/item/")) {
                    val value = request?.url?.lastPathSegment
                    if (!value.isNullOrEmpty()) {
                        val intent = ProductDetailActivity.createIntent(
                            requireContext(),
                            value,
                            false
                        )
                        activity?.startActivity(intent)
                        return true
                    }
                    return false
                }
                // Same as the branch above, but it passes true to createIntent.
                if (request?.url.toString().contains("disp/item/")) {
                    val value = request?.url?.lastPathSegment
                    if (!value.isNullOrEmpty()) {
                        val intent = ProductDetailActivity.createIntent(
                            requireContext(),
                            value,
                            true
                        )
                        activity?.startActivity(intent)
                        return true
                    }
                    return false
                }
                request?.url?.let { uri ->
                    val url = uri.toString()
                    // Cart links on the base host are not loaded here; they are posted sticky as
                    // EventOpenDeepLink for a subscriber to open.
                    if (isCartURL(url)) {
                        EventBus.getDefault()
                            .postSticky(EventOpenDeepLink(uri.toString()))
                        return true
                    }
                }
                // These branches compare the whole URL exactly with string resources, so a URL
                // with an extra query or a trailing slash does not match.
                context?.let { context ->
                    when (request?.url.toString()) {
                        context.getString(R.string.grl_url_product_stock) -> {
                            navigateTo(
                                ProductRestockFragment.newInstance(0),
                                "RestockFragment"
                            )
                            return true
                        }

                        context.getString(R.string.grl_url_price_reduction) -> {
                            navigateTo(
                                ProductRestockFragment.newInstance(1),
                                "RestockFragment"
                            )
                            return true
                        }

                        // Returns true at once after showing the confirmation dialog, so the
                        // logout page never loads whatever the user chooses. Cleanup runs only
                        // inside onSuccess.
                        context.getString(R.string.grl_logout_url) -> {
                            activity?.let { currentActivity ->
                                DialogUtils.getInstance().showDialogLogout(
                                    currentActivity,
                                    {
                                        GrlLogoutLogic(currentActivity).executeLogout(
                                            object :
                                                GrlLogoutLogic.LogoutCallback {
                                                override fun onSuccess(response: Response<DeleteTokenResult>?) {
                                                    GrlSharedInfoManager.deleteAuthTokenInfo()
                                                    GrlSharedInfoManager.deleteSsoTokenInfo()
                                                    GrlSharedInfoManager.deleteAppMemberId()

                                                    NautilusAnalytics.setUserId("")
                                                    NautilusAnalytics.sendUserProperty()

                                                    MoECoreHelper.logoutUser(currentActivity)

                                                    // The cookie refresh comes first; the views are
                                                    // refreshed and the cart reset only once a cookie is
                                                    // in place.
                                                    getNewCookie(
                                                        callback = {
                                                            if (currentActivity is MainActivity) {
                                                                currentActivity.refreshAllSubViews()
                                                            }
                                                            EventBus.getDefault()
                                                                .postSticky(EventResetCart(true))
                                                        }
                                                    )
                                                }

                                                // Uses the server message when one is given, and the
                                                // generic network message otherwise.
                                                override fun onFailure(errorMessage: String?) {
                                                    DialogUtils.getInstance().showExceptionDialog(
                                                        currentActivity,
                                                        currentActivity.getString(R.string.grl_title_error_network),
                                                        errorMessage ?: currentActivity.getString(R.string.grl_msg_error_network)
                                                    )
                                                }
                                            })
                                    },

                                    )
                            }
                            return true
                        }
                    }
                }
                // Reached only when no built-in route matched.
                if (this@BaseWebViewFragment.shouldOverrideUrlLoading(view, request)) {
                    return true
                }
                // URLs containing "shop.example" but neither "html" nor "info/newslist" stay in
                // this WebView; all other URLs open in WebViewCommonActivity.
                if (!request?.url.toString()
                        .contains("html") && request?.url.toString()
                        .contains("shop.example") && !request?.url.toString()
                        .contains("info/newslist")
                ) {
                    // Trailing slashes are removed on both sides, so the base URL matches with or
                    // without one and switches to the first tab instead of loading.
                    val value = request?.url.toString().removeSuffix("/")
                    val baseUrl = context?.getString(R.string.grl_base_url)?.removeSuffix("/")
                    if (value == baseUrl) {
                        (activity as? MainActivity)?.chooseTabBottomNavigation(MainActivity.nav_graph.dest.tab1)
                        return true
                    }
                    // Only GET pages are recorded in linkUrl. The next onViewCreated then sets
                    // cookies for the last such page.
                    if (request?.method == "GET") {
                        linkUrl = request.url.toString()
                    }
                    return false
                } else {
                    isOpenWebView = true
                    val intent =
                        WebViewCommonActivity.createIntent(requireContext(), request?.url.toString())
                    startActivity(intent)
                    return true
                }
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                // Runs on every resource load, so the script is evaluated many times per page and
                // must tolerate repeated runs.
                removeLogoutAttr(view)
            }

            // True when the URL contains the base URL without its trailing slash and contains
            // "cart" anywhere. For example, base "h/" and URL "h/cart/list" give true.
            private fun isCartURL(urlString: String): Boolean {
                // Returns false when detached, before requireContext could throw.
                context ?: return false
                val baseURL = requireContext().getString(R.string.grl_base_url)
                val host = baseURL.removeSuffix("/")
                return if (!urlString.contains(host)) {
                    false
                } else {
                    urlString.contains("cart")
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                try {
                    // Exceptions from the subclass hook are logged and not passed to the WebView.
                    this@BaseWebViewFragment.onPageStarted(view, url)
                } catch (exception: Exception) {
                    LogUtils.e(exception.printStackTrace().toString())
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                try {
                    this@BaseWebViewFragment.onPageFinished(view, url)
                } catch (exception: Exception) {
                    LogUtils.e(exception.printStackTrace().toString())
                }
            }
        }

    abstract fun onLoadWebView()

    abstract fun onPageStarted(view: WebView?, url: String?)

    abstract fun onPageFinished(view: WebView?, url: String?)

    abstract fun onProgressChanged(view: WebView?, newProgress: Int)

    /**
     * If the V3_COMM_017 cookie is already stored, callback runs immediately. Otherwise every
     * cookie fetched from the basic-auth home page is saved before callback runs, and callback
     * still runs when results is null. requireContext throws if the fragment is detached.
     */
    internal fun getNewCookie(callback: () -> Unit) {
        GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017).let { cookieHeader ->
            if (cookieHeader.isNullOrEmpty()) {
                val urlString = requireContext().getString(R.string.grl_basic_auth_home_page_url)
                GetCookiesTask(urlString).execute(object : GetCookiesTask.GetCookiesCallback {
                    override fun onComplete(results: List<Pair<String, String>>?) {
                        results?.forEach { (key, value) ->
                            GrlSharedInfoManager.saveCookie(key, value)
                        }
                        callback()
                    }
                })
            } else {
                callback()
            }
        }
    }

    /**
     * Returns authCookies only for a URI whose host and scheme both equal the base URL's, ignoring
     * case, and an empty string otherwise. An https base therefore gives an http link on the same
     * host no cookies, and a URI without a host never matches.
     */
    private fun downloadCookiesFor(uri: Uri): String {
        val base = context?.getString(R.string.grl_base_url)?.let { Uri.parse(it) } ?: return ""
        val sameHost = base.host != null && uri.host.equals(base.host, ignoreCase = true)
        val sameScheme = uri.scheme.equals(base.scheme, ignoreCase = true)
        return if (sameHost && sameScheme) authCookies else ""
    }

    /**
     * Keeps only the text after the last '/' or '\', so "../../x.txt" gives "x.txt". A name ending
     * in a separator, or equal to "." or "..", gives null, and no download happens.
     */
    private fun downloadFileName(name: String): String? {
        val baseName = name.substringAfterLast('/').substringAfterLast('\\')
        return if (baseName.isEmpty() || baseName == "." || baseName == "..") null else baseName
    }

    private fun removeLogoutAttr(view: WebView?) {
        view?.evaluateJavascript(JavaScriptUtils.kLogoutModifier, null)
    }

    fun addCookies(baseUrl: String) {
        val cookieManager = CookieManager.getInstance()
        // Reset first so that cookies removed from storage since the last call are not carried
        // over.
        authCookies = ""
        // Marks requests as coming from the app
        cookieManager.setCookie(baseUrl, "V3_isApp=true")
        // Only keys with a stored value are written, so with two present authCookies becomes
        // "K1=v1; K2=v2; " with a trailing separator.
        for (key in cookieKeys) {
            val cookie = GrlSharedInfoManager.getCookie(key)
            if (cookie != null) {
                cookieManager.setCookie(baseUrl, "$key=$cookie")
                authCookies = authCookies + "$key=$cookie; "
            }
        }
        // Writes the cookies to persistent storage now instead of waiting for CookieManager's own
        // timing.
        cookieManager.flush()
    }
}
