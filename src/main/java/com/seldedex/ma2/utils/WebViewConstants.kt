/*
 * Keeps URL path fragments and one host as compile-time string constants, plus a list of four
 * social-network origin URLs.
 */
package com.seldedex.ma2.utils

object WebViewConstants {

    const val TYPE_HTML_MY_PAGE = "html"
    const val TYPE_NEW_LIST_INFO = "info/newslist"
    /**
     * Unlike the other paths, this one begins with a slash.
     */
    const val TYPE_ORDER_HISTORY = "/order-history"
    /**
     * The host from TYPE_URL_GRL followed by a login path.
     */
    const val TYPE_LOGIN = "shop.example/login"
    const val TYPE_URL_GRL = "shop.example"
    const val MY_PAGE_URL = "member-service/mypage"
    const val MY_PAGE_FAVORITE_URL = "favorite/itemlist"
    const val MY_PAGE_FRIEND_URL = "member-service/friend"
    const val MY_PAGE_FAVORITE_REDUCE_URL = "favorite/dnprice-itemlist"
    const val MY_PAGE_FAVORITE_RESTOCK_URL = "favorite/restock-itemlist"
    const val MY_PAGE_ADDRESS_URL = "member-address/list"
    const val MY_PAGE_UPDATE_URL = "member-service/update"
    const val MY_PAGE_POINT_URL = "member-service/point"
    const val MY_PAGE_ORDER_HISTORY_URL = "member-service/order-history"
    const val MY_PAGE_UPDATE_EMAIL_URL = "member-service/update-email"
    const val MEMBER_LEAVE_COMPLETE = "member/leave-complete"

    /**
     * A plain val rather than const, because a List cannot be a compile-time constant, so it is
     * built when the object is first used.
     */
    val URL_GRL_SNS = listOf(
        "https://www.facebook.com",
        "https://twitter.com",
        "https://www.instagram.com",
        "https://page.line.me"
    )
}
