/*
 * Logs each MoEngage geofence hit under the messaging service's log tag and returns false for
 * every hit.
 */
package com.seldedex.ma2.custom.service

import android.util.Log

import com.moengage.geofence.listener.OnGeofenceHitListener
import com.moengage.geofence.model.GeofenceData

class GeofenceHitListener : OnGeofenceHitListener {
    override fun geofenceHit(geofenceData: GeofenceData): Boolean {
        Log.d("CustomFireBaseMessagingService", "GeofenceHitListener.geofenceHit")
        return false
    }
}
