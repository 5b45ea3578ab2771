/*
 * Debounces clicks across the whole app: setOnClickListener runs the callback only if more than
 * 300 ms have passed since the previous call and no callback has run within the last 300 ms. All
 * views share this one state.
 */
package com.seldedex.ma2.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import java.lang.ref.WeakReference

object SingleItemClickListener {
    private var isClicked: Boolean = false
    private var firstClickedView: WeakReference<View>? = null
    private var lastClickMillis: Long = 0L
    private val THRESHOLD_MILLIS: Long = 300L

    fun setOnClickListener(view: View, callback: () -> Unit) {
        val currentTimeMillis = SystemClock.elapsedRealtime()
        val diff = currentTimeMillis - lastClickMillis

        if (diff > THRESHOLD_MILLIS && !isClicked) {
            firstClickedView = WeakReference(view)
            isClicked = true
            callback()

            Handler(Looper.getMainLooper()).postDelayed({
                isClicked = false
            }, THRESHOLD_MILLIS)
        }

        // Updated on every call, including ignored ones, so rapid repeated taps keep pushing the
        // window back.
        lastClickMillis = currentTimeMillis
    }
}
