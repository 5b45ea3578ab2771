/*
 * Gives the stamp rally list screen a location source. Every location request is answered by
 * requestLastGpsLocation using this activity.
 */
package com.seldedex.ma2.app

import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_rally_ui.view.StampRallyListActivity

/**
 * スタンプラリー一覧画面（端末の位置情報を SDK に渡す）
 */
class StampRallyListWithGpsActivity : StampRallyListActivity(), NautilusLocationProvider {
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        requestLastGpsLocation(this, callback)
    }
}
