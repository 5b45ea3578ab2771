/*
 * A WebView subclass that reads its settings from XML attributes into a mutable UnisizeParam,
 * loads a banner page whose URL carries a timestamp, and, once the page finishes, injects custom
 * CSS and hands the params as JSON to the page's set_unisize_tag_param function. The page calls
 * back through a WebAppInterface registered under the name "Android" to report clicks, size
 * changes, unsupported items, errors and beid changes, each forwarded to the
 * UnisizeBannerListener. A click opens a survey fragment, either inside the host FragmentActivity
 * or in UnisizeDynamicFragmentActivity, which gets the banner through static companion fields.
 * Events from the survey go to UnisizeBannerManager, and onEventOccurred relays them into a banner
 * page through window.postMessage. The expected order is construction (which registers the view),
 * setupParam, addInterfaceToJavaScript, show, and finally onDestroy to unregister.
 */
package jp.co.daldeto.unisizesdk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView

import org.json.JSONObject

/**
 * A WebView-based banner implementation for the Unisize SDK.
 *
 * This class provides functionality for loading and displaying banner content within
 * a WebView, handling JavaScript interaction, and managing various banner-related events.
 *
 * @property listener Callback interface for banner events and errors.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class UnisizeBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /** Available banner types in the Unisize SDK */
    enum class BannerType(val type: String) {
        /** Text-based banner */
        TEXT("text"),
        /** EX banner */
        EX(""),
        /** CI banner */
        CI("");

        companion object {
            /**
             * Searches the constants in declaration order for one whose type string equals value
             * and returns the first match, or null when none matches. The constructor turns a null
             * bannerType into TEXT and drops unmatched bannerMode entries.
             */
            fun fromString(value: String): BannerType? {
                return values().find { it.type == value }
            }
        }
    }

    /** Parameters used for configuring the Unisize banner behavior */
    data class UnisizeParam(
        var bannerType: BannerType,
        var bannerMode: List<BannerType>,
        var cid: String,
        var itm: String,
        var cuid: String = "",
        var lang: String = "",
        var enablePrintLog: Boolean = false,
        var enableWebViewLog: Boolean = false,
        var sendErrorLog: Boolean = true,
        var customStyle: String = ""
    ) {
        /**
         * Validates the banner parameters.
         * @throws IllegalArgumentException if required parameters are missing
         */
        fun validate() {
            // Checks run in the order bannerMode, cid, itm, and the first failure throws. A param
            // missing both cid and itm therefore reports only cid. cuid, lang and customStyle are
            // never checked.
            if (bannerMode.isEmpty()) {
                throw IllegalArgumentException("A parameter error occurred. There is no bannerMode.")
            }
            if (cid.isEmpty()) {
                throw IllegalArgumentException("A parameter error occurred. There is no cid.")
            }
            if (itm.isEmpty()) {
                throw IllegalArgumentException("A parameter error occurred. There is no itm")
            }
        }

        /**
         * Generates the URL for the banner WebView
         * @return The formatted URL string
         */
        fun url() : String {
            // The current time in milliseconds goes into the query string, so each call yields a
            // different URL even when the params are unchanged.
            val timestamp = System.currentTimeMillis()
            // The page name is built from bannerType.type. For TEXT this gives
            // unisize_banner_text_android.html under unisizeHtmlUrl.
            return "${UnisizeSDKConst.unisizeHtmlUrl}unisize_banner_${bannerType.type}_android.html?v=$timestamp"
        }

        /**
         * Builds the JSON that onPageFinished passes to set_unisize_tag_param, and that setupParam
         * builds once only to surface encoding failures. bannerMode is joined with commas, so
         * [TEXT, CI] gives "text" followed by CI's type string. CI banners get their own script
         * URL and every other type gets the common one.
         */
        fun paramJson(): String {
            val json = JSONObject().apply {
                put("", itm)
                put("", cid)
                put("cuid", cuid)
                put("lang", lang)
                put("", bannerType.type)
                put("sdk_bnrmode", bannerMode.joinToString(",") { it.type })
                put("jsurl", when (bannerType) {
                    BannerType.CI -> UnisizeSDKConst.unisizeCIBannerJsUrl
                    else -> UnisizeSDKConst.unisizeJsUrl
                })
            }
            return json.toString()
        }

        fun debugLog(msg: String?) {
            // Null messages are dropped silently, so callers can pass nullable strings without
            // checking them first.
            if (enablePrintLog && msg != null) {
                Log.d(TAG, msg)
            }
        }

        fun webViewLog(msg: String) {
            // Used for page console output and raw bridge messages, kept separate from the
            // enablePrintLog switch.
            if (enableWebViewLog) {
                Log.d(TAG, msg)
            }
        }
    }

    /**
     * Set by the constructor from the XML attributes and mutated in place by setupParam. Members
     * read it with safe calls, so while it is null they log nothing and send empty ids in errors,
     * and show reports an error instead of loading.
     */
    private var unisizeParam: UnisizeParam? = null

    companion object {
        val TAG: String = UnisizeBanner::class.java.simpleName
    }

    /** Callback interface for banner events and errors */
    var listener: UnisizeBannerListener? = null

    init {
        // Reads the UnisizeBanner styleable from the layout. Missing string attributes become
        // empty strings, and missing booleans become false. In this path sendErrorLog defaults to
        // false, while the data class default is true.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.UnisizeBanner,
            0, 0
        ).apply {
            try {
                val type = getString(R.styleable.UnisizeBanner_bannerType) ?: ""
                val bannerType = BannerType.fromString(type) ?: BannerType.TEXT
                val mode = getString(R.styleable.UnisizeBanner_bannerMode)
                // The mode attribute is split on commas, and each piece must match a type string
                // exactly. A piece with surrounding spaces or an unknown name is dropped, and a
                // missing attribute gives an empty list that validate later rejects.
                val bannerMode = mode?.split(",")?.mapNotNull {
                    BannerType.fromString(it)
                } ?: emptyList()
                val itm = getString(R.styleable.UnisizeBanner_itm) ?: ""
                val cid = getString(R.styleable.UnisizeBanner_cid) ?: ""
                val cuid = getString(R.styleable.UnisizeBanner_cuid) ?: ""
                val lang = getString(R.styleable.UnisizeBanner_lang) ?: ""
                val enableWebViewLog = getBoolean(R.styleable.UnisizeBanner_enableWebViewLog, false)
                val enablePrintLog = getBoolean(R.styleable.UnisizeBanner_enablePrintLog, false)
                val sendErrorLog = getBoolean(R.styleable.UnisizeBanner_sendErrorLog, false)
                val customStyle = getString(R.styleable.UnisizeBanner_customStyle) ?: ""

                unisizeParam = UnisizeParam(bannerType, bannerMode, cid, itm, cuid, lang, enablePrintLog, enableWebViewLog, sendErrorLog, customStyle)
            } finally {
                // Recycling in finally returns the TypedArray even when reading an attribute or
                // building the param throws.
                recycle()
            }
        }
        // The WebView settings and clients are installed before the view is handed to
        // UnisizeBannerManager. Once registered, the manager can route events into
        // onEventOccurred.
        initialize()
        UnisizeBannerManager.registerView(this)
    }

    /**
     * Initializes WebView settings and clients
     */
    private fun initialize() {
        settings.run {
            // JavaScript must be on because the page script, the set_unisize_tag_param call, the
            // CSS injection and the postMessage relay all run through it. DOM storage is enabled
            // for the page as well.
            javaScriptEnabled = true
            setBuiltInZoomControls(false)
            setUseWideViewPort(false)
            displayZoomControls = false
            domStorageEnabled = true
            loadWithOverviewMode = true
            userAgentString = Utility.generateUserAgent(context)
            allowFileAccess = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            setSupportZoom(false)
            mediaPlaybackRequiresUserGesture = false
        }

        // Cookies are enabled process-wide through the CookieManager singleton. Third-party
        // cookies are enabled only for this WebView.
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning super's result leaves navigation inside this WebView rather than
                // opening another app.
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                unisizeParam?.debugLog("WebViewClient > onPageStarted(): ${unisizeParam?.bannerType} $url")
            }

            // Runs CSS injection first and then the param hand-off. evaluateJavascript returns a
            // JSON-encoded value, so a string result arrives wrapped in quotes, which are trimmed.
            // Only the exact string ERROR is treated as failure, and any other result, including
            // "null", calls didFinish.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                unisizeParam?.debugLog("WebViewClient > onPageFinished(): ${unisizeParam?.bannerType} '${unisizeParam?.paramJson()}'")

                view?.let {
                    // With no custom style the empty string is still injected, which appends an
                    // empty style element.
                    injectCSS(it, unisizeParam?.customStyle ?: "")
                }

                val jsCode = "set_unisize_tag_param('${unisizeParam?.paramJson()}')"

                evaluateJavascript(jsCode) { result ->
                    val trimmedResult = result.trim('"')
                    unisizeParam?.debugLog("JavaScript result: $trimmedResult, Banner Type: ${unisizeParam?.bannerType}")

                    if (trimmedResult == "ERROR") {
                        handleError(UnisizeError.ErrorCode.UNISIZE_BANNER_WEB_VIEW_JAVASCRIPT_ERROR)
                    } else {
                        listener?.didFinish()
                    }
                }
            }

            // Every load failure is logged. Only failures of the main frame reach the listener,
            // while failed images, scripts and other subresources stay silent.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                unisizeParam?.debugLog("WebViewClient > onReceivedError()")
                unisizeParam?.debugLog("Error occurred while loading the URL: ${request?.url}")
                error?.let {
                    unisizeParam?.debugLog("Error code: ${it.errorCode}, Description: ${it.description}")
                }

                // A null request or a null isForMainFrame is treated the same as a subresource and
                // reports nothing.
                request?.isForMainFrame?.takeIf { it }?.let {
                    handleError(UnisizeError.ErrorCode.UNISIZE_BANNER_WEB_VIEW_RECEIVED_ERROR)
                }
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView?,
                handler: HttpAuthHandler?,
                host: String?,
                realm: String?
            ) {
            }

            // Reports the SSL failure to the listener, then cancels the handler so the load does
            // not proceed over the failing connection.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                unisizeParam?.debugLog("WebViewClient > onReceivedSslError()")
                handleError(UnisizeError.ErrorCode.UNISIZE_BANNER_WEB_VIEW_SSL_ERROR)
                handler?.cancel()
            }
        }

        webChromeClient = object : WebChromeClient() {
            // Sends page console output to webViewLog. Returning true marks the message as
            // handled.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                unisizeParam?.webViewLog(consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + "" + consoleMessage.sourceId())
                return true
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                // Grants every requested resource, such as the camera, only to pages served from
                // the banner's own origin. Requests from any other origin are logged and denied.
                if (isBannerOrigin(request.origin)) {
                    request.grant(request.resources)
                } else {
                    unisizeParam?.debugLog("WebChromeClient > onPermissionRequest() denied: ${request.origin}")
                    request.deny()
                }
            }
        }
    }

    private fun isBannerOrigin(origin: Uri?): Boolean {
        if (origin == null) return false
        val base = Uri.parse(UnisizeSDKConst.unisizeHtmlUrl)
        return base.scheme != null && base.host != null &&
            base.scheme.equals(origin.scheme, ignoreCase = true) &&
            base.host.equals(origin.host, ignoreCase = true) &&
            base.port == origin.port
    }

    /**
     * Handles error reporting and logging
     * @param errorCode The error code to handle
     * @param additionalInfo Optional additional error information
     */
    private fun handleError(errorCode: UnisizeError.ErrorCode, additionalInfo: String = "") {
        // Builds the error from the current param, using empty strings when it is null. Console
        // printing and remote logging each depend on their own flag, but the listener is always
        // told through didFail.
        val bannerType = unisizeParam?.bannerType?.type ?: ""
        val clientID = unisizeParam?.cid ?: ""
        val itemID = unisizeParam?.itm ?: ""
        val cuid = unisizeParam?.cuid ?: ""

        val error = UnisizeError(
            errorCode = errorCode,
            clientId = clientID,
            itemId = itemID,
            cuid = cuid,
            viewType = bannerType,
            other = additionalInfo
        )

        if (unisizeParam?.enablePrintLog == true) { errorCode.debugPrint() }
        if (unisizeParam?.sendErrorLog == true) { error.sendErrorLogging() }

        listener?.didFail(error)
    }

    /**
     * Forwards an event to the banner WebView via postMessage
     * @param jsonString JSON string containing event data
     */
    fun onEventOccurred(jsonString: String) {
        // Invalid JSON makes JSONObject throw, and the exception propagates to the caller. Only
        // messages whose type is uns_action and that carry a non-empty action are relayed, and all
        // others are ignored.
        val json = JSONObject(jsonString)
        val type = json.optString("type")
        val action = json.optString("action")
        unisizeParam?.debugLog("postMessage jsonString: $jsonString")

        if (type == "uns_action") {
            if (action.isNotEmpty()) {
                // The original JSON text is inlined as a JavaScript object literal and passed
                // unchanged to window.postMessage.
                val postMessageScript = """
                window.postMessage($jsonString)"""
                // Posted to the main looper because evaluateJavascript has to run on the UI
                // thread, and this method can be reached from a non-UI thread such as a JavaScript
                // bridge call.
                Handler(Looper.getMainLooper()).post {
                    evaluateJavascript(postMessageScript) { result ->
                        val trimmedResult = result.trim()
                        // window.postMessage returns undefined, which evaluateJavascript reports
                        // as "null". Any other result is treated as a script error, and its
                        // trimmed text is sent as additional info.
                        if (result != "null") {
                            handleError(UnisizeError.ErrorCode.UNISIZE_RETURNED_JAVASCRIPT_ERROR, trimmedResult)
                        } else {
                            unisizeParam?.debugLog("Info: The postMessage has been successfully sent to the banner WebView.")
                        }
                    }
                }
            }
        }
    }

    /**
     * JavaScript interface class for handling communication between WebView and native code
     * @property context The Android context
     * @property unisizeBanner Reference to the parent UnisizeBanner instance
     * @property onMessageReceived Callback for handling received messages
     */
    class WebAppInterface(
        private val context: Context,
        private val unisizeBanner: UnisizeBanner,
        private val onMessageReceived: (String) -> Unit
    ) {
        private var unisizeEnqueteView: View? = null

        /**
         * Handles banner click events from JavaScript
         * @param bannerType The type of banner that was clicked
         */
        @JavascriptInterface
        fun unisizeBannerClickedHandler(bannerType: String) {
            unisizeBanner.unisizeParam?.debugLog("WebAppInterface > unisizeBannerClickedHandler()")

            // Fragment and activity work must happen on the main thread, so it is posted there.
            Handler(Looper.getMainLooper()).post {
                // Showing the survey requires an Activity context. Any other context is logged and
                // the posted block returns.
                val activity = context as? Activity ?: return@post run {
                    unisizeBanner.unisizeParam?.debugLog("context is not an Activity. Current context: ${context::class.java}")
                }

                // A FragmentActivity hosts the survey directly. In one transaction, any fragment
                // already carrying the tag is removed and a new one is added over
                // android.R.id.content. commitAllowingStateLoss keeps the commit from throwing if
                // the activity has already saved its state.
                if (activity is FragmentActivity) {
                    unisizeBanner.showToast("activity is FragmentActivity : true")
                    unisizeBanner.unisizeParam?.debugLog("activity is FragmentActivity : true")
                    val fragmentManager = activity.supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    val existingFragment = fragmentManager.findFragmentByTag("unisizeEnqueteFragment")
                    if (existingFragment != null) { transaction.remove(existingFragment) }

                    val fragment = UnisizeEnqueteFragment().apply {
                        setListener(createUnisizeEnqueteFragmentListener(this))
                    }

                    transaction.add(android.R.id.content, fragment, "unisizeEnqueteFragment")
                    transaction.commitAllowingStateLoss()
                } else {
                    unisizeBanner.showToast("activity is FragmentActivity : false")
                    unisizeBanner.unisizeParam?.debugLog("activity is FragmentActivity : false")
                    // For a plain Activity, the banner view cannot travel in an Intent, so it is
                    // stored with the status bar color in UnisizeDynamicFragmentActivity's static
                    // fields. Only bannerType goes as an extra. The value passed as enablePrintLog
                    // is the param's enablePrintLog.
                    val statusBarColor = activity.window.statusBarColor
                    val enableWebViewLog = unisizeBanner.unisizeParam?.enablePrintLog ?: false
                    UnisizeDynamicFragmentActivity.setParam(
                        unisizeBanner = unisizeBanner,
                        statusBarColor = statusBarColor,
                        enablePrintLog = enableWebViewLog
                    )

                    val intent = Intent(activity, UnisizeDynamicFragmentActivity::class.java)
                    intent.putExtra("bannerType", bannerType)
                    activity.startActivity(intent)
                }
            }
            // Runs on the calling thread right away, before the posted block and regardless of
            // whether a survey is actually shown.
            unisizeBanner.listener?.bannerClicked()
        }

        /**
         * Links the in-activity survey back to this banner. Failures go to
         * handleErrorOnUnisizeFail, a close removes the fragment, and postMessage goes to
         * UnisizeBannerManager rather than to this banner directly.
         */
        private fun createUnisizeEnqueteFragmentListener(enqueteFragment: UnisizeEnqueteFragment): UnisizeEnqueteFragmentListener {
            return object : UnisizeEnqueteFragmentListener {
                override fun didFinish() {
                    unisizeBanner.unisizeParam?.debugLog("UnisizeEnqueteFragmentListener > didFinish()")
                }

                override fun didFail(unisizeError: UnisizeError) {
                    unisizeBanner.unisizeParam?.debugLog("UnisizeEnqueteFragmentListener > didFail(). Error: $unisizeError")
                    unisizeBanner.handleErrorOnUnisizeFail(unisizeError)
                }

                override fun enqueteClose() {
                    unisizeBanner.unisizeParam?.debugLog("UnisizeEnqueteFragmentListener > enqueteClose()")
                    enqueteFragment.closeFragment()
                }

                override fun postMessage(jsonString: String) {
                    unisizeBanner.unisizeParam?.debugLog("UnisizeEnqueteFragmentListener > postMessage()")
                    UnisizeBannerManager.notifyEventOccurred(jsonString)
                }

                override fun requestCameraPermission(request: PermissionRequest) {
                    unisizeBanner.unisizeParam?.debugLog("UnisizeEnqueteFragmentListener > requestCameraPermission()")
                }
            }
        }

        /**
         * Handles unsupported item events from JavaScript
         */
        @JavascriptInterface
        fun unisizeUnsupported() {
            unisizeBanner.unisizeParam?.debugLog("WebAppInterface > unisizeUnsupported()")

            // Builds an info message from cid, itm and cuid and passes it to didUnsupported. No
            // error is raised.
            val message =
                "info: This item is not supported for unisize. cid: ${unisizeBanner.unisizeParam?.cid}" +
                "${unisizeBanner.unisizeParam?.itm}, cuid: ${unisizeBanner.unisizeParam?.cuid}"
            unisizeBanner.listener?.didUnsupported(message)
        }

        /**
         * Handles text banner size updates from JavaScript
         * @param jsonString JSON string containing size information
         */
        @JavascriptInterface
        fun textBannerSize(jsonString: String) {
            unisizeBanner.unisizeParam?.debugLog("WebAppInterface > textBannerSize()")
            // The text, EX and CI size callbacks differ only in their log line and all resize
            // through setBannerSize.
            setBannerSize(jsonString)
        }

        /**
         * Handles EX banner size updates from JavaScript
         * @param jsonString JSON string containing size information
         */
        @JavascriptInterface
        fun exBannerSize(jsonString: String) {
            unisizeBanner.unisizeParam?.debugLog("WebAppInterface > exBannerSize()")
            setBannerSize(jsonString)
        }

        /**
         * Handles CI banner size updates from JavaScript
         * @param jsonString JSON string containing size information
         */
        @JavascriptInterface
        fun ciBannerSize(jsonString: String) {
            unisizeBanner.unisizeParam?.debugLog("WebAppInterface > ciBannerSize()")
            setBannerSize(jsonString)
        }

        /**
         * Sets the banner size based on JavaScript configuration
         * @param jsonString JSON string containing size information
         */
        private fun setBannerSize(jsonString: String) {
            // Requires integer width and height keys, or getInt throws. The context must also be
            // an Activity for the cast to succeed. The values are in dp and are scaled by screen
            // density, so a height of 120 at density 2.75 gives 330 px.
            unisizeBanner.unisizeParam?.debugLog("WebAppInterface > setBannerSize()")
            unisizeBanner.unisizeParam?.debugLog(jsonString)

            val json = JSONObject(jsonString)
            val width = json.getInt("width")
            val height = json.getInt("height")

            (context as Activity).runOnUiThread {
                val resources = context.resources
                val displayMetrics = resources.displayMetrics
                val density = displayMetrics.density

                val scaledHeight = (height * density).toInt()
                val scaledWidth = (width * density).toInt()

                unisizeBanner.unisizeParam?.debugLog("Json: $jsonString")

                // Only the height is applied to the view, and the scaled width is only reported to
                // didResized. The view must already have layout params, which it has once it is in
                // a layout.
                val params = unisizeBanner.layoutParams
                params.height = scaledHeight
                unisizeBanner.layoutParams = params

                unisizeBanner.unisizeParam?.debugLog("scaledWidth: $scaledWidth  scaledHeight: $scaledHeight")
                unisizeBanner.listener?.didResized(scaledWidth, scaledHeight)
            }
        }

        /**
         * Handles WebView error events from JavaScript
         * @param message Error message details
         */
        @JavascriptInterface
        fun unisizeBannerErrorHandler(message: String) {
            // Reports the error to the listener before logging the page's message through
            // webViewLog.
            handleError(UnisizeError.ErrorCode.UNISIZE_BANNER_WEB_VIEW_SSL_ERROR)
            unisizeBanner.unisizeParam?.webViewLog(message)
        }

        /**
         * Handles beid change events from JavaScript
         * @param jsonString JSON string containing beid information
         */
        @JavascriptInterface
        fun unisizeBeidChangedHandler(jsonString: String) {
            unisizeBanner.unisizeParam?.debugLog("WebAppInterface > unisizeBeidChangedHandler()")
            unisizeBanner.unisizeParam?.debugLog("$jsonString")

            // getString throws when beid, recommendedItems or type is missing, and then
            // didBeidChanged is not called.
            val json = JSONObject(jsonString)
            val beid = json.getString("beid")
            val recommendedItems = json.getString("recommendedItems")
            val type = json.getString("type");

            unisizeBanner.unisizeParam?.debugLog("beid: $beid")
            unisizeBanner.unisizeParam?.debugLog("recommendedItems: $recommendedItems")
            unisizeBanner.unisizeParam?.debugLog("type: $type")

            unisizeBanner.listener?.didBeidChanged(beid, recommendedItems, type)
        }

        /**
         * Same steps as the banner's own handleError, but with no additional info: the error gets
         * the current ids, is printed or sent according to the flags, and is always passed to
         * didFail.
         */
        private fun handleError(errorCode: UnisizeError.ErrorCode) {
            val param = unisizeBanner.unisizeParam
            val bannerType = param?.bannerType?.type ?: ""
            val clientID = param?.cid ?: ""
            val itemID = param?.itm ?: ""
            val cuid = param?.cuid ?: ""

            val error = UnisizeError(
                errorCode = errorCode,
                clientId = clientID,
                itemId = itemID,
                cuid = cuid,
                viewType = bannerType
            )

            if (param?.enablePrintLog == true) { errorCode.debugPrint() }
            if (param?.sendErrorLog == true) { error.sendErrorLogging() }

            unisizeBanner.listener?.didFail(error)
        }

        /**
         * Activity class for displaying Unisize content in a fragment
         */
        class UnisizeDynamicFragmentActivity : FragmentActivity() {
            companion object {
                var unisizeBanner: UnisizeBanner? = null
                var statusBarColor: Int = -1
                /**
                 * Stays true until setParam is first called, so logging is on by default.
                 */
                var enablePrintLog: Boolean = true

                fun setParam(unisizeBanner: UnisizeBanner, statusBarColor: Int, enablePrintLog: Boolean) {
                    this.unisizeBanner = unisizeBanner
                    this.statusBarColor = statusBarColor
                    this.enablePrintLog = enablePrintLog
                }
            }

            fun debugLog(msg: String?) {
                if (enablePrintLog && msg != null) {
                    Log.d("UnisizeDynamicFragmentActivity", msg)
                }
            }

            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                debugLog("onCreate()")

                val statusBarColor = Companion.statusBarColor
                debugLog("statusBarColor: $statusBarColor")

                // -1 is the value the field holds when setParam has not supplied a color, and it
                // leaves the window's status bar color unchanged.
                if (statusBarColor != -1) {
                    window.statusBarColor = statusBarColor
                }

                // Builds a full-screen container in code with a generated id, which serves as the
                // target of the fragment transaction.
                val container = FragmentContainerView(this).apply {
                    id = View.generateViewId()
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }

                setContentView(container)

                // Adds the fragment only on first creation. On recreation the fragment manager
                // restores the earlier fragment, and a second one would stack on top of it.
                if (savedInstanceState == null) {
                    val fragment = UnisizeEnqueteFragment().apply {
                        // The Intent extras, including bannerType, become the fragment's
                        // arguments.
                        arguments = intent.extras
                        setListener(createDefaultListener())
                    }
                    supportFragmentManager.beginTransaction()
                        .add(container.id, fragment, "unisizeEnqueteFragment")
                        .commitAllowingStateLoss()
                }
            }

            override fun onDestroy() {
                // Clearing the static reference keeps the companion from holding the banner
                // WebView after this activity is gone. Afterwards, didFail from this activity's
                // listener does nothing.
                unisizeBanner = null
                super.onDestroy()
                debugLog("onDestroy()")
            }

            private fun createDefaultListener() = object : UnisizeEnqueteFragmentListener {
                override fun didFinish() {
                    debugLog("UnisizeEnqueteFragmentListener > didFinish()")
                }

                override fun didFail(unisizeError: UnisizeError) {
                    debugLog("UnisizeEnqueteFragmentListener > didFail(). Error: $unisizeError")
                    // Goes through the banner's handleErrorOnUnisizeFail, which fills in missing
                    // ids from the banner's params before notifying the banner listener.
                    unisizeBanner?.handleErrorOnUnisizeFail(unisizeError)
                }

                override fun enqueteClose() {
                    debugLog("UnisizeEnqueteFragmentListener > enqueteClose()")
                    // Removes the fragment and then finishes the activity, returning to the screen
                    // that showed the banner.
                    closeFragment("unisizeEnqueteFragment")
                    finish()
                }

                override fun postMessage(jsonString: String) {
                    debugLog("UnisizeEnqueteFragmentListener > postMessage(): $jsonString")
                    UnisizeBannerManager.notifyEventOccurred(jsonString)
                }

                override fun requestCameraPermission(request: PermissionRequest) {
                    debugLog("UnisizeEnqueteFragmentListener > requestCameraPermission()")
                }
            }

            /**
             * Closes the specified fragment
             */
            private fun closeFragment(tag: String) {
                debugLog("closeFragment()")
                // A missing tag is only logged.
                supportFragmentManager.findFragmentByTag(tag)?.let {
                    supportFragmentManager.beginTransaction()
                        .remove(it)
                        .commitAllowingStateLoss()
                } ?: debugLog("Fragment with tag $tag not found.")
            }
        }
    }

    /**
     * Calls the method to register the JavaScript interface 'Android' with the WebView,
     * passing the context and a function to handle the message.
     *
     * @param context The context from which the WebAppInterface is being instantiated.
     */
    fun addInterfaceToJavaScript(context: Context) {
        // Registers the bridge under the name Android, and the page's script relies on that name.
        // A WebView exposes added interfaces to pages loaded afterwards, so this should run before
        // show. Calling it again replaces the object under the same name.
        unisizeParam?.debugLog("addInterfaceToJavaScript()")
        addJavascriptInterface(
            WebAppInterface(context, this) {
                jsonString ->
                unisizeParam?.webViewLog(jsonString)
            },
            "Android"
        )
    }

    /**
     * Injects the given CSS string into a WebView by creating a <style> element with the CSS content.
     *
     * @param webView The WebView where the CSS should be injected.
     * @param css The CSS string to be injected into the WebView.
     */
    private fun injectCSS(webView: WebView, css: String) {
        // The CSS is Base64-encoded so that quotes, backslashes and line breaks in it cannot break
        // the JavaScript string literal, and the page decodes it with atob. The javascript: URL
        // runs in the current page, which must have a head element.
        val cleanedCss = css.toByteArray(Charsets.UTF_8)
        val base64Css = Base64.encodeToString(cleanedCss, Base64.NO_WRAP)
        val js = """
                javascript:(function() {
                    var parent = document.getElementsByTagName('head').item(0);
                    var style = document.createElement('style');
                    style.type = 'text/css';
                    style.innerHTML = window.atob('$base64Css');
                    parent.appendChild(style);
                })()
                """.trimIndent()
        webView.loadUrl(js)
    }

    /**
     * Cleanup method to be called when the banner is no longer needed.
     * Unregisters the banner from UnisizeBannerManager.
     */
    fun onDestroy() {
        // Only removes this view from UnisizeBannerManager so it stops receiving relayed events.
        // The WebView itself is not destroyed here.
        UnisizeBannerManager.unregisterView(this)
    }

    /**
     * Sets up the parameters for the Unisize banner.
     * @param bannerType The type of banner to display
     * @param bannerMode The display modes for the banner
     * @param itm The item ID
     * @param cid The client ID
     * @param cuid The cuid (optional)
     * @param lang The language setting (optional)
     * @param enableWebViewLog Enable WebView logging (optional)
     * @param enablePrintLog Enable debug logging (optional)
     * @param sendErrorLog Enable error logging (optional)
     * @param customStyle Custom CSS styles (optional)
     */
    fun setupParam(
        bannerType: BannerType? = null,
        bannerMode: List<BannerType>? = null,
        itm: String? = null,
        cid: String? = null,
        cuid: String? = null,
        lang: String? = null,
        enableWebViewLog: Boolean? = null,
        enablePrintLog: Boolean? = null,
        sendErrorLog: Boolean? = null,
        customStyle: String? = null,
    ) {
        // Each argument left null keeps the current field value, so callers can change a single
        // setting. If unisizeParam is null, none of the values are applied.
        bannerType?.let { unisizeParam?.bannerType = it }
        bannerMode?.let { unisizeParam?.bannerMode = it }
        itm?.let { unisizeParam?.itm = it }
        cid?.let { unisizeParam?.cid = it }
        cuid?.let { unisizeParam?.cuid = it }
        lang?.let { unisizeParam?.lang = it }
        enableWebViewLog?.let { unisizeParam?.enableWebViewLog = it }
        enablePrintLog?.let { unisizeParam?.enablePrintLog = it }
        sendErrorLog?.let { unisizeParam?.sendErrorLog = it }
        customStyle?.let { unisizeParam?.customStyle = it }

        unisizeParam?.debugLog("setupParam(): ${unisizeParam?.bannerType}")

        // Errors are reported to the listener rather than thrown, so the caller can still call
        // show afterwards. For example, setupParam(cid = "") makes validate throw, which is
        // reported as a param insufficiency error carrying the message "There is no cid.".
        try {
            unisizeParam?.validate()
            // The JSON is built only to detect encoding failures early, and the result is
            // discarded. Any throwable other than IllegalArgumentException is reported as a JSON
            // encode error.
            unisizeParam?.paramJson()
        } catch (e: IllegalArgumentException) {
            handleError(UnisizeError.ErrorCode.UNISIZE_BANNER_PARAM_INSUFFICIENCY_ERROR, e.message ?: "")
        } catch (e: Throwable) {
            handleError(UnisizeError.ErrorCode.UNISIZE_BANNER_JSON_ENCODE_ERROR)
        }
    }

    /** Initiates the display of the banner by loading its URL */
    fun show() {
        unisizeParam?.debugLog("ShowBanner(): ${unisizeParam?.bannerType}")
        // Loading the URL starts the WebViewClient flow that ends in onPageFinished. A null param
        // reports the SSL error code instead.
        unisizeParam?.let {
            loadUrl(it.url())
        } ?: run {
            handleError(UnisizeError.ErrorCode.UNISIZE_BANNER_WEB_VIEW_SSL_ERROR)
        }
    }

    private fun handleErrorOnUnisizeFail(unisizeError: UnisizeError) {
        // Fills in only the ids the incoming error left empty, taking them from this banner's
        // params. Unlike handleError, it never prints the error code and depends on sendErrorLog
        // only for remote logging.
        if (unisizeError.clientId.isEmpty()) { unisizeError.clientId = unisizeParam?.cid ?: "" }
        if (unisizeError.itemId.isEmpty()) { unisizeError.itemId = unisizeParam?.itm ?: "" }
        if (unisizeError.cuid.isEmpty()) { unisizeError.cuid = unisizeParam?.cuid ?: "" }
        if (unisizeParam?.sendErrorLog == true) { unisizeError.sendErrorLogging() }

        listener?.didFail(unisizeError)
    }

    private fun showToast(message: String) {
    }
}
