/*
 * Maps each numeric color code used by the search filter to a display label and a drawable, and
 * fromCode gives the reverse lookup.
 */
package com.seldedex.ma2.custom.view.searchFilter

import com.seldedex.ma2.R

enum class SearchFilterColorType(val code: Int, val title: String, val resource: Int) {
    BLACK(1, "ブラック", R.drawable.color_black),
    WHITE(2, "ホワイト", R.drawable.color_white),
    RED(3, "レッド", R.drawable.color_red),
    GREEN(4, "グリーン", R.drawable.color_green),
    BLUE(5, "ブルー", R.drawable.color_blue),
    YELLOW(6, "イエロー", R.drawable.color_yellow),
    PINK(7, "ピンク", R.drawable.color_pink),
    BROWN(8, "ブラウン", R.drawable.color_brown),
    NAVY(9, "ネイビー", R.drawable.color_navy),
    PURPLE(10,"パープル", R.drawable.color_purple),
    GRAY(11,"グレー", R.drawable.color_gray),
    BORDEAUX(12,"ボルドー", R.drawable.color_bordeaux),
    BEIGE(13,"ベージュ", R.drawable.color_beige),
    CAMEL(14,"キャメル", R.drawable.color_camel),
    KHAKI(15,"カーキ", R.drawable.color_khaki),
    ORANGE(16,"オレンジ", R.drawable.color_orange),
    GOLD(17,"ゴールド", R.drawable.color_gold),
    SILVER(18,"シルバー", R.drawable.color_silver),
    OTHER(19,"その他", R.drawable.color_other);

    companion object {
        /**
         * Built once from all constants and keyed by code. Codes must stay unique, because
         * associateBy keeps only the last constant for a repeated key.
         */
        private val map = values().associateBy(SearchFilterColorType::code)
        /**
         * Returns null for a code that has no constant. For example, fromCode(12) gives BORDEAUX
         * but fromCode(0) gives null.
         */
        fun fromCode(code: Int) = map[code]
    }
}
