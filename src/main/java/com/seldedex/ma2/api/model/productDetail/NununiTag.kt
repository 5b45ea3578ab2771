package com.seldedex.ma2.api.model.productDetail

import com.google.gson.annotations.SerializedName

/**
 * A tag of the product, shown as a chip that searches for the tag.
 */
data class NununiTag(
    @SerializedName("text") val text: String
)
