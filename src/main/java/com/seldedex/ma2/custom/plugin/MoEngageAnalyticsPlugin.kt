/*
 * Sends analytics events and user data to MoEngage. sendEvent copies each payload property into a
 * MoEngage Properties object, tracks it under the payload's event name with the stored context,
 * and returns the payload unchanged. setUserProperty and removeUserProperty buffer user properties
 * in a map, and they only reach MoEngage when sendUserProperty runs. setUserId and removeUserId
 * call MoEngage directly.
 */
package com.seldedex.ma2.custom.plugin

import android.content.Context
import bz.grail.common.GrlSharedInfoManager
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper

/**
 * MoEngage analytics plugin implementation
 *
 * MoEngage用分析プラグインの実装
 */
class MoEngageAnalyticsPlugin(
    private val name: String,
    /**
     * The [context] is required by MoEngage Event API
     *
     * MoEngageにおけるイベント送信のために必要。
     */
    val context: Context
) : NautilusAnalyticsPlugin {

    /**
     * Holds values between the set calls and sendUserProperty; entries are never deleted, so each
     * send repeats every non-null value.
     */
    private val userProperties = mutableMapOf<String, Any?>()

    override fun getName(): String {
        return name
    }

    override fun setup(analytics: NautilusAnalytics) {
        // No setup required.
        // 設定は必要ありません。
    }

    private fun isLogin(): Boolean
    {
        return GrlSharedInfoManager.isLoggedIn()
    }


    override fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload {
        val properties = Properties()

        payload.eventProperties?.forEach {
            properties.addAttribute(it.key, it.value)
        }

        MoEAnalyticsHelper.trackEvent(context, payload.eventName, properties)

        return payload
    }

    override fun setUserProperty(propertyName: String, value: Any?) {
        userProperties[propertyName] = value
    }

    override fun removeUserProperty(propertyName: String) {
        // Storing null makes sendUserProperty skip this key instead of sending it.
        userProperties[propertyName] = null
    }

    override fun sendUserProperty() {
        userProperties.forEach { (k, v) ->
            v?.let {
                MoEAnalyticsHelper.setUserAttribute(context, k, it)
            }
        }

    }

    override fun setUserId(userId: String) {
        MoEAnalyticsHelper.setUniqueId(context, userId)
    }

    override fun removeUserId() {
        MoEAnalyticsHelper.setUniqueId(context, "")
    }

}
