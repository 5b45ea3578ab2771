/*
 * Gson reads a whole cart reply into this: totals, validity, a nested CartResponseError under
 * errorMsg, and each item as a CartProduct.
 */
package com.seldedex.ma2.api.model.cart

import com.google.gson.annotations.SerializedName

data class GetCartResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("totalPrice")
    val totalPrice: Int,
    @SerializedName("totalCount")
    val totalCount: Int,
    @SerializedName("isValid")
    val isValid: Boolean,
    @SerializedName("errorMsg")
    val errorMsg: CartResponseError,
    @SerializedName("goods")
    val goods: List<CartProduct>
)
