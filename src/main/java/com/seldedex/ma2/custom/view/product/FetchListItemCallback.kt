/*
 * Adapts a callback-style product search to a suspended coroutine. On success it copies totals,
 * facets, page count, title, subtitle, category and suggestions into ProductViewModel, appends the
 * mapped items to the caller's results list and resumes with that list. On failure it resumes with
 * an Exception carrying the message.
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
 * 商品リスト取得
 */
class FetchListItemCallback(
    private val continuation: Continuation<List<Goods>>,
    private val results: ArrayList<Goods>,
    private val model: ProductViewModel
) : GrlContentsGetLogic.GetZetaItemResultCallback {

    override fun onSuccess(response: Response<SearchGoodsResponse>) {
        response.body()?.let { body ->
            model._searchGoodsResponse.value = body
            model._totalProduct.value = body.result?.attribute?.total ?:0
            model._facetSize = body.result?.attribute?.sizes ?: emptyList()
            model._facetColor = body.result?.attribute?.colors ?: emptyList()
            model._totalPages.value = Math.ceil(
                model._totalProduct.value.toDouble()/50
            ).toInt()
            // 表示名が空なら検索キーワードをタイトルにする
            val title = body.result?.display?.dispNmMain ?: body.meta?.requestParams?.q ?: ""
            // The ifEmpty handles a display name that is present but empty: dispNmMain = "" with q
            // = "shirt" yields "shirt", while a missing name and missing q yield "".
            model._productListTitle.value = title.ifEmpty { body.meta?.requestParams?.q ?: "" }
            model._productListSubTitle.value = body.result?.display?.dispNmSub ?: ""
            model._productListCategory.value = body.result?.display?.categories?.category1 ?: ""
            // あいまい検索のキーワードがあればサジェストに設定
            model._kwSuggests.value = body.result?.fuzzyKeyword?.let {
                listOf(it)
            } ?: emptyList()
            // Each Goods gets the request group, or "" when meta or params are missing; the
            // caller's list grows rather than being replaced.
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
