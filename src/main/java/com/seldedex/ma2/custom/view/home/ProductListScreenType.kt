/*
 * Kinds of product list screen, declared without any attached data or behaviour.
 */
package com.seldedex.ma2.custom.view.home

enum class ProductListScreenType{
    CATEGORY,
    KEYWORD,
    SEARCH_FILTER_PARTICUL,
    SEARCH_FILTER_TAG
}
