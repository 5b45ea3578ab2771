package com.seldedex.ma2.custom.repositories

import bz.grail.api.searchEngine.KeywordSuggestResponse
import bz.grail.api.searchGoods.SearchGoodsResponse
import com.seldedex.ma2.api.model.RequestListItemParams
import com.seldedex.ma2.api.model.facetCount.RequestFacetCountParams

/**
 * Interface to interact and handle search data
 */
interface SearchRepository {
    /**
     * To execute searching nununi
     */
    suspend fun searchNununiTag(params: RequestListItemParams): SearchGoodsResponse?

    /**
     * To execute searching tag init
     */
    suspend fun tagInit(params: RequestFacetCountParams): SearchGoodsResponse?

    /**
     * To get keyword
     */
    fun getKeyword(): String?

    /**
     * Sets the given keyword to be saved
     */
    fun saveKeyword(keyword: String)

    /**
     * To execute fetching keyword suggest
     */
    suspend fun fetchKeywordSuggest(
        keyword: String,
        callBackApi: String?,
        maxAge: Int
    ): KeywordSuggestResponse?

    /**
     * To execute fetching keyword popular
     */
    suspend fun fetchKeywordPopular(
        limit: Int,
        typeResponse: String,
        maxAge: Int,
        callBackApi: String
    ): List<String>?
}
