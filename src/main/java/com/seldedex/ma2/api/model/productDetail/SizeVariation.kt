/*
 * Gson-parsed size entry; isFavorite and buttonType are var and can change after parsing, while
 * goodsNo, size and both messages stay fixed.
 */
package com.seldedex.ma2.api.model.productDetail

import com.google.gson.annotations.SerializedName

data class SizeVariation(
    @SerializedName("goodsNo") val goodsNo: Int,
    @SerializedName("size") val size: String,
    @SerializedName("stockMsg") val stockMsg: String,
    @SerializedName("restockDateMsg") val restockDateMsg: String,
    @SerializedName("isFavorite") var isFavorite: String,
    @SerializedName("buttonType") var buttonType: String
)
