/*
 * Holds shared compile-time constants: Japanese text values for badges, sort, category and
 * navigation menus, string and integer codes for sorting, display styles, stock and restock types,
 * and some counts. As const val, each use is inlined where it is compiled, so changing a value
 * needs the modules that read it rebuilt.
 */
package com.seldedex.ma2.utils

object Constants {

    // string constants
    const val LIST_IMAGE = "LIST_IMAGE"
    const val NEW_ICON = "NEW"
    const val OUT_STOCK_ICON = "SOLD OUT"
    const val RESTOCK_ICON = "再入荷"

    const val RESTOCK_NOTIFICATION_ON = "再入荷通知ON"
    const val RESTOCK_NOTIFICATION_OFF = "再入荷通知OFF"

    /**
     * These are text names of player states, not the player's integer state constants, so they
     * cannot be compared directly with a player's state value.
     */
    const val STATE_READY = "ExoPlayer.STATE_READY"
    const val STATE_IDLE = "ExoPlayer.STATE_IDLE"
    const val STATE_BUFFERING = "ExoPlayer.STATE_BUFFERING"
    const val STATE_ENDED = "ExoPlayer.STATE_ENDED"
    const val UNKNOWN_STATE = "UNKNOWN_STATE"

    const val POPULAR_ORDER = "人気順"
    const val ARRIVAL_ORDER = "新着順"
    const val LOWEST_PRICE_ORDER = "価格の安い順"
    const val HIGH_PRICE = "価格の高い順"

    const val SEE_PRODUCT_ALL_COLOR = "商品で見る(全色)"
    const val SEE_PRODUCT_ONE_COLOR = "商品で見る(1色)"

    const val RESERVE_ICON = "予約販売"
    const val RESERVE_PART_ICON = "一部予約"

    /**
     * Style display codes are the strings "0" to "3", so they compare with String values, not
     * integers.
     */
    const val DEFAULT_STYLE_DISPLAY = "0"
    const val STYLE_DISPLAY_ONE_COLOR = "1"
    const val STYLE_DISPLAY_MANY_COLOR = "2"
    const val STYLE_DISPLAY_STYLING = "3"

    const val IN_STOCK = "在庫あり"
    const val PURCHASED = "購入済み"
    const val NOT_PURCHASED = "購入未"
    const val OUT_OF_PRODUCT = "× 在庫なし"
    const val MANY_PRODUCTS = "◯ 在庫あり"
    const val LESS_PRODUCTS = "△ 残りわずか"
    const val VIEW_STYLING = "スタイリングで見る"
    const val COLOR_EMPTY_AMPLITUDE = "無し"
    const val NOT_SPECIFIED = "指定しない"
    const val PIECES_150 = "150件"
    const val PIECES_100 = "100件"
    const val PIECES_50 = "50件"

    const val CATEGORY_ALL = "すべて"
    const val CATEGORY_ACCESSORY = "アクセサリー"
    const val CATEGORY_BAG = "バッグ・カバン"
    const val CATEGORY_BEAUTY_HEALTH = "ビューティー＆ヘルス"
    const val CATEGORY_BOTTOM = "ボトムス"
    const val CATEGORY_COSMETIC_BRAND = "コスメブランド"
    const val CATEGORY_KOREAN_COSMETIC = "韓国コスメ"
    const val CATEGORY_LIFE_GOOD = "ライフグッズ"
    const val CATEGORY_LUCKY_BAG = "福袋"
    const val CATEGORY_ONE_PIECE = "ワンピース"
    const val CATEGORY_OUTER = "アウター"
    const val CATEGORY_ROOM_WEAR = "ルームウェア"
    const val CATEGORY_SALE = "セール"
    const val CATEGORY_SANRIO_COLLABORATION = "サンリオコラボ"
    const val CATEGORY_SET_ITEM = "セットアイテム"
    const val CATEGORY_SHOE = "シューズ"
    const val CATEGORY_TOP = "トップス"
    const val CATEGORY_YUKATA = "浴衣"

    /**
     * Has the same text as CATEGORY_SALE but is declared separately, so changing one leaves the
     * other as it is.
     */
    const val NAV_SALE_ITEMS = "セール"
    const val NAV_PICK_UP = "ピックアップ"
    const val NAV_INSTAGRAM = "インスタグラム"
    const val NAV_NEW_ITEMS = "新着アイテム"
    const val NAV_RANKING_ITEMS = "ランキング"
    const val NAV_RESERVED_ITEMS = "予約販売"

