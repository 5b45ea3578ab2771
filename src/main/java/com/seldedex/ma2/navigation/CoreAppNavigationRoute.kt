/*
 * Binds each CoreAppNavigation pattern to a handler that builds an Intent for a screen, and
 * registers these bindings with NautilusNavigation. Each sealed subclass object passes its enum
 * entry and an intent creator that takes a Context and the parameter map. The base class copies
 * the pattern into path and wraps the creator in ActivityRouteHandler. addRoutesFromNautilus
 * collects these objects, together with MA1CompatibleNavigationRoute ones, and registers every
 * path and handler pair. The Url, Redirector and WebView creators yield null when their parameter
 * is missing, and Url also yields null when the value is not an http or https URL.
 */
package com.seldedex.ma2.navigation

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.content.view.CommonContentListPagerActivity
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import com.seldedex.ma2.coupon.view.CouponListActivity
import com.seldedex.ma2.custom.view.others.WebViewMaActivity
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import com.seldedex.ma2.lottery_ui.view.LotteryDetailActivity
import com.seldedex.ma2.lottery_ui.view.LotteryListActivity
import com.seldedex.ma2.notification_ui.view.NotificationListActivity
import com.seldedex.ma2.shop.view.FavoriteShopListActivity
import com.seldedex.ma2.shop.view.ShopDetailActivity
import com.seldedex.ma2.shop.view.ShopListActivity
import com.seldedex.ma2.shop.view.ShopSearchActivity
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_ui.NautilusStampCardScreenType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI

/**
 * The list mixes CoreAppNavigationRoute and MA1CompatibleNavigationRoute objects. Both expose path
 * and handler through NavigationRoute, so one loop registers them all. Url, Redirector and WebView
 * are placed last in the list.
 */
internal fun MAApplication.addRoutesFromNautilus() {
    val routes = listOf(
        CoreAppNavigationRoute.CouponList,
        CoreAppNavigationRoute.CouponDetail,
        CoreAppNavigationRoute.PersonalizedCouponDetail,
        CoreAppNavigationRoute.ShopCouponDetail,
        CoreAppNavigationRoute.PrizeCouponDetail,
        CoreAppNavigationRoute.FavoriteCouponList,
        CoreAppNavigationRoute.ShopSearch,
        CoreAppNavigationRoute.ShopDetail,
        CoreAppNavigationRoute.FavoriteShopList,
        CoreAppNavigationRoute.ShopList,
        CoreAppNavigationRoute.ContentList,
        CoreAppNavigationRoute.CommonContentDetail,
        CoreAppNavigationRoute.PersonalizedContentDetail,
        CoreAppNavigationRoute.ShopContentDetail,
        CoreAppNavigationRoute.FavoriteContentList,
        CoreAppNavigationRoute.NotificationList,
        CoreAppNavigationRoute.LotteryList,
        CoreAppNavigationRoute.LotteryDetail,
        CoreAppNavigationRoute.StampList,
        CoreAppNavigationRoute.StampDetail,
        CoreAppNavigationRoute.OssLicenses,
        CoreAppNavigationRoute.StampRallyList,
        CoreAppNavigationRoute.StampRallyDetail,
        CoreAppNavigationRoute.LAlert,
        MA1CompatibleNavigationRoute.ContentList,
        MA1CompatibleNavigationRoute.CommonContentDetail,
        MA1CompatibleNavigationRoute.PersonalizedContentDetail,
        MA1CompatibleNavigationRoute.ShopContentDetail,
        MA1CompatibleNavigationRoute.ScratchList,
        CoreAppNavigationRoute.Url,
        CoreAppNavigationRoute.Redirector,
        CoreAppNavigationRoute.WebView
    )
    // Each object builds its handler once, when the object is initialized. Calling this again
    // therefore registers the same handler instances for the same paths.
    routes.forEach { NautilusNavigation.register(it.path, it.handler) }
}

/**
 * SDKの画面へのルート。パスは [CoreAppNavigation] のもの
 */
