package com.seldedex.ma2.api.model

import com.google.gson.annotations.SerializedName
import com.seldedex.ma2.api.model.productDetail.SizeVariation

/**
 * variations
 */
data class ProductVariationEntity(
    @SerializedName("colorId") val colorId: String,
    @SerializedName("colorNm") val colorNm: String,
    @SerializedName("colorImgUrl") val colorImgUrl: String?,
    @SerializedName("sizeVariations") val sizeVariations: List<SizeVariation>
)
