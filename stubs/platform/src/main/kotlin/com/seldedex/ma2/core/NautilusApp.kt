// Stand-in for the in-house platform SDK (core module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.core

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.seldedex.ma2.app.maintenance.MAMaintenanceManager
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.cryptography.CoreCryptographyUtil
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import org.json.JSONObject

/**
 * The platform's entry point. [initialize] asks the platform server whether this app may use it, fetches the
 * configuration and identifies the user, then reports to the listener on the main thread.
 */
object NautilusApp : NautilusCore {
    private var application: Application? = null
    private var config: NautilusAppConfig? = null
    private var listener: NautilusGlobalEventListener? = null
    private var latestLocation: Location? = null

    override var nautilusLogLevel: LogLevel = LogLevel.Debug
        private set

    override val applicationContext: Context
        get() = application ?: throw IllegalStateException("NautilusApp.initialize has not been called")

    override val nautilusApiKey: String
        get() = resourceString(applicationContext, "ma2_api_key")

    override val shopAccountAppId: Int
        get() = applicationContext.let { c ->
            val id = c.resources.getIdentifier("ma2_shop_account_app_id", "integer", c.packageName)
            if (id != 0) c.resources.getInteger(id) else 0
        }

    override var nautilusGlobalEventListener: NautilusGlobalEventListener
        get() = listener ?: throw IllegalStateException("NautilusApp.initialize has not been called")
        set(value) {
            listener = value
        }

    override val nautilusAppInfo: NautilusAppInfo
        get() = NautilusAppInfo.from(applicationContext)

    override val nautilusDeviceInfo: NautilusDeviceInfo
        get() = NautilusDeviceInfo.current()

    override val nautilusConfig: NautilusAppConfig
        get() = config ?: throw IllegalStateException("NautilusApp.initialize has not been called")

    override val cryptographyUtil: CoreCryptographyUtil = CoreCryptographyUtil()

    fun setLogLevel(level: LogLevel) {
        nautilusLogLevel = level
    }

    fun initialize(application: Application, config: NautilusAppConfig, listener: NautilusGlobalEventListener) {
        this.application = application
        this.config = config
        this.listener = listener
        PlatformContext.attach(application)
        AppSettings.attach(application)
        NautilusConfig.clear()
        NautilusIdentify.clear()
        MAMaintenanceManager.clear()
        Plank.d("NautilusApp", "initialize: ${config.environment}")

        val info = nautilusAppInfo
        PlatformServer.get(
            "app/initialize",
            mapOf(
                "app_version" to info.appVersion,
                "os" to "android",
                "os_version" to info.osVersion,
                "shop_account_app_id" to shopAccountAppId,
                "environment" to config.environment.name
            ),
            serverCallback(
                onFailure = { e -> fail(NautilusIllegalStateException("the platform server cannot be reached", e)) },
                onResponse = { code, body -> onInitializeAnswer(code, body) }
            )
        )
    }

    private fun onInitializeAnswer(code: Int, body: JSONObject) {
        val message = body.string("message")
        when (body.optString("status")) {
            "available" -> if (code == 200) fetchConfiguration() else fail(NautilusIllegalStateException("HTTP $code"))
            "unavailable" -> fail(NautilusCryptoException(message ?: "this app is not accepted by the platform"))
            "restricted" -> fail(NautilusIllegalStateException(message ?: "the platform is restricted"))
            else -> fail(NautilusIllegalStateException(message ?: "unexpected answer (HTTP $code)"))
        }
    }

    private fun fetchConfiguration() {
        NautilusConfig.fetch { error ->
            if (error != null) {
                fail(NautilusIllegalStateException("the configuration cannot be fetched", error))
            } else {
                NautilusIdentify.identify {
                    Plank.d("NautilusApp", "initialized")
                    listener?.onNautilusInitialized()
                }
            }
        }
    }

    private fun fail(throwable: Throwable) {
        Plank.d("NautilusApp", "initialize failed: $throwable")
        listener?.onNautilusInitializeFailed(throwable)
    }

    /** The last location the device knows (needs a location permission), or the last one a provider reported. */
    fun getLatestLocation(): Location? {
        val context = application ?: return latestLocation
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (granted) {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            try {
                manager?.getProviders(true)?.mapNotNull { manager.getLastKnownLocation(it) }?.maxByOrNull { it.time }
                    ?.let { latestLocation = it }
            } catch (e: SecurityException) {
                Plank.d("NautilusApp", "location: $e")
            }
        }
        return latestLocation
    }

    internal fun updateLatestLocation(location: Location) {
        latestLocation = location
    }

    internal fun apiKeyOrEmpty(): String = application?.let { resourceString(it, "ma2_api_key") }.orEmpty()

    internal fun resourceString(context: Context, name: String): String {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id != 0) context.getString(id) else ""
    }
}
