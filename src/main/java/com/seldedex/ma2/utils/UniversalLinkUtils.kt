/*
 * Holds a shared https scheme constant and a mutable Uri that starts as null.
 */
package com.seldedex.ma2.utils

import android.net.Uri

object UniversalLinkUtils {
    const val scheme = "https"
    var appLaunchUrl: Uri? = null
}
