/*
 * Lists account screens, each with a Japanese display label and an integer type from 0 to 10 that
 * follows declaration order.
 */
package com.seldedex.ma2.api.model

enum class FunctionType(val value: String, val type: Int) {
    MY_PAGE_TOP("マイページトップ", 0),
    REGISTER_DETAIL("登録内容の確認・変更", 1),
    CHANGE_EMAIL("メールアドレスの変更", 2),
    REGISTER_CHANGE_DELIVERY("配送先の登録・変更", 3),
    FAVORITE_PRODUCTION("お気に入り商品", 4),
    PRODUCT_RESTOCKED("再入荷中の商品", 5),
    PRICE_REDUCTION("値下げ中の商品", 6),
    ORDER_HISTORY("ご注文履歴", 7),
    POINT("ポイント", 8),
    TOTAL_POINT("紹介で合計1000ポイント!", 9),
    WITH_DRAWAL("退会", 10)
}
