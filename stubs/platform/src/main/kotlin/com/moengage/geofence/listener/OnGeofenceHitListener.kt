// Stand-in for the MoEngage SDK (not served by any registry here): its state is kept in memory; written from the app's calls.
package com.moengage.geofence.listener

import com.moengage.geofence.model.GeofenceData

fun interface OnGeofenceHitListener {
    /** True when the app handled the hit. */
    fun geofenceHit(geofenceData: GeofenceData): Boolean
}
