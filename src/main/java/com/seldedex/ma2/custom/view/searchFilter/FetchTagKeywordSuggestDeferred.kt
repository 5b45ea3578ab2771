/*
 * Wraps a keyword and model so that one suspend call fetches that keyword's tag suggestions.
 */
package com.seldedex.ma2.custom.view.searchFilter

/**
 * タグ検索キーワードサジェスト処理.
 */
internal class FetchTagKeywordSuggestDeferred(
    private val model: SearchFilterViewModel,
    private val keyword: String
) {
    suspend operator fun invoke(): List<String> = model.fetchTagKeywordSuggest(keyword)
}
