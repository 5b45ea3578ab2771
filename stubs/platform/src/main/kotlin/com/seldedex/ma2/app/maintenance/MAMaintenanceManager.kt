// Stand-in for the in-house platform SDK: written from the app's calls, not the real SDK.
package com.seldedex.ma2.app.maintenance

import android.app.Activity
import android.app.AlertDialog
import com.seldedex.ma2.core.ActivityTracker
import com.seldedex.ma2.core.PlatformServer
import com.seldedex.ma2.core.serverCallback
import com.seldedex.ma2.core.string
import com.seldedex.ma2.tools.logging.Plank

/**
 * Asks the platform server whether the service is in maintenance. In maintenance it shows the server's notice on
 * the activity in front (or the next one to start) and the app does not go on; otherwise onValidCallback runs.
 */
object MAMaintenanceManager {
    private var dialogShown = false

    fun checkMaintenance(onValidCallback: () -> Unit) {
        PlatformServer.get("maintenance", emptyMap(), serverCallback(
            onFailure = { e ->
                // Without an answer the service counts as open: the version check that follows reports the failure.
                Plank.d("MAMaintenanceManager", "maintenance check failed: $e")
                onValidCallback()
            },
            onResponse = { code, body ->
                if (code == 200 && body.optBoolean("maintenance", false)) {
                    val title = body.string("title") ?: "メンテナンス中"
                    val message = body.string("message") ?: "ただいまメンテナンス中です。しばらくしてから再度お試しください。"
                    val activity = ActivityTracker.activity
                    if (activity != null) show(activity, title, message, onValidCallback)
                    else ActivityTracker.doOnNextActivity { show(it, title, message, onValidCallback) }
                } else {
                    onValidCallback()
                }
            }
        ))
    }

    /** Called for every created activity: the notice is shown on the activity in front. */
    fun onActivityCreated(activity: Activity) {
        ActivityTracker.setCurrent(activity)
    }

    internal fun clear() {
        dialogShown = false
    }

    private fun show(activity: Activity, title: String, message: String, onValidCallback: () -> Unit) {
        if (dialogShown || activity.isFinishing) return
        dialogShown = true
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("再読み込み") { _, _ ->
                dialogShown = false
                checkMaintenance(onValidCallback)
            }
            .setNegativeButton("閉じる") { _, _ ->
                dialogShown = false
                activity.finishAffinity()
            }
            .setCancelable(false)
            .show()
    }
}
