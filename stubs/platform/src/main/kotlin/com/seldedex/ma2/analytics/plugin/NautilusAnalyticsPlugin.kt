// Stand-in for the in-house platform SDK (analytics module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.analytics.plugin

import com.seldedex.ma2.analytics.NautilusAnalytics

/** A destination of the analytics events (Firebase, Amplitude, the app's own plug-ins). */
interface NautilusAnalyticsPlugin {
    fun getName(): String
    fun setup(analytics: NautilusAnalytics)

    /** Sends the event and returns the payload the next plug-in gets. */
    fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload
    fun setUserProperty(propertyName: String, value: Any?)
    fun removeUserProperty(propertyName: String)
    fun sendUserProperty()
    fun setUserId(userId: String)
    fun removeUserId()
}

data class NautilusAnalyticsEventPayload(
    val eventName: String,
    val eventProperties: Map<String, Any?>?
)
