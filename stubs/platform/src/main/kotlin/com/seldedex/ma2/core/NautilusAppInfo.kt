// Stand-in for the in-house platform SDK (core module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.core

import android.content.Context
import android.os.Build
import java.util.Locale

/** The app and OS the platform server is told about. */
data class NautilusAppInfo(
    val appPackageName: String,
    val appVersion: String,
    val appLocale: String,
    val osVersion: String
) {
    val userAgent: String
        get() = "Nautilus/$appVersion (Android $osVersion; $appPackageName)"

    companion object {
        fun from(context: Context): NautilusAppInfo {
            val version = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                null
            }
            return NautilusAppInfo(context.packageName, version.orEmpty(), Locale.getDefault().toLanguageTag(), Build.VERSION.RELEASE ?: "")
        }
    }
}

/** The device the platform server is told about. */
data class NautilusDeviceInfo(val manufacturer: String, val model: String, val sdkInt: Int) {
    companion object {
        fun current() = NautilusDeviceInfo(Build.MANUFACTURER ?: "", Build.MODEL ?: "", Build.VERSION.SDK_INT)
    }
}
