// Stand-in for the in-house platform SDK (core module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.core

/** The result of [NautilusApp.initialize], delivered on the main thread. */
interface NautilusGlobalEventListener {
    fun onNautilusInitialized()

    /** [throwable] is a [NautilusCryptoException] or a [NautilusIllegalStateException]. */
    fun onNautilusInitializeFailed(throwable: Throwable)
}
