/*
 * Hosts the measurement screen in a WebView subclass. Each constructor applies the WebView
 * settings and installs the custom WebViewClient and WebChromeClient. A caller then sets a
 * listener, registers the JavaScript bridge, sets the log flags and calls show() to load the page.
 * When the page finishes loading, set_unisize_iframe_param runs in it and the result is reported
 * as didFinish or didFail; main-frame load errors and SSL errors also go to didFail. Camera
 * permission requests and "uns_action" JSON messages from the page are handed to the listener.
 * Detaching from the window destroys the view, so an instance must not be reused afterwards.
 */
package jp.co.daldeto.unisizesdk

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import org.json.JSONObject

/**
 * UnisizeEnqueteクラス
 * 採寸画面を表示するWebViewクラス
 */
class UnisizeEnquete : WebView {
    // デバッグログ機能の有効状態を管理する変数
    private var enablePrintLog = false
    /**
     * Gates forwarding of page console output in onConsoleMessage. That output passes through
     * debugLog, so it is printed only when enablePrintLog is also true.
     */
    private var enableWebViewLog = false
    // 採寸画面のライフサイクルイベントを受け取るリスナー
    private var listener: UnisizeEnqueteListener? = null

    /**
     * コンストラクタ
     * @param context アプリケーションコンテキスト
     */
    constructor(context: Context) : super(context) {
        // Every constructor ends in initialize(), so a view inflated from XML gets the same
        // settings as one built in code.
        initialize()
    }

    /**
     * コンストラクタ
     * @param context アプリケーションコンテキスト
     * @param attrs XMLで定義された属性
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    /**
     * コンストラクタ
     * @param context アプリケーションコンテキスト
     * @param attrs XMLで定義された属性
     * @param defStyleAttr スタイル属性
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize()
    }

    /**
     * 採寸画面のイベントを受け取るリスナーを設定する
     * @param listener リスナー
     */
    fun setListener(listener: UnisizeEnqueteListener?) {
        // Every notification uses a safe call, so events raised while the listener is null are
        // dropped, not queued.
        this.listener = listener
    }

    /**
     * Runs from the constructor, before setupParam can be called, so enablePrintLog is still false
     * and the debugLog call here never prints.
     */
    private fun initialize() {
        debugLog("initialize()")
        settings.apply {
            // JavaScriptを有効化
            javaScriptEnabled = true
            // ズーム機能を無効化
            builtInZoomControls = false
            // ワイドビューポートを無効化
            useWideViewPort = false
            // ズームコントロールを非表示
            displayZoomControls = false
            // DOMストレージを有効化
            domStorageEnabled = true
            // 概要モードでページを読み込む
            loadWithOverviewMode = true
            // ファイルアクセスを許可
            allowFileAccess = true
            // HTTPSページ内のHTTPコンテンツを許可しない
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            // サウンドを再生する際にユーザーのジェスチャーを必要としない
            mediaPlaybackRequiresUserGesture = false
            // カスタムのユーザーエージェント文字列を設定
            this.userAgentString = Utility.generateUserAgent(context)
            // ズーム機能を無効化
            setSupportZoom(false)
            // マルチウィンドウをサポートしない（新しいウィンドウのリンクは同じWebViewで開く）
            setSupportMultipleWindows(false)
            // セーフブラウジングを有効化
            setSafeBrowsingEnabled(true)
        }
        // Third-party cookies are accepted for this WebView instance only, not changed globally.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        // カスタムWebViewClientを設定
        webViewClient = CustomWebViewClient()
        // カスタムWebChromeClientを設定
        webChromeClient = CustomWebChromeClient()
    }

    /**
     * The second argument false makes this a non-full-editor connection; outAttrs is returned
     * unchanged to the framework.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        // 基本的なInputConnectionを返す
        return BaseInputConnection(this, false)
    }

    // 独自処理でEnterが押された時のみ、キーボードを隠す
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        debugLog("dispatchKeyEvent()")
        // The event is dispatched first so the page still receives the key. The keyboard is hidden
        // afterwards, and the original dispatch result is returned unchanged.
        val result = super.dispatchKeyEvent(event)
        // Only the key-up half of a key whose Unicode character is a newline hides the keyboard,
        // so this fires once per Enter press; other keys pass through.
        if (event.action == KeyEvent.ACTION_UP && event.unicodeChar == '\n'.code) {
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }
        return result
    }

    /**
     * Viewがウィンドウから切り離された時の処理
     * 履歴を消去し、WebViewを破棄する
     */
    override fun onDetachedFromWindow() {
        debugLog("onDetachedFromWindow()")
        // super runs first. After clearHistory and destroy, this instance must not be used again,
        // including calls to show() or evaluateJavascript.
        super.onDetachedFromWindow()
        clearHistory()
        destroy()
    }

