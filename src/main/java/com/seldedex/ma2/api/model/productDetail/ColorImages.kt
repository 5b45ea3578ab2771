package com.seldedex.ma2.api.model.productDetail

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * StyleImages' two URLs plus the name of the colour the image shows.
 */
data class ColorImages(
    @SerializedName("thumbnailUrl") val thumbnailUrl: String,
    @SerializedName("detailUrl") val detailUrl: String,
    @SerializedName("colorName") val colorName: String
) : Serializable
