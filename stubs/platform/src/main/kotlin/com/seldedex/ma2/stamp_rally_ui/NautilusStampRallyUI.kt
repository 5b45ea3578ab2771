// Stand-in for the in-house platform SDK (stamp rally UI): written from the app's calls, not the real SDK.
package com.seldedex.ma2.stamp_rally_ui

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.core.view.NautilusScreenRouter
import com.seldedex.ma2.stamp_rally_ui.view.StampRallyDetailActivity
import com.seldedex.ma2.stamp_rally_ui.view.StampRallyListActivity
import com.seldedex.ma2.stamp_rally_ui.view.StampRallySpotListActivity

enum class NautilusStampRallyScreenType {
    STAMP_RALLY_LIST,
    STAMP_RALLY_DETAIL,
    QR_CODE_READER,
    STAMP_RALLY_SPOT_LIST
}

object NautilusStampRallyUI {
    private val router = NautilusScreenRouter(
        mapOf(
            NautilusStampRallyScreenType.STAMP_RALLY_LIST to StampRallyListActivity::class.java,
            NautilusStampRallyScreenType.STAMP_RALLY_DETAIL to StampRallyDetailActivity::class.java,
            NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST to StampRallySpotListActivity::class.java
        )
    )

    fun getRouter(): NautilusScreenRouter<NautilusStampRallyScreenType> = router

    /** The screen registered for [type] (a route's handler opens the stamp rally screens through this). */
    fun createIntent(context: Context, type: NautilusStampRallyScreenType, parameters: Map<String, String> = emptyMap()): Intent? =
        router.createIntent(context, type, parameters)
}
