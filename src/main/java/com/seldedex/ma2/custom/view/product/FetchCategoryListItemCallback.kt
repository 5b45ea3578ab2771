/*
 * Adapts a callback-style category search to a suspended coroutine. onSuccess copies totals,
 * facets, page count, display names and suggestions into ProductViewModel's backing fields. It
 * then appends the mapped items to the caller's results list and resumes with that list. onFailure
 * resumes with an Exception holding the message.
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
 * カテゴリ指定の商品リスト取得
 */
class FetchCategoryListItemCallback(
    private val continuation: Continuation<List<Goods>>,
    private val results: ArrayList<Goods>,
    private val model: ProductViewModel
) : GrlContentsGetLogic.GetZetaItemResultCallback {

    override fun onSuccess(response: Response<SearchGoodsResponse>) {
        // With a null body no model field changes, but results is still returned below exactly as
        // the caller passed it.
        response.body()?.let { body ->
            model._searchGoodsResponse.value = body
            model._totalProduct.value = body.result?.attribute?.total ?:0
            model._facetSize = body.result?.attribute?.sizes ?: emptyList()
            model._facetColor = body.result?.attribute?.colors ?: emptyList()
            // This must follow the _totalProduct assignment it reads; at 50 per page, 101 items
            // give ceil(2.02) = 3 pages and 0 items give 0.
            model._totalPages.value = Math.ceil(
                model._totalProduct.value.toDouble()/50
            ).toInt()
            model._productListTitle.value = body.result?.display?.dispNmMain ?: ""
            model._productListSubTitle.value = body.result?.display?.dispNmSub ?: ""
            model._productListCategory.value = body.result?.display?.categories?.category1 ?: ""
            // あいまい検索のキーワードがあればサジェストに設定
            model._kwSuggests.value = body.result?.fuzzyKeyword?.let {
                listOf(it)
            } ?: emptyList()
            // This appends rather than replaces, so items already in results stay ahead of the new
            // ones.
            results.addAll(
                body.result?.items?.map { item ->
                    Goods(
                        item,
                        body.meta?.requestParams?.group ?: ""
                    )
                } ?: emptyList()
            )
        }
        continuation.resume(results)
    }

    override fun onFailure(errorMessage: String) {
        continuation.resumeWithException(Exception(errorMessage))
    }
}