    /**
     * JavaScriptにネイティブアプリ側の処理を追加する関数
     * 採寸画面から送られてくるメッセージを処理する
     */
    fun addInterfaceToJavaScript() {
        debugLog("addInterfaceToJavaScript()")
        // Call before show(). An interface added with addJavascriptInterface becomes visible to
        // the page as window.Android only from the next page load. The lambda only logs the raw
        // message string.
        addJavascriptInterface(
            WebAppInterface(this) { message ->
                debugLog(message)
            },
            "Android"  // JavaScript側からこの名前でアクセス可能
        )
    }

    /**
     * ログ出力、WebViewにjavascriptのログ内容の出力設定を行う
     * @param enableWebViewLog jsのログ出力を行うか
     * @param enablePrintLog ログ出力を行うか
     */
    fun setupParam(
        enableWebViewLog: Boolean = false,
        enablePrintLog: Boolean = false,
    ) {
        debugLog("setupParam()")
        // The flags are read at each log call, so a change affects later messages only. The
        // debugLog call just above still used the old enablePrintLog.
        this.enableWebViewLog = enableWebViewLog
        this.enablePrintLog = enablePrintLog
    }

    /**
     * 採寸画面を表示する関数
     * WebViewに採寸画面のURLを読み込む
     */
    fun show() {
        debugLog("show()")
        // A new millisecond timestamp becomes query parameter v, so each call produces a distinct
        // URL.
        val timeStampParam = System.currentTimeMillis().toString()
        // The base from UnisizeSDKConst is joined directly to the file name; no separator is added
        // here.
        loadUrl("${UnisizeSDKConst.unisizeHtmlUrl}unisize_enquete_android.html?v=${timeStampParam}")
    }

    // デバッグログを出力する関数
    private fun debugLog(message: String) {
        if (enablePrintLog) {
            Log.d("UnisizeEnquete", message)
        }
    }

    // エラーハンドルの処理。リスナーを通して呼び出し元にエラーの発生を通知する
    private fun handleError(code: UnisizeError.ErrorCode, type: String) {
        debugLog("Error: $code")
        // A new UnisizeError is built for each failure. Every caller in this file passes "Enquete"
        // as the type.
        listener?.didFail(UnisizeError(code, viewType = type))
    }

