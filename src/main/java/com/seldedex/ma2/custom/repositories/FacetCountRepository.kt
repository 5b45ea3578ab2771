/*
 * Contract for a suspending facet count lookup by display number and request parameters.
 */
package com.seldedex.ma2.custom.repositories

import bz.grail.api.searchGoods.SearchGoodsResponse

import com.seldedex.ma2.api.model.facetCount.RequestFacetCountParams

interface FacetCountRepository {
    suspend fun fetchFacetCount(dispNo: String, requestParams: RequestFacetCountParams): SearchGoodsResponse
}
