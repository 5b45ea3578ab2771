/*
 * Adds a location source to the stamp rally detail screen. Each location request is answered by
 * requestLastGpsLocation with this activity.
 */
package com.seldedex.ma2.app

import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_rally_ui.view.StampRallyDetailActivity

/**
 * スタンプラリー詳細画面（端末の位置情報を SDK に渡す）
 */
class StampRallyDetailWithGpsActivity : StampRallyDetailActivity(), NautilusLocationProvider {
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        requestLastGpsLocation(this, callback)
    }
}
