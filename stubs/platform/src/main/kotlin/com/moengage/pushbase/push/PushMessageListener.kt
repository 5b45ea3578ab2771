// Stand-in for the MoEngage SDK (not served by any registry here): its state is kept in memory; written from the app's calls.
package com.moengage.pushbase.push

import android.app.Activity
import android.content.Context
import android.os.Bundle

/** The app's say on MoEngage push messages. */
open class PushMessageListener {
    /** A custom action of a notification. */
    open fun handleCustomAction(context: Context, payload: String) {}

    /** A tap on a notification; true when the app handled it (otherwise the app is simply opened). */
    open fun onNotificationClick(activity: Activity, payload: Bundle): Boolean = false
}
