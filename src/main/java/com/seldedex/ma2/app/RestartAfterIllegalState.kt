/*
 * Invoked as a plain function. It asks the application to force-restart from this activity, and
 * does nothing if the application does not implement NautilusApplicationInterface.
 */
package com.seldedex.ma2.app

import android.app.Activity

import com.seldedex.ma2.core.NautilusApplicationInterface

/**
 * 利用制限ダイアログを閉じた後に、アプリを再起動する
 */
class RestartAfterIllegalState(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        (activity.application as? NautilusApplicationInterface)?.onActivityForceRestart(activity)
    }
}
