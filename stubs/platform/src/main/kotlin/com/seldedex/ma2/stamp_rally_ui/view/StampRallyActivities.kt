// Stand-in for the in-house platform SDK (stamp rally UI): written from the app's calls, not the real SDK.
package com.seldedex.ma2.stamp_rally_ui.view

import android.os.Bundle
import com.seldedex.ma2.core.view.NautilusLocatingScreenActivity
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI

/** The stamp rally list (plain); the app's subclass may provide the location. */
open class StampRallyListActivity : NautilusLocatingScreenActivity() {
    override val screenTitle: String
        get() = "スタンプラリー一覧"
}

/** A stamp rally (plain): its parameters, the location, its spots and the code reader that collects a stamp. */
open class StampRallyDetailActivity : NautilusLocatingScreenActivity() {
    override val screenTitle: String
        get() = "スタンプラリー詳細"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val router = NautilusStampRallyUI.getRouter()
        addButton("スポット一覧") {
            router.createIntent(this, NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST, parameters)?.let { startActivity(it) }
        }
        router.activityFor(NautilusStampRallyScreenType.QR_CODE_READER)?.let { addCodeReaderButton(it, "スタンプを読み取る") }
    }
}

/** The spots of a stamp rally (plain). */
open class StampRallySpotListActivity : NautilusLocatingScreenActivity() {
    override val screenTitle: String
        get() = "スタンプラリー スポット一覧"
}
