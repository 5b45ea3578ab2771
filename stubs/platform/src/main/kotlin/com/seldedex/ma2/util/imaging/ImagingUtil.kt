// Stand-in for the in-house platform SDK: written from the app's calls, not the real SDK.
package com.seldedex.ma2.util.imaging

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object ImagingUtil {
    /**
     * The drawable whose name the configuration gives, looked up as a field of [drawableClass] (the app's
     * R.drawable), or [fallback] when there is no such drawable.
     */
    fun getDrawableFromConfig(context: Context, drawableClass: Class<*>, name: String, @DrawableRes fallback: Int): Drawable? {
        val id = try {
            drawableClass.getField(name).getInt(null)
        } catch (e: ReflectiveOperationException) {
            context.resources.getIdentifier(name, "drawable", context.packageName)
        }
        return ContextCompat.getDrawable(context, if (id != 0) id else fallback)
    }
}
