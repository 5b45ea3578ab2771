package com.seldedex.ma2.api.model

/**
 * One row of the keyword-suggest list: a header, a keyword, or a category with its display number.
 */
data class KeywordSuggest internal constructor(
    internal val type: KeywordSuggestType,
    val value: String,
    val categoryId: String? = null
)
