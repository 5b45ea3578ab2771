// Stand-in for the in-house platform SDK (stamp card UI): written from the app's calls, not the real SDK.
package com.seldedex.ma2.stamp_ui.view

import android.os.Bundle
import com.seldedex.ma2.core.view.NautilusLocatingScreenActivity
import com.seldedex.ma2.stamp_ui.NautilusStampCardScreenType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI

/** The stamp card list (plain); the app's subclass may provide the location. */
open class StampCardListActivity : NautilusLocatingScreenActivity() {
    override val screenTitle: String
        get() = "スタンプカード一覧"
}

/** A stamp card (plain): its parameters, the location, and the code reader that collects a stamp. */
open class StampCardDetailActivity : NautilusLocatingScreenActivity() {
    override val screenTitle: String
        get() = "スタンプカード詳細"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val reader = NautilusStampCardUI.getRouter().activityFor(NautilusStampCardScreenType.QR_CODE_READER)
        if (reader != null) addCodeReaderButton(reader, "スタンプを読み取る")
    }
}
