// Stand-in for the MoEngage SDK (not served by any registry here): its state is kept in memory; written from the app's calls.
package com.moengage.core.internal

import android.util.Log
import com.moengage.core.MoEngage
import com.moengage.core.Properties

/** What the SDK knows, in memory: the user's unique id and attributes and the events tracked. */
object MoESdkState {
    data class TrackedEvent(val name: String, val attributes: Map<String, Any?>, val uniqueId: String?)

    @Volatile
    var instance: MoEngage? = null
    var androidIdTracking = false
    var adIdTracking = false

    @Volatile
    var uniqueId: String? = null
        internal set
    private val attributes = linkedMapOf<String, Any?>()
    private val events = mutableListOf<TrackedEvent>()

    val userAttributes: Map<String, Any?>
        @Synchronized get() = attributes.toMap()

    val trackedEvents: List<TrackedEvent>
        @Synchronized get() = events.toList()

    @Synchronized
    internal fun setAttribute(name: String, value: Any?) {
        attributes[name] = value
    }

    @Synchronized
    internal fun track(name: String, properties: Properties) {
        events.add(TrackedEvent(name, properties.payload, uniqueId))
    }

    @Synchronized
    internal fun logout() {
        uniqueId = null
        attributes.clear()
        log("user logged out")
    }

    internal fun log(message: String) {
        if (instance?.logConfig?.level ?: 0 > 0) Log.d("MoEngage", message)
    }
}
