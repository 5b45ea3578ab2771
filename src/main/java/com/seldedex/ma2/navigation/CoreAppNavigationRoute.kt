package com.seldedex.ma2.navigation

import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.appnavigation.NautilusNavigation

/**
 * Registers every route in the list with NautilusNavigation; a route left out of the list gets no
 * handler from this function.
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
    // One register call per entry, in list order, pairing each route's path with its handler.
    routes.forEach { NautilusNavigation.register(it.path, it.handler) }
}
