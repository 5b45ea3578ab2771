/*
 * Runs a conversion tag inside a WebView. setupParam stores the purchase details, builds a JSON
 * parameter string and registers the JavaScript bridge, and show then loads the tag page. When the
 * page finishes, onPageFinished passes that JSON to the page's set_unisize_tag_param, and the
 * returned value decides whether the listener gets didFinish or didFail. Load errors also go to
 * didFail, and SSL errors cancel the load. setupParam has to run before show, because a JavaScript
 * interface only takes effect on the next page load and paramJson is read only when loading ends.
 */
package jp.co.daldeto.unisizesdk

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.AttributeSet
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import org.json.JSONException
import org.json.JSONObject

class UnisizeCVTag @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Optional receiver of outcomes; when it is null, results are silently dropped.
     */
    var listener: UnisizeCVTagListener? = null

    private var cid: String = ""
    private var cuid: String? = ""
    private var purchaseid: String = ""
    private var itemnum: List<String>? = listOf()
    private var itemid: List<String>? = listOf()
    private var price: List<String>? = listOf()
    private var size: List<String>? = listOf()
    private var iteminfo: String? = ""
    private var iteminfojson: String? = ""
    private var regType: String? = ""
    private var enableWebViewLog = false
    private var enablePrintLog = false

    /**
     * Stays empty until setupParam runs; if show is called first, the page is sent a quoted empty
     * string.
     */
    private var paramJson = ""

    /**
     * Settings and clients are applied at construction, so they are in place before any URL is
     * loaded.
     */
    init {
        initialize()
    }

    private fun initialize() {
        settings.javaScriptEnabled = true
        settings.builtInZoomControls = false
        settings.useWideViewPort = false
        settings.displayZoomControls = false
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.userAgentString = Utility.generateUserAgent(context)
        settings.setSupportZoom(false)

        CookieManager.getInstance().setAcceptCookie(true)
        // Third-party cookies are enabled per WebView, which is why this view is passed in.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (enablePrintLog) {
                    Log.d("UnisizeCVTag", "WebViewClient > onPageStarted()")
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (enablePrintLog) {
                    Log.d("UnisizeCVTag", "WebViewClient > onPageFinished()")
                }

                // JSONObject.quote turns the JSON text into a JavaScript string literal, so the
                // page receives a string to parse, not an object; quotes and backslashes inside it
                // are escaped.
                evaluateJavascript("set_unisize_tag_param(${JSONObject.quote(paramJson)})") { result ->
                    val removePrenticesResult = result.trim('"')
                    if (enablePrintLog) {
                        Log.d("UnisizeCVTag", "JavaScript result: $removePrenticesResult")
                    }
                    // Only the exact string ERROR counts as failure; any other result, including
                    // null or an empty string, leads to didFinish.
                    if (removePrenticesResult == "ERROR") {
                        val error = UnisizeError(
                            errorCode = UnisizeError.ErrorCode.UNISIZE_CVTAG_WEB_VIEW_JAVASCRIPT_ERROR,
                            viewType = "CVTag"
                        )
                        UnisizeError.ErrorCode.UNISIZE_CVTAG_WEB_VIEW_JAVASCRIPT_ERROR.debugPrint()
                        listener?.didFail(error)
                    } else {
                        listener?.didFinish()
                    }
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // The WebView calls this for failed subresources as well as the main page, so a
                // single missing asset also produces didFail.
                super.onReceivedError(view, request, error)
                if (enablePrintLog) {
                    Log.d("UnisizeCVTag", "WebViewClient > onReceivedError()")
                }
                val error = UnisizeError(
                    errorCode = UnisizeError.ErrorCode.UNISIZE_CVTAG_WEB_VIEW_RECEIVED_ERROR,
                    viewType = "CVTag"
                )
                UnisizeError.ErrorCode.UNISIZE_CVTAG_WEB_VIEW_RECEIVED_ERROR.debugPrint()
                listener?.didFail(error)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
                if (enablePrintLog) {
                    Log.d("UnisizeCVTag", "WebViewClient > onReceivedError()")
                }
                // Cancelling stops the load instead of proceeding despite the certificate error;
                // no listener callback is made here.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning false lets this WebView follow navigations itself rather than handing
                // them to another app.
                return false
            }
        }

        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                if (enableWebViewLog) {
                    Log.d(
                        "UnisizeCVTagWebView",
                        "${consoleMessage.message()} -- From line ${consoleMessage.lineNumber()} of ${consoleMessage.sourceId()}"
                    )
                }
                // Returning true marks the console message as handled, so it is only logged when
                // enableWebViewLog is set.
                return true
            }
        }
    }

    class WebAppInterface(private val unisizeCVTag: UnisizeCVTag) {
        @JavascriptInterface
        fun unisizeCVTagErrorHandler(message: String) {
            if (unisizeCVTag.enableWebViewLog) {
                Log.d("UnisizeCVTag > WebView", message)
            }
        }
    }

    private fun addInterfaceToJavaScript() {
        if (enablePrintLog) {
            Log.d("UnisizeCVTag", "addInterfaceToJavaScript()")
        }
        this.addJavascriptInterface(
            WebAppInterface(
                this
            ), "Android"
        )
    }

    @Throws(JSONException::class)
    fun setupParam(
        cid: String,
        cuid: String? = "",
        purchaseid: String,
        itemnum: List<String>? = listOf(),
        itemid: List<String>? = listOf(),
        price: List<String>? = listOf(),
        size: List<String>? = listOf(),
        iteminfo: String? = "",
        iteminfojson: String? = "",
        regType: String? = "",
        enableWebViewLog: Boolean = false,
        enablePrintLog: Boolean = false
    ) {
        if (enablePrintLog) {
            Log.d("UnisizeCVTag", "setupParam()")
        }

        this.cid = cid
        this.cuid = cuid
        this.purchaseid = purchaseid
        this.itemnum = itemnum
        this.itemid = itemid
        this.price = price
        this.size = size
        this.iteminfo = iteminfo
        this.iteminfojson = iteminfojson
        this.regType = regType
        this.enableWebViewLog = enableWebViewLog
        this.enablePrintLog = enablePrintLog

        // Each list is joined with the percent-encoded form of #, so listOf("A", "B") becomes
        // "A%23B", while a null or empty list becomes "".
        val itemnumString = this.itemnum?.joinToString("%23") ?: ""
        val itemidString = this.itemid?.joinToString("%23") ?: ""
        val priceString = this.price?.joinToString("%23") ?: ""
        val sizeString = this.size?.joinToString("%23") ?: ""

        // org.json drops a key whose value is put as null, so a null cuid leaves "cuid" absent,
        // while an empty cuid is kept as "".
        val jsonObject = JSONObject().apply {
            put("cid", cid)
            put("cuid", cuid)
            put("purchaseid", purchaseid)
            put("itemnum", itemnumString)
            put("itemid", itemidString)
            put("price", priceString)
            put("size", sizeString)
            put("iteminfo", iteminfo)
            put("iteminfojson", iteminfojson)
            put("regType", regType)
            put("jsurl", UnisizeSDKConst.unisizeTagJsUrl)
        }

        // getString cannot throw here, because each of these keys was just put as a non-null
        // string; an empty one means a null or empty list and is removed.
        val keysToCheck = listOf("itemnum", "itemid", "price", "size")

        keysToCheck.forEach { key ->
            if (jsonObject.getString(key) == "") {
                jsonObject.remove(key)
            }
        }
        // Null or empty optional fields are dropped so the page sees no key at all rather than an
        // empty value.
        if (iteminfo.isNullOrEmpty()) {
            jsonObject.remove("iteminfo")
        }
        if (iteminfojson.isNullOrEmpty()) {
            jsonObject.remove("iteminfojson")
        }
        if (regType.isNullOrEmpty()) {
            jsonObject.remove("regType")
        }

        // Kept so that onPageFinished can hand it to the page once show has loaded it.
        paramJson = jsonObject.toString()

        // The bridge only becomes visible to pages loaded after this call, which is why show must
        // come afterwards.
        addInterfaceToJavaScript()
    }

    fun show() {
        if (enablePrintLog) {
            Log.d("UnisizeCVTag", "ShowBanner()")
        }
        // The fixed tag page is loaded from the SDK base URL; the parameters reach it only later,
        // in onPageFinished.
        loadUrl(UnisizeSDKConst.unisizeHtmlUrl + "unisize_cv_tag_android.html")
    }
}
