// Stand-in for the in-house platform SDK: written from the app's calls, not the real SDK.
package com.seldedex.ma2.tools.logging

/** How much the platform logs; [None] silences it. */
enum class LogLevel(internal val priority: Int) {
    Verbose(android.util.Log.VERBOSE),
    Debug(android.util.Log.DEBUG),
    Info(android.util.Log.INFO),
    Warning(android.util.Log.WARN),
    Error(android.util.Log.ERROR),
    None(Int.MAX_VALUE)
}
