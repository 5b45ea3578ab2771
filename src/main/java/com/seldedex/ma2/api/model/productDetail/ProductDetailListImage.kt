/*
 * Groups a product's images by kind for Gson, and style and other images share the StyleImages
 * element type.
 */
package com.seldedex.ma2.api.model.productDetail

import com.google.gson.annotations.SerializedName

data class ProductDetailListImage(
    @SerializedName("colorImages")
    val colorImages: List<ColorImages>,

    @SerializedName("styleImages")
    val styleImages: List<StyleImages>,

    @SerializedName("otherImages")
    val otherImages: List<StyleImages>
)
