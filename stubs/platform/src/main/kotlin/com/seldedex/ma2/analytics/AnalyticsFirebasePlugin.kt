// Stand-in for the in-house platform SDK's Firebase Analytics plug-in: it logs what it would send.
package com.seldedex.ma2.analytics

import android.util.Log
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin

/** Logs each event, user id and user property (tag "AnalyticsFirebasePlugin"). */
class AnalyticsFirebasePlugin(private val name: String) : LoggingAnalyticsPlugin() {
    override fun getName(): String = name
}

/** A plug-in that keeps the user state and logs every call. */
abstract class LoggingAnalyticsPlugin : NautilusAnalyticsPlugin {
    private val userProperties = linkedMapOf<String, Any?>()
    private var userId: String? = null

    override fun setup(analytics: NautilusAnalytics) {}

    override fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload {
        Log.d(getName(), "event ${payload.eventName} ${payload.eventProperties} user=$userId")
        return payload
    }

    override fun setUserProperty(propertyName: String, value: Any?) {
        userProperties[propertyName] = value
    }

    override fun removeUserProperty(propertyName: String) {
        userProperties.remove(propertyName)
    }

    override fun sendUserProperty() {
        Log.d(getName(), "user properties $userProperties")
    }

    override fun setUserId(userId: String) {
        this.userId = userId
        Log.d(getName(), "user id $userId")
    }

    override fun removeUserId() {
        userId = null
    }
}
