// Stand-in for the in-house platform SDK: written from the app's calls, not the real SDK.
package com.seldedex.ma2.tools.logging

import android.util.Log
import com.seldedex.ma2.core.NautilusApp

/** The platform's logger: android.util.Log at debug level, as far as [NautilusApp.setLogLevel] lets it. */
object Plank {
    private const val DEFAULT_TAG = "Nautilus"

    fun d(message: String) = d(DEFAULT_TAG, message)

    fun d(tag: String, message: String) {
        if (NautilusApp.nautilusLogLevel.priority <= Log.DEBUG) Log.d(tag, message)
    }
}
