// Stand-in for the in-house platform SDK (core module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.core

/** The platform refuses this app (its key is not accepted): the app is unavailable. */
class NautilusCryptoException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/** The platform cannot be used now (restricted, or its server cannot be reached for the configuration). */
class NautilusIllegalStateException(message: String?, cause: Throwable? = null) : Exception(message, cause)