sealed class CoreAppNavigationRoute(
    navigation: CoreAppNavigation,
    intentCreator: (android.content.Context, Map<String, String>) -> Intent?
) : NavigationRoute {
    /**
     * Holds the literal placeholder text from the enum, for example shop_detail:${shop_id}, not a
     * filled-in path.
     */
    override val path: String = navigation.path
    /**
     * The creator is kept inside ActivityRouteHandler. It receives only the Context and the
     * parameter map, whose keys are placeholder names such as shop_id.
     */
    override val handler: NautilusNavigation.Handler = ActivityRouteHandler(intentCreator)

    // クーポン
    object CouponList : CoreAppNavigationRoute(CoreAppNavigation.COUPON_LIST, CouponListActivity::createIntent)
    /**
     * CouponDetail, PersonalizedCouponDetail, ShopCouponDetail and PrizeCouponDetail all share
     * CouponDetailActivity::createIntent. Nothing in the call says which path matched, only the
     * parameter map.
     */
    object CouponDetail : CoreAppNavigationRoute(CoreAppNavigation.COUPON_DETAIL, CouponDetailActivity::createIntent)
    object PersonalizedCouponDetail : CoreAppNavigationRoute(CoreAppNavigation.PERSONALIZED_COUPON_DETAIL, CouponDetailActivity::createIntent)
    object ShopCouponDetail : CoreAppNavigationRoute(CoreAppNavigation.SHOP_COUPON_DETAIL, CouponDetailActivity::createIntent)
    object PrizeCouponDetail : CoreAppNavigationRoute(CoreAppNavigation.PRIZE_COUPON_DETAIL, CouponDetailActivity::createIntent)
    /**
     * Uses the same creator as CouponList, so the two paths differ only in the parameters passed.
     */
    object FavoriteCouponList : CoreAppNavigationRoute(CoreAppNavigation.FAVORITE_COUPON_LIST, CouponListActivity::createIntent)

    // ショップ
    object ShopSearch : CoreAppNavigationRoute(CoreAppNavigation.SHOP_SEARCH, ShopSearchActivity::createIntent)
    object ShopDetail : CoreAppNavigationRoute(CoreAppNavigation.SHOP_DETAIL, ShopDetailActivity::createIntent)
    object FavoriteShopList : CoreAppNavigationRoute(CoreAppNavigation.FAVORITE_SHOP, FavoriteShopListActivity::createIntent)
    object ShopList : CoreAppNavigationRoute(CoreAppNavigation.SHOP_LIST, ShopListActivity::createIntent)

    // コンテンツ
    object ContentList : CoreAppNavigationRoute(CoreAppNavigation.CONTENT_LIST, { context, _ ->
        CommonContentListPagerActivity.createIntent(context)
    })
    /**
     * The three content detail routes share ContentDetailActivity::createIntent, which cannot tell
     * which prefix matched.
     */
    object CommonContentDetail : CoreAppNavigationRoute(CoreAppNavigation.COMMON_CONTENT_DETAIL, ContentDetailActivity::createIntent)
    object PersonalizedContentDetail : CoreAppNavigationRoute(CoreAppNavigation.PERSONALIZED_CONTENT_DETAIL, ContentDetailActivity::createIntent)
    object ShopContentDetail : CoreAppNavigationRoute(CoreAppNavigation.SHOP_CONTENT_DETAIL, ContentDetailActivity::createIntent)
    /**
     * Opens the same screen as ContentList but passes true as the second argument. Both routes
     * ignore the parameter map.
     */
    object FavoriteContentList : CoreAppNavigationRoute(CoreAppNavigation.FAVORITE_CONTENT_LIST, { context, _ ->
        CommonContentListPagerActivity.createIntent(context, true)
    })

    // プッシュ受信箱
    object NotificationList : CoreAppNavigationRoute(CoreAppNavigation.NOTIFICATION_LIST, NotificationListActivity::createIntent)

    // 抽選結果
    object LotteryList : CoreAppNavigationRoute(CoreAppNavigation.LOTTERY_LIST, LotteryListActivity::createIntent)
    object LotteryDetail : CoreAppNavigationRoute(CoreAppNavigation.LOTTERY_DETAIL, LotteryDetailActivity::createIntent)

    // スタンプ
    object StampList : CoreAppNavigationRoute(CoreAppNavigation.STAMP_LIST, { context, parameters ->
        NautilusStampCardUI.createIntent(context, NautilusStampCardScreenType.STAMP_CARD_LIST, parameters)
    })
    /**
     * StampList and StampDetail share NautilusStampCardUI.createIntent and differ only in screen
     * type. The whole parameter map is passed on, so stamp_id arrives unchanged.
     */
    object StampDetail : CoreAppNavigationRoute(CoreAppNavigation.STAMP_DETAIL, { context, parameters ->
        NautilusStampCardUI.createIntent(context, NautilusStampCardScreenType.STAMP_CARD_DETAIL, parameters)
    })

    // ライセンス
    object OssLicenses : CoreAppNavigationRoute(CoreAppNavigation.OSS_LICENSES, { context, _ ->
        Intent(context, OssLicensesMenuActivity::class.java)
    })

    /**
     * Follows the stamp card pattern: the rally list and detail differ only in
     * NautilusStampRallyScreenType.
     */
    object StampRallyList : CoreAppNavigationRoute(CoreAppNavigation.STAMP_RALLY_LIST, { context, parameters ->
        NautilusStampRallyUI.createIntent(context, NautilusStampRallyScreenType.STAMP_RALLY_LIST, parameters)
    })
    object StampRallyDetail : CoreAppNavigationRoute(CoreAppNavigation.STAMP_RALLY_DETAIL, { context, parameters ->
        NautilusStampRallyUI.createIntent(context, NautilusStampRallyScreenType.STAMP_RALLY_DETAIL, parameters)
    })

    // Lアラートはプッシュ受信箱で表示する
    object LAlert : CoreAppNavigationRoute(CoreAppNavigation.L_ALERT, NotificationListActivity::createIntent)

    // URL(http/https) はブラウザで開く。ほかのルートに当たらないパスはすべてここに来るので、URL でなければ開かない
    object Url : CoreAppNavigationRoute(CoreAppNavigation.URL, { _, parameters ->
        parameters["url"]?.takeIf { URLUtil.isNetworkUrl(it) }?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
    })
    /**
     * Opens the redirect_key value in WebViewMaActivity with an empty string as the third
     * argument. Without redirect_key the creator yields null.
     */
    object Redirector : CoreAppNavigationRoute(CoreAppNavigation.REDIRECTOR, { context, parameters ->
        parameters["redirect_key"]?.let { WebViewMaActivity.createIntent(context, it, "") }
    })
    /**
     * The url value goes to WebViewCommonActivity as given. Only a missing url yields null.
     */
    object WebView : CoreAppNavigationRoute(CoreAppNavigation.WEB_VIEW, { context, parameters ->
        parameters["url"]?.let { WebViewCommonActivity.createIntent(context, it) }
    })
}
