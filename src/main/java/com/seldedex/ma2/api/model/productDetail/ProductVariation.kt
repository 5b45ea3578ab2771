/*
 * Gson-parsed color option; only colorImgUrl may be null, and sizeVariations is one SizeVariation
 * object rather than a list.
 */
package com.seldedex.ma2.api.model.productDetail

import com.google.gson.annotations.SerializedName

data class ProductVariation(
    @SerializedName("colorId") val colorId: String,
    @SerializedName("colorNm") val colorNm: String,
    @SerializedName("colorImgUrl") val colorImgUrl: String?,
    @SerializedName("sizeVariations") val sizeVariations: SizeVariation
)
