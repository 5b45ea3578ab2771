/*
 * Bridges analytics calls from JavaScript in a WebView into NautilusAnalytics. logEvent parses the
 * JSON properties and sends them wrapped in a WebBridgingEventPlugin. For the two matching event
 * names, it then asks the delegate to refresh the cart or favorites list. identify sets each user
 * property of a supported type one by one, then sends them all with a single sendUserProperty
 * call.
 */
package com.seldedex.ma2.custom.plugin

import android.util.Log
import android.webkit.JavascriptInterface
import com.seldedex.ma2.analytics.NautilusAnalytics
import org.json.JSONArray
import org.json.JSONObject

class DearoneAmplitudeWebInterface {
    /**
     * Optional; when it is null, the matching events are still sent but no list is refreshed.
     */
    var delegate: AmplitudeWebInterfaceDelegate? = null

    @JavascriptInterface
    fun logEvent(eventName: String, eventProperties: String?) {
        NautilusAnalytics.sendEvent(WebBridgingEventPlugin(eventName, stringToMap(eventProperties)))

        // Names are compared exactly, and only after the event has been sent.
        if(eventName == kWebAddCartEvent){
            delegate?.refreshCartList()
            return
        }

        if(eventName == kWebAddToFavorite){
            delegate?.refreshFavoriteList()
            return
        }
    }

    @JavascriptInterface
    fun identify(userProperties: String) {
        stringToMap(userProperties)?.let {
            it.forEach { (key, value) ->
                when (value) {
                    is Boolean -> NautilusAnalytics.setUserProperty(key, value)
                    is Int -> NautilusAnalytics.setUserProperty(key, value)
                    is Float -> NautilusAnalytics.setUserProperty(key, value)
                    is Double -> NautilusAnalytics.setUserProperty(key, value)
                    is String -> NautilusAnalytics.setUserProperty(key, value)
                    is List<*> -> NautilusAnalytics.setUserProperty(key, value)
                    is Map<*, *> -> {
                        try {
                            NautilusAnalytics.setUserProperty(key, value as Map<String, Any?>)
                        } catch (e: Exception) {
                            Log.d(TAG, "web bridging: invalid Map generics type error:${value!!::class.java.name}")
                        }
                    }
                    else -> {
                        Log.d(TAG, "web bridging: unsupported type error:${value?.javaClass?.name}")
                    }
                }
            }

            NautilusAnalytics.sendUserProperty()
        } ?: Log.d(TAG, "web bridging: no user properties error")
    }

    /**
     * A null string yields null, so logEvent sends no extra properties and identify logs an error;
     * malformed JSON throws from the JSONObject constructor.
     */
    private fun stringToMap(jsonString: String?): Map<String, Any?>? {
        if (jsonString == null) {
            return null
        }
        
        return toMap(JSONObject(jsonString))
    }

    /**
     * Arrays are rebuilt as an object keyed by index strings and converted recursively, so nested
     * objects and nulls inside them get the same handling; for example, [1, {"a":2}] becomes a
     * list holding 1 and a map of a to 2.
     */
    private fun toMap(jsonObject: JSONObject): Map<String, Any?> = jsonObject.keys().asSequence().associateWith {
        val value = jsonObject[it]
        when (value) {
            is JSONArray -> (0 until value.length()).associate { Pair(it.toString(), value[it]) }.let { map -> toMap(JSONObject(map)).values.toList() }
            is JSONObject -> toMap(value)
            JSONObject.NULL -> null
            else -> value
        }
    }

    companion object {
        const val TAG = "AnalyticsInterface"
        const val kWebAddCartEvent = "Add Cart"
        const val kWebAddToFavorite = "Add to favorites from ordered status cancel"
    }
}
