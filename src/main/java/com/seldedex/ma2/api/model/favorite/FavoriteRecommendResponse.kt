/*
 * Gson-mapped reply that carries a status string and the list of related products to recommend.
 */
package com.seldedex.ma2.api.model.favorite

import com.google.gson.annotations.SerializedName

data class FavoriteRecommendResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("nununiRelatedProducts")
    val nununiRelatedProducts: List<RelatedProduct>
)
