/*
 * Gives the stamp card list screen a location source. Each request is answered by
 * requestLastGpsLocation using this activity.
 */
package com.seldedex.ma2.app

import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_ui.view.StampCardListActivity

/**
 * スタンプカード一覧画面（端末の位置情報を SDK に渡す）
 */
class StampCardListWithGpsActivity : StampCardListActivity(), NautilusLocationProvider {
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        requestLastGpsLocation(this, callback)
    }
}
