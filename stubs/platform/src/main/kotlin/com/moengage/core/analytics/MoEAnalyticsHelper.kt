// Stand-in for the MoEngage SDK (not served by any registry here): its state is kept in memory; written from the app's calls.
package com.moengage.core.analytics

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.internal.MoESdkState
import java.util.Locale

object MoEAnalyticsHelper {
    fun setUniqueId(context: Context, uniqueId: String) {
        MoESdkState.uniqueId = uniqueId.takeIf { it.isNotEmpty() }
        MoESdkState.log("unique id $uniqueId")
    }

    fun setUserAttribute(context: Context, attributeName: String, attributeValue: Any) {
        MoESdkState.setAttribute(attributeName, attributeValue)
    }

    fun trackDeviceLocale(context: Context) {
        MoESdkState.setAttribute("LOCALE_COUNTRY", Locale.getDefault().country)
        MoESdkState.setAttribute("LOCALE_LANGUAGE", Locale.getDefault().language)
    }

    fun trackEvent(context: Context, eventName: String, properties: Properties) {
        MoESdkState.track(eventName, properties)
        MoESdkState.log("event $eventName $properties")
    }
}
