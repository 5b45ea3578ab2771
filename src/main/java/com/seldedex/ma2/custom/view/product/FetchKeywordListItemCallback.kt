/*
 * Adapts a callback-style keyword search to a suspended coroutine. It fills ProductViewModel with
 * totals, facets, page count and suggestions, then resumes with the caller's results list plus the
 * new items, or with an Exception on failure.
 */
package com.seldedex.ma2.custom.view.product

import bz.grail.api.Goods
import bz.grail.api.searchGoods.SearchGoodsResponse
import bz.grail.logic.GrlContentsGetLogic
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Response

/**
 * キーワード指定の商品リスト取得
 */
class FetchKeywordListItemCallback(
    private val continuation: Continuation<List<Goods>>,
    private val results: ArrayList<Goods>,
    private val model: ProductViewModel
) : GrlContentsGetLogic.GetZetaItemResultCallback {

    override fun onSuccess(response: Response<SearchGoodsResponse>) {
        // Unlike the category callback, this leaves title, subtitle and category untouched, so
        // they keep whatever values the model already held.
        response.body()?.let { body ->
            model._searchGoodsResponse.value = body
            model._totalProduct.value = body.result?.attribute?.total ?:0
            model._facetSize = body.result?.attribute?.sizes ?: emptyList()
            model._facetColor = body.result?.attribute?.colors ?: emptyList()
            // Rounds up at 50 per page using the total set just above: 50 items give 1 page and 51
            // give 2.
            model._totalPages.value = Math.ceil(
                model._totalProduct.value.toDouble()/50
            ).toInt()
            // あいまい検索のキーワードがあればサジェストに設定
            model._kwSuggests.value = body.result?.fuzzyKeyword?.let {
                listOf(it)
            } ?: emptyList()
            results.addAll(
                body.result?.items?.map { item ->
                    Goods(
                    item,
                    body.meta?.requestParams?.group ?: ""
                ) } ?: emptyList()
            )
        }
        continuation.resume(results)
    }

    override fun onFailure(errorMessage: String) {
        continuation.resumeWithException(Exception(errorMessage))
    }
}
