// Stand-in for the in-house platform SDK's Amplitude plug-in: it logs what it would send.
package com.seldedex.ma2.analytics_amplitude_plugin

import com.seldedex.ma2.analytics.LoggingAnalyticsPlugin

/** Logs each event, user id and user property (tag "AmplitudePlugin"); no data leaves the device. */
class NautilusAnalyticsAmplitudePlugin(private val key: String, private val enableSessionReplay: Boolean) :
    LoggingAnalyticsPlugin() {
    override fun getName(): String = "AmplitudePlugin"
}
