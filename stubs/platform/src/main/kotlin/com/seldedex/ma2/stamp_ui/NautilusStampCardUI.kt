// Stand-in for the in-house platform SDK (stamp card UI): written from the app's calls, not the real SDK.
package com.seldedex.ma2.stamp_ui

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.core.view.NautilusScreenRouter
import com.seldedex.ma2.stamp_ui.view.StampCardDetailActivity
import com.seldedex.ma2.stamp_ui.view.StampCardListActivity

enum class NautilusStampCardScreenType {
    QR_CODE_READER,
    STAMP_CARD_LIST,
    STAMP_CARD_DETAIL
}

object NautilusStampCardUI {
    private val router = NautilusScreenRouter(
        mapOf(
            NautilusStampCardScreenType.STAMP_CARD_LIST to StampCardListActivity::class.java,
            NautilusStampCardScreenType.STAMP_CARD_DETAIL to StampCardDetailActivity::class.java
        )
    )

    fun getRouter(): NautilusScreenRouter<NautilusStampCardScreenType> = router

    /** The screen registered for [type] (a route's handler opens the stamp card screens through this). */
    fun createIntent(context: Context, type: NautilusStampCardScreenType, parameters: Map<String, String> = emptyMap()): Intent? =
        router.createIntent(context, type, parameters)
}
