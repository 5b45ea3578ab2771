// Stand-in for the in-house platform SDK: plain screens written from the app's calls, not the real SDK.
package com.seldedex.ma2.lottery_ui.view

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.core.view.NautilusScreenActivity

/** 抽選結果一覧 (plain): shows its name and the parameters it was opened with. */
open class LotteryListActivity : NautilusScreenActivity() {
    override val screenTitle: String
        get() = "抽選結果一覧"

    companion object {
        fun createIntent(context: Context, parameters: Map<String, String> = emptyMap()): Intent =
            intentFor(context, LotteryListActivity::class.java, null, parameters)
    }
}
