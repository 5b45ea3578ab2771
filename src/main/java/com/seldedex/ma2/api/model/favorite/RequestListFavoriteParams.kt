/*
 * Optional, mutable paging and filter values for a favorites list request; each starts as null.
 */
package com.seldedex.ma2.api.model.favorite

data class RequestListFavoriteParams(
    var limit: Int? = null,
    var page: Int? = null,
    var searchStockStatus: String? = null,
    var searchRestockNotice: Int? = null,
    var searchPurchased: Int? = null,
    var searchDnPriceItem: Int? = null,
    var displayNo: String? = null
)
