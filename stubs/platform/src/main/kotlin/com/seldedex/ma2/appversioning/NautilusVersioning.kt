// Stand-in for the in-house platform SDK: written from the app's calls, not the real SDK.
package com.seldedex.ma2.appversioning

import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.PlatformServer
import com.seldedex.ma2.core.serverCallback
import com.seldedex.ma2.core.string
import com.seldedex.ma2.tools.logging.Plank

/** Asks the platform server whether this app version must or may be updated. */
object NautilusVersioning {
    interface Callback {
        fun onNoUpdateAvailable()
        fun onAppUpdateAvailable()
        fun onAppUpdateRequired()
        fun onApiProcessFailureCheckAppVersion(error: VersioningApiError)
        fun onFailureCheckAppVersion(exception: Exception)
    }

    /** GET version; the answer reaches [callback] on the main thread. */
    fun checkVersion(callback: Callback) {
        val version = try {
            NautilusApp.nautilusAppInfo.appVersion
        } catch (e: IllegalStateException) {
            callback.onFailureCheckAppVersion(e)
            return
        }
        val timeout = NautilusConfig.getValueForKey("app_version_check_network_timeout_time", 10).intValue
        PlatformServer.get(
            "version", mapOf("app_version" to version, "os" to "android"),
            serverCallback(
                onFailure = { callback.onFailureCheckAppVersion(it) },
                onResponse = { code, body ->
                    Plank.d("NautilusVersioning", "HTTP $code $body")
                    if (code != 200) {
                        callback.onApiProcessFailureCheckAppVersion(
                            VersioningApiError(code, body.string("error_code"), body.string("error_message"))
                        )
                        return@serverCallback
                    }
                    AppSettings.storeUrl = body.string("store_url")
                    when (body.optString("update")) {
                        "required" -> callback.onAppUpdateRequired()
                        "available" -> callback.onAppUpdateAvailable()
                        "none" -> callback.onNoUpdateAvailable()
                        else -> callback.onApiProcessFailureCheckAppVersion(
                            VersioningApiError(code, "INVALID_RESPONSE", "unexpected answer: $body")
                        )
                    }
                }
            ),
            timeoutSeconds = timeout
        )
    }
}
