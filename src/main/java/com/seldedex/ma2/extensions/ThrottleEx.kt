/*
 * Wraps a callback so a burst of calls reaches it once, after intervalMs, with the last argument
 * given.
 */
package com.seldedex.ma2.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ThrottleEx {
    fun <T> throttleLatest(
        intervalMs: Long = 300L,
        coroutineScope: CoroutineScope,
        destinationFunction: (T) -> Unit
    ): (T) -> Unit {
        var throttleJob: Job? = null
        var latestParam: T? = null
        return { param: T ->
            latestParam = param
            // A job starts only if none exists or the last one completed, so calls at 0, 100 and
            // 200 ms (interval 300) produce one call at 300 ms with the third value.
            if (throttleJob?.isCompleted != false) {
                throttleJob = coroutineScope.launch {
                    delay(intervalMs)
                    @Suppress("UNCHECKED_CAST")
                    destinationFunction(latestParam as T)
                }
            }
        }
    }
}
