/*
 * Pairs a ProductListType with an untyped entity for one product-list row.
 */
package com.seldedex.ma2.custom.view.product.adapter

data class ProductListItem(val type: ProductListType, val entity: Any)
