// Stand-in for the in-house platform SDK: written from the app's calls, not the real SDK.
package com.seldedex.ma2.view

import android.graphics.Color
import androidx.annotation.ColorInt
import com.seldedex.ma2.config.NautilusConfig

/** The platform's look, taken from the configuration (app_color_top_bar, app_color_on_top_bar). */
object NautilusView {
    val color = Colors()

    class Colors internal constructor() {
        @get:ColorInt
        val topBar: Int
            get() = configColor("app_color_top_bar", Color.WHITE)

        @get:ColorInt
        val onTopBar: Int
            get() = configColor("app_color_on_top_bar", Color.BLACK)

        private fun configColor(key: String, @ColorInt default: Int): Int {
            val value = NautilusConfig.getValueForKey(key, "").stringValue
            return try {
                if (value.isNullOrEmpty()) default else Color.parseColor(value)
            } catch (e: IllegalArgumentException) {
                default
            }
        }
    }
}
