// Stand-in for the MoEngage SDK (not served by any registry here): its state is kept in memory; written from the app's calls.
package com.moengage.geofence.model

data class GeofenceData(
    val campaignId: String,
    val latitude: Double,
    val longitude: Double,
    val radius: Float,
    val transitionType: String
)
