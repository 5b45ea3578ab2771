/*
 * Adapts a callback-style tag search to a suspended coroutine. It builds the list title from the
 * requested tags and fills ProductViewModel with totals, facets, page count and suggestions. It
 * then appends the mapped items to the caller's results list and resumes with it, or resumes with
 * an Exception on failure.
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
 * タグ指定の商品リスト取得
 */
class FetchTagItemCallback(
    private val continuation: Continuation<List<Goods>>,
    private val results: ArrayList<Goods>,
    private val model: ProductViewModel
) : GrlContentsGetLogic.GetZetaItemResultCallback {

    override fun onSuccess(response: Response<SearchGoodsResponse>) {
        response.body()?.let {body ->
            // 先頭のタグにだけ「#」を付けて空白区切りで並べる
            model._productListTitle.value = body.meta?.requestParams?.tag?.mapIndexed { index, tag ->
                if (index == 0) "#$tag" else tag
            }?.joinToString(" ") ?: ""
            model._searchGoodsResponse.value = body
            model._totalProduct.value = body.result?.attribute?.total ?:0
            model._facetSize = body.result?.attribute?.sizes ?: emptyList()
            model._facetColor = body.result?.attribute?.colors ?: emptyList()
            // This takes the ceiling of the total over 50 per page and must run after
            // _totalProduct is set: 120 items give 3 pages.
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
