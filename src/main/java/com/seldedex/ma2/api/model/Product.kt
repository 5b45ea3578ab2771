/*
 * Product display data; price defaults to 0 and all four button flags default to true.
 */
package com.seldedex.ma2.api.model

data class Product(
    var imageUrl: String? = null,
    var productName: String? = null,
    var price: Int? = 0,
    var saleOff: Int? = null,
    var isShowButtonNew: Boolean = true,
    var isShowButtonStock: Boolean = true,
    var isShowButtonPreOrder: Boolean = true,
    var isShowButtonSoldOut: Boolean = true
)
