// Stand-in for the in-house platform SDK (analytics module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.analytics

/**
 * An analytics event: a name and the properties [buildEventProperties] puts in [_eventProperties]. Subclasses call
 * super first, then add their own properties.
 */
abstract class NautilusAnalyticsEvent {
    abstract val eventName: String

    protected val _eventProperties: MutableMap<String, Any?> = linkedMapOf()

    val eventProperties: Map<String, Any?>
        get() = _eventProperties

    /** The properties every event carries: the previous event, the place, the session and the time. */
    open fun buildEventProperties(
        previousEvent: PreviousEvent?,
        latitude: Latitude?,
        longitude: Longitude?,
        sessionId: SessionId?,
        eventDateTime: EventDateTime?,
        segmentId: SegmentId?
    ) {
        previousEvent?.let { _eventProperties["前のイベント"] = it.eventName }
        latitude?.let { _eventProperties["緯度"] = it.value }
        longitude?.let { _eventProperties["経度"] = it.value }
        sessionId?.let { _eventProperties["セッションID"] = it.value }
        eventDateTime?.let { _eventProperties["イベント日時"] = it.value }
        segmentId?.let { _eventProperties["セグメントID"] = it.value }
    }
}

data class PreviousEvent(val eventName: String)
data class Latitude(val value: Double)
data class Longitude(val value: Double)
data class SessionId(val value: String)
data class EventDateTime(val value: String)
data class SegmentId(val value: String)

enum class NautilusAnalyticsEventChannel {
    APP,
    WEB
}
