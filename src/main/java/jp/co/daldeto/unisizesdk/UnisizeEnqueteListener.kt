package jp.co.daldeto.unisizesdk

import android.webkit.PermissionRequest

import org.json.JSONException

/**
 * UnisizeEnqueteListenerインタフェース
 * UnisizeEnqueteのライフサイクルイベントを受け取るためのリスナー
 * 呼び出し元でこのインターフェースを実装することで、採寸画面のイベントを受け取ることが可能
 */
interface UnisizeEnqueteListener {

    /**
     * 採寸画面のロードが完了した時に呼び出される関数
     */
    fun didFinish()

    /**
     * エラーが発生した時に呼び出される関数
     * @param unisizeError エラーの内容を含むオブジェクト
     */
    fun didFail(unisizeError: UnisizeError)

    /**
     * 採寸画面を閉じる時に呼び出される関数
     */
    fun enqueteClose()

    /**
     * 採寸画面からJSONデータを受け取った時に呼び出される関数
     * @param jsonString 採寸画面から送信されたJSONデータ
     */
    @Throws(JSONException::class)
    fun postMessage(jsonString: String)

    /**
     * カメラアクセス権限を要求する時に呼び出される関数
     * @param request カメラアクセスの権限をリクエストするためのオブジェクト
     */
    fun requestCameraPermission(request: PermissionRequest)
}
