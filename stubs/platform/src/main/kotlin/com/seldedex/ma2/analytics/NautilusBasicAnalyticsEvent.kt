// Stand-in for the in-house platform SDK (analytics module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.analytics

/** The events the platform itself defines. */
sealed class NautilusBasicAnalyticsEvent(override val eventName: String) : NautilusAnalyticsEvent() {
    class ShowTermsOfUse : NautilusBasicAnalyticsEvent("show terms of use")
    class TapTermsOfUseOK : NautilusBasicAnalyticsEvent("tap terms of use ok")
    class ShowTopPage : NautilusBasicAnalyticsEvent("show top page")

    enum class StartupState {
        INITIAL_LAUNCH,
        USUALLY_LAUNCH,
        UPGRADED_LAUNCH
    }

    enum class StartupTrigger {
        PUSH_NOTIFICATION,
        URL_SCHEME,
        OTHER
    }

    override fun buildEventProperties(
        previousEvent: PreviousEvent?,
        latitude: Latitude?,
        longitude: Longitude?,
        sessionId: SessionId?,
        eventDateTime: EventDateTime?,
        segmentId: SegmentId?
    ) {
        super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
        _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
    }
}
