/*
 * Forwards analytics event payloads to AppsFlyer and adds purchase fields for completed orders.
 * sendEvent builds a fresh map from the payload properties. When the event name contains "Complete
 * order", it also sets af_currency to JPY and copies the value of any key containing 合計注文金額 into
 * af_revenue. It then logs the map through the AppsFlyer singleton with the stored context and
 * returns the payload unchanged. The user property calls only fill a local map, and setup and the
 * user ID calls do nothing.
 */
package com.seldedex.ma2.custom.plugin

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.tools.logging.Plank

private const val TAG = "Appsflyer Test"
class AppsFlyerAnalyticePlugin(
    private val name: String,
    /**
     * The [context] is required by AppsFlayer Event API
     *
     * AppsFlayerにおけるイベント送信のために必要。
     */
    val context: Context
) : NautilusAnalyticsPlugin {

    /**
     * Filled by setUserProperty and removeUserProperty, but sendUserProperty passes none of it on
     * to AppsFlyer.
     */
    private val userProperties = mutableMapOf<String, Any?>()

    override fun getName(): String {
        return name
    }

    override fun setup(analytics: NautilusAnalytics) {

    }

    override fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload {
        val properties = mutableMapOf<String, Any?>()
        var contentAppsfyler = false

        if(payload.eventName.contains("Complete order"))
        {
            properties["af_currency"] = "JPY"
            contentAppsfyler = true
        }

        Plank.d(TAG, "[AppsFlyerAnalyticsPlugin] eventName:${payload.eventName}")

        payload.eventProperties?.forEach {
            val key = it.key
            val value = it.value

            // Example: "Complete order" with 合計注文金額=5000 sends af_currency=JPY and
            // af_revenue=5000, and it also sends the original key.
            if (contentAppsfyler && key.contains("合計注文金額")) {
                Plank.d(TAG, "[AppsFlyerAnalyticsPlugin] addedaf_revenueValue: $value")
                properties["af_revenue"] = value
            }

            properties[key] = value
        }

        Plank.d(TAG, "[AppsFlyerAnalyticsPlugin] eventName:${payload.eventName}values:${properties}")
        AppsFlyerLib.getInstance().logEvent(context, payload.eventName, properties)
        return payload
    }

    override fun setUserProperty(propertyName: String, value: Any?) {
        userProperties[propertyName] = value
    }

    override fun removeUserProperty(propertyName: String) {
        userProperties[propertyName] = null
    }

    override fun sendUserProperty() {
        userProperties.forEach { (_, _) ->
            // User properties are not forwarded to AppsFlyer.
        }
    }

    override fun setUserId(userId: String) {

    }

    override fun removeUserId() {

    }
}
