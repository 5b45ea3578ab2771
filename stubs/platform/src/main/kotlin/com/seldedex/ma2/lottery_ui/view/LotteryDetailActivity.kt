// Stand-in for the in-house platform SDK: plain screens written from the app's calls, not the real SDK.
package com.seldedex.ma2.lottery_ui.view

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.core.view.NautilusScreenActivity

/** 抽選結果詳細 (plain): shows its name and the parameters it was opened with. */
open class LotteryDetailActivity : NautilusScreenActivity() {
    override val screenTitle: String
        get() = "抽選結果詳細"

    companion object {
        fun createIntent(context: Context, parameters: Map<String, String> = emptyMap()): Intent =
            intentFor(context, LotteryDetailActivity::class.java, null, parameters)

        fun createIntent(context: Context, lotteryId: Int): Intent = createIntent(context, mapOf("lottery_id" to lotteryId.toString()))
    }
}

/** Implemented by the app to open a lottery's detail screen from the platform. */
interface NautilusLotteryDetailActivityIntentCreator {
    fun createLotteryDetailActivityIntent(context: Context, lotteryId: Int): Intent
}
