// Stand-in for the in-house platform SDK (core module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.core

import android.app.Activity

/** Implemented by the Application: screens ask it to restart the app when the platform is not ready. */
interface NautilusApplicationInterface {
    fun onActivityForceRestart(activity: Activity)
}
