// Stand-in for the MoEngage SDK (not served by any registry here): its state is kept in memory; written from the app's calls.
package com.moengage.pushbase.activities

import android.app.Activity
import android.os.Bundle
import com.moengage.pushbase.MoEPushHelper

/** Receives a tap on a MoEngage notification: the app's listener first, otherwise the app's launch screen. */
class PushTracker : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val payload = intent.extras ?: Bundle()
        val handled = MoEPushHelper.getInstance().listener?.onNotificationClick(this, payload) == true
        if (!handled) packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        finish()
    }
}
