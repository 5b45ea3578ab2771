// Stand-in for the MoEngage SDK (not served by any registry here): its state is kept in memory; written from the app's calls.
package com.moengage.core

import android.app.Application
import com.moengage.core.config.LogConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.core.internal.MoESdkState
import com.seldedex.ma2.core.PlatformContext

enum class DataCenter {
    DATA_CENTER_1,
    DATA_CENTER_2,
    DATA_CENTER_3,
    DATA_CENTER_4
}

/** The SDK's configuration, made by [Builder] and put in force by [initialiseDefaultInstance]. */
class MoEngage private constructor(
    val application: Application,
    val appId: String,
    val dataCenter: DataCenter,
    val notificationConfig: NotificationConfig?,
    val logConfig: LogConfig?
) {
    class Builder(private val application: Application, private val appId: String, private val dataCenter: DataCenter) {
        private var notificationConfig: NotificationConfig? = null
        private var logConfig: LogConfig? = null

        fun configureNotificationMetaData(config: NotificationConfig): Builder = apply { notificationConfig = config }

        fun configureLogs(config: LogConfig): Builder = apply { logConfig = config }

        fun build(): MoEngage = MoEngage(application, appId, dataCenter, notificationConfig, logConfig)
    }

    companion object {
        @JvmStatic
        fun initialiseDefaultInstance(moEngage: MoEngage) {
            PlatformContext.attach(moEngage.application)
            MoESdkState.instance = moEngage
            MoESdkState.log("initialised: app id ${moEngage.appId}, ${moEngage.dataCenter}")
        }
    }
}

/** Event attributes. */
class Properties {
    private val attributes = linkedMapOf<String, Any?>()

    val payload: Map<String, Any?>
        get() = attributes.toMap()

    fun addAttribute(attributeName: String, attributeValue: Any?): Properties {
        attributes[attributeName] = attributeValue
        return this
    }

    override fun toString(): String = attributes.toString()
}

object MoESdkStateHelper {
    /**
     * The context is ignored here, and the flag lives only in memory, unlike the real SDK, which
     * keeps this setting on the device.
     */
    fun enableAndroidIdTracking(context: android.content.Context) {
        MoESdkState.androidIdTracking = true
    }

    fun enableAdIdTracking(context: android.content.Context) {
        MoESdkState.adIdTracking = true
    }
}

object MoECoreHelper {
    /** Forgets the user: their unique id and attributes. */
    fun logoutUser(context: android.content.Context) {
        MoESdkState.logout()
    }
}
