/*
 * Wraps UnisizeEnquete in a Fragment. onViewCreated registers a camera-permission launcher, then
 * finds the WebView in the inflated layout, gives it a listener, registers the JavaScript bridge,
 * passes the log flags and loads the page. The internal listener relays didFinish, didFail,
 * enqueteClose and postMessage unchanged to the host's UnisizeEnqueteFragmentListener. It handles
 * camera requests itself: if the app already holds CAMERA it grants at once; otherwise it stores
 * the request, asks the system, and answers it from the launcher callback. setupParam must be
 * called before the view is created, because the flags reach the WebView only in onViewCreated.
 */
package jp.co.daldeto.unisizesdk

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import org.json.JSONException

/**
 * 採寸画面のFragment
 * 採寸画面および採寸画面のライフサイクルを受け取るリスナーを提供する
 */
class UnisizeEnqueteFragment : Fragment() {

    // Fragmentからイベントを受け取るリスナーを保持する変数
    private var listener: UnisizeEnqueteFragmentListener? = null

    // 現在のwebviewのパーミッション許可リクエストの状態を保持する変数
    private var pendingPermissionRequest: PermissionRequest? = null

    // WebViewインスタンスを保持する変数
    private var enqueteWebView: UnisizeEnquete? = null

    // デバッグログ機能の有効状態を管理する変数
    private var enablePrintLog = false
    /**
     * Not read by the fragment itself; it is only passed to the WebView in setupWebView.
     */
    private var enableWebViewLog = false
    // パーミッション許可の結果を受け取るランチャー
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    /**
     * Fragmentからイベントを受け取るリスナーを設定する
     * @param listener リスナー
     */
    fun setListener(listener: UnisizeEnqueteFragmentListener?) {
        // The listener is read at each relayed event, so it may be set before or after the view
        // exists. onDestroyView resets it to null, so it must be set again if the view is
        // recreated.
        this.listener = listener
    }

