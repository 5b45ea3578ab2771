/*
 * One singleton serves as both intent creators. It forwards each request to the createIntent
 * factory of the matching detail activity.
 */
package com.seldedex.ma2.navigation

import android.content.Context
import android.content.Intent

import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.content.view.ContentDetailActivityIntentCreator
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.lottery_ui.view.LotteryDetailActivity
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailActivityIntentCreator

/**
 * SDK の一覧から開く詳細画面(コンテンツ詳細、抽選結果詳細)の Intent を作成する
 */
object CoreAppIntentCreatorDispatcher : ContentDetailActivityIntentCreator, NautilusLotteryDetailActivityIntentCreator {
    override fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent {
        // Only the id and type are taken from the content; the rest of ContentForView is not
        // passed to the detail screen.
        return ContentDetailActivity.createIntent(context, content.contentId, content.contentType)
    }

    override fun createLotteryDetailActivityIntent(context: Context, lotteryId: Int): Intent {
        return LotteryDetailActivity.createIntent(context, lotteryId)
    }
}
