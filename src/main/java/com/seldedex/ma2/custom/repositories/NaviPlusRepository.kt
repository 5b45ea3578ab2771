package com.seldedex.ma2.custom.repositories

import bz.grail.api.NaviPlusItem
import bz.grail.params.NaviPlusParams

/**
 * The fetch calls suspend and return item lists, each with an overload that also passes a
 * productId. The two sending calls are not suspend functions and take nullable params, so every
 * implementation must accept a null parameter set.
 */
interface NaviPlusRepository {

    /**
     * Recommend widget指定のリコメンドapi
     *
     * @param k    WidgetプロトコルID
     * @param tmpl テンプレート番号
     * @return list of items
     */
    suspend fun fetchRecommendItems(k: String, tmpl: Int): List<NaviPlusItem>

    /**
     * Recommend widget指定のリコメンドapi
     *
     * @param k    WidgetプロトコルID
     * @param productId 商品ID
     * @param tmpl テンプレート番号
     * @return list of items
     */
    suspend fun fetchRecommendItems(k: String, productId: String, tmpl: Int): List<NaviPlusItem>

    /**
     * 閲覧履歴情報を送信するapi
     *
     * @param params  送信するパラメータ
     */
    fun naviCollectHistory(params: NaviPlusParams?)

    /**
     * 商品ID、widgetプロトコルID、顧客ID(optional)を送信するapi
     *
     * @param params 送信するパラメータ
     */
    fun recommendItemClick(params: NaviPlusParams?)

    /**
     * 閲覧履歴の商品を取得するapi
     *
     * @param k    WidgetプロトコルID
     * @param tmpl テンプレート番号
     * @return list of items
     */
    suspend fun fetchHistoryItems(k: String, tmpl: Int): List<NaviPlusItem>

    /**
     * 閲覧履歴の商品を取得するapi
     *
     * @param k    WidgetプロトコルID
     * @param productId 商品ID
     * @param tmpl テンプレート番号
     * @return list of items
     */
    suspend fun fetchHistoryItems(k: String, productId: String, tmpl: Int): List<NaviPlusItem>
}