    /**
     * Fragmentのビューを作成する関数
     * 採寸画面のレイアウトをインフレートして返す
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout must contain a UnisizeEnquete with id enqueteWebView for setupWebView. With
        // attachToRoot false, the fragment manager adds the view to container itself.
        return inflater.inflate(R.layout.fragment_unisize_enquete_view, container, false)
    }

    /**
     * Fragmentのビューが作成された後の処理を行う関数
     * パーミッション許可ランチャーの初期化とWebViewの設定を行う
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        debugLog("onViewCreated()")
        // The launcher is registered before the page loads, so it exists before any permission
        // request can arrive.
        initializePermissionLauncher()
        setupWebView(view)
    }

    /**
     * parmissionLuncherを初期化する関数
     */
    private fun initializePermissionLauncher() {
        debugLog("initializePermissionLauncher()")
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            handlePermissionResult(isGranted)
        }
    }

    /**
     * パーミッション許可の結果を処理する関数
     * パーミッション許可の結果を記録し、WebViewにパーミッション許可の結果を渡す
     * @param isGranted カメラアクセスの許可状態
     */
    private fun handlePermissionResult(isGranted: Boolean) {
        debugLog("handlePermissionResult()")
        if (isGranted) {
            showToast("カメラ権限が許可されています")
            // Grants exactly the resources listed in the stored request.
            pendingPermissionRequest?.grant(pendingPermissionRequest?.resources)
        } else {
            showToast("カメラ権限が拒否されています")
            pendingPermissionRequest?.deny()
        }
        // Cleared after either outcome, so a later result cannot answer a stale request. If
        // onDestroyView already cleared it, the result changes nothing.
        pendingPermissionRequest = null
    }

    /**
     * WebViewの設定を行う関数
     * WebView: 採寸画面を表示するWebView
     * @param view Fragmentのビュー
     */
    private fun setupWebView(view: View) {
        debugLog("setupWebView()")
        val unisizeEnqueteWebView = view.findViewById<UnisizeEnquete>(R.id.enqueteWebView).apply {
            // Listener and bridge are set before show(), so the first load sees window.Android and
            // its events reach this fragment.
            setListener(createWebViewListener())
            addInterfaceToJavaScript()
            setupParam(enableWebViewLog, enablePrintLog)
            show()
        }
        enqueteWebView = unisizeEnqueteWebView
    }

    /**
     * WebViewからのコールバックを処理するリスナーを作成する関数
     */
    private fun createWebViewListener(): UnisizeEnqueteListener {
        return object : UnisizeEnqueteListener {
            // 読み込みが完了した場合の処理
            override fun didFinish() {
                debugLog("UnisizeEnqueteListener > didFinish()")
                listener?.didFinish()
            }
            // 読み込みが失敗した場合の処理
            override fun didFail(unisizeError: UnisizeError) {
                debugLog("UnisizeEnqueteListener > didFail()")
                listener?.didFail(unisizeError)
            }
            // 採寸画面を閉じる場合の処理
            override fun enqueteClose() {
                debugLog("UnisizeEnqueteListener > enqueteClose()")
                listener?.enqueteClose()
            }
            // 採寸画面からメッセージを受け取った場合の処理
            @Throws(JSONException::class)
            override fun postMessage(jsonString: String) {
                debugLog("UnisizeEnqueteListener > postMessage()")
                listener?.postMessage(jsonString)
            }
            // カメラアクセスの権限を要求する場合の処理
            override fun requestCameraPermission(request: PermissionRequest) {
                debugLog("UnisizeEnqueteListener > requestCameraPermission()")
                // Stored even when permission is already held. In that case it stays set until the
                // next launcher result or onDestroyView.
                pendingPermissionRequest = request

                // The app-level CAMERA grant is checked first, so the system dialog appears only
                // when the app lacks it.
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    request.grant(request.resources)
                } else {
                    try {
                        // A failure to launch, including an uninitialized lateinit launcher, is
                        // caught. The page's request is then denied.
                        requestPermissionLauncher.launch(Manifest.permission.CAMERA)
                    } catch (e: Exception) {
                        debugLog("Permission request failed: ${e.message}")
                        request.deny()
                    }
                }
            }
        }
    }

    /**
     * Fragmentのビューが破棄される時の処理を行う関数
     * 保持している参照をクリアする
     */
    override fun onDestroyView() {
        super.onDestroyView()
        debugLog("onDestroyView()")
        // Only references are dropped here. The WebView destroys itself in its own
        // onDetachedFromWindow.
        enqueteWebView = null
        listener = null
        pendingPermissionRequest = null
    }

    /**
     * Fragmentを閉じる関数
     * 親FragmentManagerからこのFragmentを削除する
     */
    fun closeFragment() {
        debugLog("closeFragment()")
        // commit() schedules the removal instead of running it at once. Removing the fragment
        // destroys its view, which in turn destroys the WebView.
        parentFragmentManager.beginTransaction()
            .remove(this)
            .commit()
    }

    /**
     * Fragmentのパラメータを設定する
     * @param enableWebViewLog WebViewからのJavaScriptログ出力を有効にするか
     * @param enablePrintLog Fragment内部のログ出力を有効にするか
     */
    fun setupParam(
        enableWebViewLog: Boolean = false,
        enablePrintLog: Boolean = false,
    ) {
        // The flags are stored before logging, so this call's own message follows the new value.
        this.enableWebViewLog = enableWebViewLog
        this.enablePrintLog = enablePrintLog
        debugLog("setupParam()")
    }

    /**
     * デバッグログを出力する
     * @param message ログメッセージ
     */
    private fun debugLog(message: String) {
        if (enablePrintLog) {
            Log.d("UnisizeEnqueteFragment", message)
        }
    }

    /**
     * トースト通知の表示処理（現在は何も行わない）
     * @param message 表示するメッセージ
     */
    private fun showToast(message: String) {}
}
