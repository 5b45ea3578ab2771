/*
 * Lists the filter detail screens, each with a display title and its options as label and value
 * pairs. The detail activity resolves its TYPE extra with valueOf on these constant names, shows
 * the title, and sends the name back in its result. The first four constants start with empty
 * option lists, and the others carry fixed options whose second field is the value string.
 */
package com.seldedex.ma2.custom.view.searchFilter

import bz.grail.api.searchGoods.SearchFilterDetailData

enum class SearchFilterDetailType(val title: String, val list: List<SearchFilterDetailData>) {
    /**
     * CATEGORY, SUB_CATEGORY, COLOR and SIZE hold no preset options here.
     */
    CATEGORY(
        "カテゴリー",
        mutableListOf()
    ),
    SUB_CATEGORY(
        "サブカテゴリー",
        mutableListOf()
    ),
    COLOR(
        "カラー",
        mutableListOf()
    ),
    SIZE(
        "サイズ",
        mutableListOf()
    ),
    /**
     * Several lists start with 指定なし ("not specified") mapped to "0".
     */
    SELL(
        "販売タイプ",
        listOf(
            SearchFilterDetailData("指定なし", "0"),
            SearchFilterDetailData("新着アイテム", "1"),
            SearchFilterDetailData("予約販売", "2"),
            SearchFilterDetailData("再入荷", "3"),
        ),
    ),
    PRICE(
        "価格タイプ",
        listOf(
            SearchFilterDetailData("指定なし", "0"),
            SearchFilterDetailData("通常価格", "1"),
            SearchFilterDetailData("セール", "2"),
        ),
    ),
    /**
     * Each value is the percentage in its label, e.g. "20" for 20%以上 (20% or more).
     */
    DISCOUNT(
        "割引率",
        listOf(
            SearchFilterDetailData("指定なし", "0"),
            SearchFilterDetailData("10%以上", "10"),
            SearchFilterDetailData("20%以上", "20"),
            SearchFilterDetailData("30%以上", "30"),
            SearchFilterDetailData("40%以上", "40"),
            SearchFilterDetailData("50%以上", "50"),
        ),
    ),
    HOW_TO_DISPLAY(
        "一覧の表示方法",
        listOf(
            SearchFilterDetailData("指定なし", "0"),
            SearchFilterDetailData("商品で見る(１色)", "1"),
            SearchFilterDetailData("商品で見る(全色)", "2"),
            SearchFilterDetailData("スタイリングで見る", "3"),
        ),
    ),
    /**
     * Sort values are two-digit strings compared as text, so "01" differs from "1"; "05" and "06"
     * do not appear.
     */
    SORT(
        "並び順",
        listOf(
            SearchFilterDetailData("新着順", "01"),
            SearchFilterDetailData("価格の安い順", "02"),
            SearchFilterDetailData("価格の高い順", "03"),
            SearchFilterDetailData("人気順", "04"),
            SearchFilterDetailData("割引率の低い順", "07"),
            SearchFilterDetailData("割引率の高い順", "08"),
        ),
    ),
}
