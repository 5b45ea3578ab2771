/*
 * Lists path patterns for app screens. Each pattern is a fixed prefix, optionally followed by a
 * colon and a placeholder whose name matches the parameter key the route handlers read, such as
 * url or redirect_key.
 */
package com.seldedex.ma2.navigation

enum class CoreAppNavigation(val path: String) {
    /**
     * The backslash stops Kotlin string templating, so the stored text is literally ${url}, with
     * no fixed prefix in front of it.
     */
    URL("\${url}"),
    REDIRECTOR("web:\${redirect_key}"),

    // クーポン
    COUPON_LIST("common_coupon"),
    /**
     * This shares its prefix with COUPON_LIST and differs only by the coupon_id suffix. The four
     * coupon detail entries differ only in their prefix.
     */
    COUPON_DETAIL("common_coupon:\${coupon_id}"),
    PERSONALIZED_COUPON_DETAIL("individual_coupon:\${coupon_id}"),
    SHOP_COUPON_DETAIL("coupon_store:\${coupon_id}"),
    PRIZE_COUPON_DETAIL("individual_active_coupon:\${coupon_id}"),
    FAVORITE_COUPON_LIST("favorite_coupon"),

    // ショップ
    SHOP_SEARCH("shop_search"),
    SHOP_DETAIL("shop_detail:\${shop_id}"),
    FAVORITE_SHOP("shop_favorite"),

    // 全リスト
    SHOP_LIST("shop_list"),

    // コンテンツ
    CONTENT_LIST("content"),
    COMMON_CONTENT_DETAIL("content:\${content_id}"),
    PERSONALIZED_CONTENT_DETAIL("private_content:\${content_id}"),
    SHOP_CONTENT_DETAIL("favorite_shop_content:\${content_id}"),
    FAVORITE_CONTENT_LIST("favorite_content"),

    // プッシュ受信箱
    NOTIFICATION_LIST("pushbox"),

    // 抽選結果
    LOTTERY_LIST("lottery"),
    LOTTERY_DETAIL("lottery:\${lottery_id}"),

    // スタンプ
    STAMP_LIST("stamp"),
    STAMP_DETAIL("stamp:\${stamp_id}"),

    // ライセンス
    OSS_LICENSES("oss_licenses"),

    STAMP_RALLY_LIST("stamp_rally"),
    STAMP_RALLY_DETAIL("stamp_rally:\${stamp_rally_id}"),

    COMMON_CAMPAIGN("common_campaign:\${campaign_id}"),
    ENQUETE("enquete:\${enquete_id}"),
    L_ALERT("lalert:\${push_id}"),

    // 商品
    PRODUCT_DETAIL("product_detail"),

    // カート
    SHOPPING_CART("shopping_cart"),

    /**
     * Uses the same url placeholder as URL, but the webview: prefix separates the two.
     */
    WEB_VIEW( "webview:\${url}"),
}
