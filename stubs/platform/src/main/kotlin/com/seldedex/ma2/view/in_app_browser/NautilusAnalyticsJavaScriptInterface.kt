// Stand-in for the in-house platform SDK: written from the app's calls, not the real SDK.
package com.seldedex.ma2.view.in_app_browser

import android.content.Context
import android.webkit.JavascriptInterface
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import org.json.JSONObject

/** The bridge a web page in the in-app browser sends analytics events through, under the name [name]. */
class NautilusAnalyticsJavaScriptInterface(private val context: Context, val name: String) {

    @JavascriptInterface
    fun logEvent(eventName: String, eventProperties: String?) {
        val properties = eventProperties?.takeIf { it.isNotBlank() }?.let { JSONObject(it) }
        NautilusAnalytics.sendEvent(WebEvent(eventName, properties?.keys()?.asSequence()?.associateWith { k ->
            properties.get(k).takeUnless { it == JSONObject.NULL }
        }.orEmpty()))
    }

    private class WebEvent(override val eventName: String, private val properties: Map<String, Any?>) : NautilusAnalyticsEvent() {
        override fun buildEventProperties(
            previousEvent: com.seldedex.ma2.analytics.PreviousEvent?,
            latitude: com.seldedex.ma2.analytics.Latitude?,
            longitude: com.seldedex.ma2.analytics.Longitude?,
            sessionId: com.seldedex.ma2.analytics.SessionId?,
            eventDateTime: com.seldedex.ma2.analytics.EventDateTime?,
            segmentId: com.seldedex.ma2.analytics.SegmentId?
        ) {
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            _eventProperties.putAll(properties)
        }
    }
}
