/*
 * Gson fills this product detail reply from JSON, mapping the key "goods" to productDetail and
 * "variations" to the list of color options.
 */
package com.seldedex.ma2.api.model.productDetail

import com.google.gson.annotations.SerializedName

data class ProductDetailResponse(
    @SerializedName("status") val status: String,
    @SerializedName("goods") val productDetail: ProductDetail,
    @SerializedName("variations") val variations: List<ProductVariation>,
    @SerializedName("categories") val categories: ProductCategory
)
