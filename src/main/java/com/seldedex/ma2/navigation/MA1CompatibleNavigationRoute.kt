/*
 * Each nested object is a fixed route. The sealed class stores the route's path and wraps its
 * intent creator in an ActivityRouteHandler, so every route here opens an activity through an
 * intent.
 */
package com.seldedex.ma2.navigation

import android.content.Context
import android.content.Intent

import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.content.view.CommonContentListPagerActivity
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.lottery_ui.view.LotteryListActivity

/**
 * 旧アプリ(MA1)のナビゲーションパスとの互換ルート
 */
sealed class MA1CompatibleNavigationRoute(
    override val path: String,
    intentCreator: (Context, Map<String, String>) -> Intent?
) : NavigationRoute {
    /**
     * Built once per object when it is first used, from the creator the subclass passed in.
     */
    override val handler: NautilusNavigation.Handler = ActivityRouteHandler(intentCreator)

    object ContentList : MA1CompatibleNavigationRoute("contents", { context, _ ->
        CommonContentListPagerActivity.createIntent(context)
    })
    /**
     * The escaped dollar keeps ${content_id} as literal text in the path instead of a Kotlin
     * template.
     */
    object CommonContentDetail : MA1CompatibleNavigationRoute("contents:\${content_id}", ContentDetailActivity::createIntent)
    object PersonalizedContentDetail : MA1CompatibleNavigationRoute("private_contents:\${content_id}", ContentDetailActivity::createIntent)
    object ShopContentDetail : MA1CompatibleNavigationRoute("favorite_shop_contents:\${content_id}", ContentDetailActivity::createIntent)
    object ScratchList : MA1CompatibleNavigationRoute("scratch", LotteryListActivity::createIntent)
}
