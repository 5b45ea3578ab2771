/*
 * Carries optional item-list request parameters; getParamsDefault copies the search filters into a
 * fresh object with fixed paging, sorting and display values.
 */
package com.seldedex.ma2.api.model

data class RequestListItemParams(
    // 表示する件数
    var limit: Int? = null,
    // 商品名
    var keywordSearch: String? = null,
    //在庫の有り無し
    var isInventory: String? = null,
    var sort: String? = null,
    var page: String? = null,
    var minPrice: Int? = null,
    var maxPrice: Int? = null,
    var colorFilter : String? = null,
    var sizeFilter : String? = null,
    var styleDisplay: String? = null,
    var keywordOperator: String? = null,
    var isResponseCategory : String? = null,
    var tag: String? = null,
    var goodsType: Int? = null,
    var pType: Int? = null,
    var group: Int? = null,
    var orate: Int? = null,
    var lrate: Int? = null,
    var discountRecent: Int? = null,
    var discountRecentPeriod: Int? = null

) {
    /**
     * Leaves this object unchanged; keyword, operator, isInventory, price bounds, colorFilter and
     * sizeFilter carry over, while tag, goodsType, pType, group, rates and discount fields reset
     * to null.
     */
    fun getParamsDefault(): RequestListItemParams {
        return RequestListItemParams(
            limit = 50,
            // 商品名
            keywordSearch = keywordSearch,
            //在庫の有り無し
            isInventory = isInventory,
            sort = "01",
            page = "01",
            styleDisplay = "0",
            isResponseCategory ="1",
            minPrice = minPrice,
            maxPrice = maxPrice,
            colorFilter = colorFilter,
            sizeFilter = sizeFilter,
            keywordOperator = keywordOperator

        )
    }
}