    /**
     * WebViewのイベントを処理するカスタムWebViewClient
     * リダイレクトやエラーハンドリングを処理
     */
    private inner class CustomWebViewClient : WebViewClient() {
        /**
         * URLの読み込みを制御する関数
         * 外部リンクを開く場合は、ブラウザアプリを起動する
         * @param view WebViewコンポーネント
         * @param request リクエスト情報
         * @return 外部ブラウザが起動された場合はtrue、そうでない場合はfalse
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // リクエストのURLを取得
            val url = request?.url?.toString() ?: return false
            // 外部ブラウザで開くURLのリストに含まれている場合
            if (UnisizeSDKConst.webviewExternalUrls.any { url.startsWith(it) }) {
                //外部ブラウザを起動して新しいURLを開く
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // A URL is sent to an ACTION_VIEW intent when it starts with any listed prefix.
                // Because matching is by prefix, a listed entry also covers every longer URL that
                // begins with it. Returning true keeps the WebView on its current page.
                view?.context?.startActivity(intent)
                return true
            }
            // Null requests have already returned false, so the WebView loads every unmatched URL
            // itself.
            return false
        }

        /**
         * ページの読み込みが開始された時の処理
         * @param view WebViewコンポーネント
         * @param url 読み込み開始されたURL
         * @param favicon ファビコン
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            debugLog("WebViewClient > onPageStarted()")
        }

        /**
         * ページの読み込みが完了した時の処理
         * JavaScriptの実行と結果の確認を行う
         * @param view WebViewコンポーネント
         * @param url 読み込み完了したURL
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            // Runs after every finished page load, including reloads and in-page navigations. The
            // init script and didFinish can therefore fire more than once per show().
            debugLog("WebViewClient > onPageFinished()")
            // JavaScriptを実行して採寸画面の初期構成を行う
            evaluateJavascript("set_unisize_iframe_param('')") { result ->
                // 文字列の端にあるダブルクォートを除去
                val trimmedResult = result.trim('"')
                // evaluateJavascript returns a JSON-encoded value, so trimming quotes turns
                // "\"ERROR\"" into ERROR. Any other value, including "null" when the function
                // returns nothing, counts as success and leads to didFinish.
                debugLog("JavaScript result: $trimmedResult")
                // JavaScriptの実行結果がエラーの時
                if (trimmedResult == "ERROR") {
                    handleError(
                        UnisizeError.ErrorCode.UNISIZE_ENQUETE_WEB_VIEW_JAVASCRIPT_ERROR,
                        "Enquete"
                    )
                } else  {
                    // 正常に終了した場合
                    listener?.didFinish()
                }
            }
        }

        /**
         * リソースの読み込みエラーが発生した場合の処理
         * メインフレームのエラーのみ呼び出し元に通知する
         * @param view WebViewコンポーネント
         * @param request リクエスト情報
         * @param error エラー情報
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            debugLog("WebViewClient > onReceivedError()")
            // Failures of subresources such as images or scripts are ignored. Only a failed
            // main-frame load reaches didFail.
            if (request?.isForMainFrame == true) {
                handleError(
                    UnisizeError.ErrorCode.UNISIZE_ENQUETE_WEB_VIEW_RECEIVED_ERROR,
                    "Enquete"
                )
            }
        }

        /**
         * SSL証明書エラーが発生した場合の処理
         * SSLエラーは許可せず、読み込みを中止する
         * @param view WebViewコンポーネント
         * @param handler SSLエラーハンドラ
         * @param error SSLエラーの詳細
         */
        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            super.onReceivedSslError(view, handler, error)
            debugLog("WebViewClient > onReceivedSslError()")
            // didFail is sent first, tagged as an SSL error. handler.cancel() then aborts the
            // load, so a page with a certificate error is never shown through this path.
            handleError(
                UnisizeError.ErrorCode.UNISIZE_ENQUETE_WEB_VIEW_SSL_ERROR,
                "Enquete"
            )
            handler?.cancel()
        }
    }

    /**
     * WebViewのコンソールメッセージやカメラ権限を処理するカスタムWebChromeClient
     * JavaScriptのログ表示と、カメラアクセスの権限を処理する
     */
    private inner class CustomWebChromeClient : WebChromeClient() {
        /**
         * カメラアクセス権限のリクエストを処理
         * 権限リクエストをリスナーに委譲する
         * @param request 権限リクエスト情報
         */
        override fun onPermissionRequest(request: PermissionRequest) {
            // The requested resources are logged but not filtered. Every permission request,
            // whatever it asks for, is passed to requestCameraPermission.
            val requestedResources = request.resources
            debugLog("WebChromeClient > onPermissionRequest: ${requestedResources.joinToString()}")

            // カメラアクセスの権限を要求するイベントを発行
            listener?.requestCameraPermission(request)
        }

        /**
         * JavaScriptのconsole.log()出力を処理
         * デバッグ用にコンソールメッセージをログ出力する
         * @param consoleMessage コンソールメッセージ情報
         * @return 常にtrue（メッセージを処理済みとする）
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            // Returning true in every case marks the message as handled, so WebView does not log
            // it itself.
            if (enableWebViewLog) {
                debugLog(
                    "Console: ${consoleMessage.message()} -- From line ${consoleMessage.lineNumber()} of ${consoleMessage.sourceId()}"
                )
            }
            return true
        }
    }

    /**
     * WebViewとNative間のJavaScriptインターフェースを提供するクラス
     * WebView側のJavaScriptからNative側の機能を呼び出すためのブリッジとして機能
     * @property unisizeEnquete WebViewインスタンス
     * @property onMessageReceived メッセージ受信時のコールバック
     */
    class WebAppInterface(
        private val unisizeEnquete: UnisizeEnquete,
        private val onMessageReceived: (String) -> Unit
    ) {
        /**
         * JavaScriptからのメッセージを処理するハンドラ
         * 採寸画面からのPostMessageを受け取る
         * @param jsonString JSON形式の文字列
         */
        @JavascriptInterface
        fun unisizePostMessageHandler(jsonString: String) {
            unisizeEnquete.debugLog("WebAppInterface > unisizePostMessageHandler()")
            // Methods marked @JavascriptInterface run on a WebView background thread. Listener
            // callbacks made from here therefore arrive off the main thread.
            try {
                val jsonObject = JSONObject(jsonString)
                // getString throws if a key is missing or null. A message without "action" is
                // therefore dropped even when its type is "uns_action".
                val type = jsonObject.getString("type")
                val action = jsonObject.getString("action")
                // Only "uns_action" messages are forwarded. The raw string, not the parsed object,
                // goes first to the logging callback and then to postMessage, and the close check
                // runs last.
                if (type == "uns_action") {
                    onMessageReceived.invoke(jsonString)
                    unisizeEnquete.listener?.postMessage(jsonString)
                    // 「continue purchase」アクションの場合は採寸画面を閉じる
                    if (action == "continue purchase") {
                        unisizeEnquete.listener?.enqueteClose()
                    }
                }
            } catch (e: Exception) {
                // Any exception ends here and is only logged, including one thrown by a listener
                // callback. Nothing is reported back to the page.
                unisizeEnquete.debugLog("Failed to parse JSON: $jsonString")
            }
        }
        /**
         * JavascriptのエラーをNative画面にログ出力する
         * JavaScriptエラー発生時のデバッグ用処理
         * @param message エラー文字列
         */
        @JavascriptInterface
        fun unisizeEnqueteErrorHandler(message: String) {
            // Only logs the message; the listener is not notified.
            unisizeEnquete.debugLog("Javascript error: $message")
        }
    }
}
