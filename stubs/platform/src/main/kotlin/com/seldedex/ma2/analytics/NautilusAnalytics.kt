// Stand-in for the in-house platform SDK (analytics module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.analytics

import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.tools.logging.Plank
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/** Hands every event (with its built properties), the user id and the user properties to each added plug-in. */
object NautilusAnalytics {
    private val plugins = mutableListOf<NautilusAnalyticsPlugin>()
    private val sessionId = SessionId(UUID.randomUUID().toString())
    private var previousEvent: PreviousEvent? = null

    @Synchronized
    fun addPlugin(plugin: NautilusAnalyticsPlugin) {
        plugins.removeAll { it.getName() == plugin.getName() }
        plugins.add(plugin)
        plugin.setup(this)
    }

    fun sendEvent(event: NautilusAnalyticsEvent) {
        val location = try {
            NautilusApp.getLatestLocation()
        } catch (e: RuntimeException) {
            null
        }
        val now = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("Asia/Tokyo")
        }.format(Date())
        val segment = NautilusConfig.getValueForKey("app_analytics_segment_id", "").stringValue?.takeIf { it.isNotEmpty() }
        val payload = synchronized(this) {
            event.buildEventProperties(
                previousEvent,
                location?.let { Latitude(it.latitude) },
                location?.let { Longitude(it.longitude) },
                sessionId,
                EventDateTime(now),
                segment?.let { SegmentId(it) }
            )
            previousEvent = PreviousEvent(event.eventName)
            NautilusAnalyticsEventPayload(event.eventName, event.eventProperties.toMap())
        }
        Plank.d("NautilusAnalytics", "event ${payload.eventName} ${payload.eventProperties}")
        plugins().fold(payload) { p, plugin -> plugin.sendEvent(p) }
    }

    fun setUserId(userId: String) = plugins().forEach { it.setUserId(userId) }

    fun removeUserId() = plugins().forEach { it.removeUserId() }

    fun setUserProperty(propertyName: String, value: Any?) = plugins().forEach { it.setUserProperty(propertyName, value) }

    fun removeUserProperty(propertyName: String) = plugins().forEach { it.removeUserProperty(propertyName) }

    fun sendUserProperty() = plugins().forEach { it.sendUserProperty() }

    @Synchronized
    private fun plugins(): List<NautilusAnalyticsPlugin> = plugins.toList()
}
