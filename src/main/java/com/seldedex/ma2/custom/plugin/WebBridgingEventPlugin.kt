/*
 * Event type for events that come from the web bridge, carrying the name and properties supplied
 * by the web page. After the base class fills in its standard properties, it tags the event with a
 * channel type and then merges in the web properties.
 */
package com.seldedex.ma2.custom.plugin

import com.seldedex.ma2.analytics.EventDateTime
import com.seldedex.ma2.analytics.Latitude
import com.seldedex.ma2.analytics.Longitude
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import com.seldedex.ma2.analytics.PreviousEvent
import com.seldedex.ma2.analytics.SegmentId
import com.seldedex.ma2.analytics.SessionId

class WebBridgingEventPlugin(
        override val eventName: String,
        private val eventProperty: Map<String, Any?>?
) : NautilusAnalyticsEvent() {

    override fun buildEventProperties(previousEvent: PreviousEvent?, latitude: Latitude?, longitude: Longitude?,
                                      sessionId: SessionId?, eventDateTime: EventDateTime?, segmentId: SegmentId?) {
        super.buildEventProperties(previousEvent, latitude, longitude,
                sessionId, eventDateTime, segmentId)

        // add web in app property
        _eventProperties["チャネルタイプ"] = "Web in APP"

        // Merged last, so a web property with the same key replaces the channel type or any base
        // value.
        eventProperty?.let {
            _eventProperties.putAll(it)
        }
    }
}
