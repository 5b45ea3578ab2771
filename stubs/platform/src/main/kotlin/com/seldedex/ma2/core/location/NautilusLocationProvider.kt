// Stand-in for the in-house platform SDK (core module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.core.location

import android.location.Location

/** Implemented by a screen that can get the user's location for the platform. */
interface NautilusLocationProvider {
    fun requestUpdateUserLocation(callback: Callback)

    interface Callback {
        fun onSuccessUpdateLocation(location: Location)
        fun onFailureUpdateLocation()
    }
}
