/*
 * Gson reply whose JSON "goods" array fills entities as a list of Goods.
 */
package com.seldedex.ma2.api.model.productDetail

import bz.grail.api.Goods

import com.google.gson.annotations.SerializedName

data class RealtimeOrderResponse(
    @SerializedName("status") val status: String,
    @SerializedName("goods") val entities: List<Goods>
)
