// Stand-in for the in-house platform SDK (core module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.core

/** Implemented by screens that can ask for the camera permission for the platform (the code reader). */
interface NautilusCameraPermissionProvider {
    fun requestCameraPermission(callback: Callback)

    interface Callback {
        fun onGrantCameraPermission()
        fun onDeniedCameraPermission(shouldCloseScreen: Boolean)
    }
}