    /**
     * The RANKING_ values alias the CATEGORY_ constants and follow them if those change.
     * RANKING_BAG is the exception: it holds バッグ rather than CATEGORY_BAG's バッグ・カバン.
     */
    const val RANKING_ALL = CATEGORY_ALL
    const val RANKING_SET_ITEM = CATEGORY_SET_ITEM
    const val RANKING_OUTER = CATEGORY_OUTER
    const val RANKING_TOP = CATEGORY_TOP
    const val RANKING_BOTTOM = CATEGORY_BOTTOM
    const val RANKING_ONE_PIECE = CATEGORY_ONE_PIECE
    const val RANKING_ACCESSORIES = CATEGORY_ACCESSORY
    const val RANKING_BAG = "バッグ"
    const val RANKING_SHOES = CATEGORY_SHOE

    // product sub category list
    const val SUB_CATEGORY_ALL = "すべて"
    // 無地
    const val SUB_CATEGORY_T_SHIRT = "Tシャツ[無地]"
    const val SUB_CATEGORY_SALE_TOP = "【セール】トップス"

    const val SUB_CATEGORY_HOODIE = "パーカー"
    const val SUB_CATEGORY_CUT_NEW = "カットソー"
    const val SUB_CATEGORY_KNIT = "ニット"
    const val SUB_CATEGORY_SWEAT = "スウェット"
    const val SUB_CATEGORY_TUNIC = "チュニック"

    const val SUB_CATEGORY_CAMISOLE = "タンクトップ・キャミソール"
    const val SUB_CATEGORY_PRINTED_SHIRT = "プリントTシャツ"
    const val SUB_CATEGORY_SET_UP = "セットアップ"
    const val SUB_CATEGORY_SHIRT = "シャツ・ブラウス"
    const val SUB_CATEGORY_TUBE_TOP = "ベアトップ・チューブトップ"

    const val SUB_CATEGORY_VEST = "ベスト"
    const val SUB_CATEGORY_OTHER = "その他"

    // string constants
    const val EMPTY_STRING = ""

    // integer constants
    const val EMPTY_VIEW = 1000
    /**
     * PRODUCT_VIEW, LIST_ITEM_ROW_ONE, FIRST_ITEM, FAVORITE_SCREEN, DEFAULT_ONE and TOP1_RANKING
     * all equal 1, so a value of 1 alone does not show which was meant.
     */
    const val PRODUCT_VIEW = 1
    const val LIST_ITEM_ROW_ONE = 1
    const val FIRST_ITEM = 1
    const val NUM_OF_ITEMS_IN_SECTION = 6
    const val NUM_OF_ITEMS_IN_HALF_SECTION = 3
    const val COMPARE_PRICE = 49
    const val NUMBER_OF_PRODUCTS_PAGE = 8
    const val COLUMN_FOUR = 4
    const val PRODUCT_COLUMN_THREE = 3
    const val PRODUCT_ROW_TWO = 2
    const val PRICE_NO_100 = 100


    const val FAVORITE_SCREEN = 1
    const val HOME_SCREEN = 2

    // default items
    const val DEFAULT_INVENTORY = "0"
    /**
     * Inventory flags are strings: DEFAULT_INVENTORY is "0" and this is "1".
     */
    const val P_IN_STOCK = "1"

    const val PRICE_LIMIT = 10000

    // sort order
    const val SORT_NEW = "01"
    /**
     * Sort codes are two-digit strings, so the leading zero is part of each value; SORT_NEW is
     * "01", not 1.
     */
    const val SORT_MIN_PRICE = "02"
    const val SORT_MAX_PRICE = "03"
    const val SORT_POPULAR_FAVORITE = "04"
    const val SORT_NEW_FIXED = "05"
    const val SORT_POPULAR_FAVORITE_FIXED = "06"

    // types
    const val TYPE_CONTENT = "benefit_app"
    /**
     * Has the same text as the NOTIFICATION_LIST path in CoreAppNavigation, but the two are
     * independent constants.
     */
    const val TYPE_PUSH_BOX = "pushbox"

    const val REDIRECT_TO_MYPAGE = "redirect_mypage"
    const val EXTRA_REDIRECT_URL = "redirect_url"

    // restock type
    const val TYPE_RESTOCK = 0
    /**
     * Restock types are the integers 0 and 1, equal to DEFAULT_ZERO and DEFAULT_ONE in value only.
     */
    const val TYPE_REDUCE = 1

    // default int
    const val DEFAULT_ZERO = 0
    const val DEFAULT_ONE = 1

    const val TOP1_RANKING = 1
    const val TOP2_RANKING = 2
    const val TOP3_RANKING = 3
}
