/*
 * Names the kinds of rows a product list can show.
 */
package com.seldedex.ma2.custom.view.product.adapter

enum class ProductListType {
    PRODUCT_ITEM,
    EMPTY_ITEM,
    TAGS,
    RECOMMENDS,
    HISTORIES
}
