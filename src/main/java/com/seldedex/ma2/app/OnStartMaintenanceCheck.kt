/*
 * Invoked as a plain function. It does nothing until the app's first version check has finished;
 * after that it checks again with the application's foreground callback.
 */
package com.seldedex.ma2.app

import com.seldedex.ma2.appversioning.NautilusVersioning

/**
 * フォアグラウンド移行時のメンテナンスチェック通過後の処理
 * 起動時のバージョンチェックが終わっている場合のみ、バージョンチェックを再実行する
 */
class OnStartMaintenanceCheck(private val app: MAApplication) : () -> Unit {
    override fun invoke() {
        if (app.initialVersionCheckFinished) {
            NautilusVersioning.checkVersion(app.onForegroundVersioningCheckCallback)
        }
    }
}
