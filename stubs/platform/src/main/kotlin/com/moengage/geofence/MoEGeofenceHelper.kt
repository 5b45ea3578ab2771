// Stand-in for the MoEngage SDK (not served by any registry here): its state is kept in memory; written from the app's calls.
package com.moengage.geofence

import android.content.Context
import com.moengage.geofence.listener.OnGeofenceHitListener
import com.moengage.geofence.model.GeofenceData

/** Geofence monitoring (no location service here: it keeps its state and hands hits to the listeners). */
class MoEGeofenceHelper private constructor() {
    private val listeners = mutableListOf<OnGeofenceHitListener>()

    var isMonitoring = false
        private set

    fun startGeofenceMonitoring(context: Context) {
        isMonitoring = true
    }

    fun stopGeofenceMonitoring(context: Context) {
        isMonitoring = false
    }

    fun addListener(listener: OnGeofenceHitListener) {
        listeners.add(listener)
    }

    /** A hit while monitoring goes to each listener until one handles it. */
    internal fun onGeofenceHit(data: GeofenceData): Boolean = isMonitoring && listeners.any { it.geofenceHit(data) }

    companion object {
        private val instance = MoEGeofenceHelper()

        @JvmStatic
        fun getInstance(): MoEGeofenceHelper = instance
    }
}
