/*
 * Opens a link in a Custom Tab that shows the page title.
 */
package com.seldedex.ma2.extensions

import android.content.Context
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

fun Context.openInternalBrowser(linkUrl: String) {
    try {
        val builder = CustomTabsIntent.Builder()
            .apply {
                setShowTitle(true)
                setInstantAppsEnabled(true)
            }
        val intent = builder.build().apply {
            // Pinning the package to Chrome makes launch throw when Chrome is missing; the catch
            // only prints it.
            intent.setPackage("com.android.chrome")
        }
        intent.launchUrl(this, Uri.parse(linkUrl))
    } catch( e: Exception ) {
        e.printStackTrace()
    }
}
