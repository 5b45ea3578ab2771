package com.seldedex.ma2.api.model

/**
 * サジェストのタイプ
 *
 * - サジェストの区切りを表すHeader, キーワードのKeyword, カテゴリーのCategoryの3種類
 */
internal enum class KeywordSuggestType {
    /**
     * This enum is internal, so code outside this module cannot use it.
     */
    HEADER,
    KEYWORD,
    CATEGORY
}
