/*
 * Gson reads the status and totalCount keys of a cart-update reply.
 */
package com.seldedex.ma2.api.model.cart

import com.google.gson.annotations.SerializedName

data class UpdateCartResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("totalCount")
    val totalCount: Int
)
