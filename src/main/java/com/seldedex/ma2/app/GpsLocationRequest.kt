/*
 * Returns the device's last known location through the callback, without requesting a fresh fix.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.google.android.gms.location.LocationServices
import com.seldedex.ma2.core.location.NautilusLocationProvider

/**
 * 端末の最後の位置情報を [callback] に返す。位置情報の権限がない場合や、位置が取得できない場合は失敗を返す
 */
internal fun requestLastGpsLocation(activity: Activity, callback: NautilusLocationProvider.Callback) {
    // Either fine or coarse permission is enough. With neither, no location call is made and
    // failure is reported at once.
    val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }
    if (!granted) {
        callback.onFailureUpdateLocation()
        return
    }
    LocationServices.getFusedLocationProviderClient(activity).lastLocation
        .addOnSuccessListener { location ->
            if (location != null) {
                callback.onSuccessUpdateLocation(location)
            } else {
                callback.onFailureUpdateLocation()
            }
        }
        .addOnFailureListener {
            callback.onFailureUpdateLocation()
        }
}
