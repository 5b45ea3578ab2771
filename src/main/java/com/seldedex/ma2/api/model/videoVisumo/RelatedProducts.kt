/*
 * Gson model of a product: ids, text, image links, prices, size, color and a list of timed Content
 * entries. Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson
 * can use, and any key missing from the JSON keeps its default.
 */
package com.seldedex.ma2.api.model.videoVisumo

import com.google.gson.annotations.SerializedName

/**
 * Prices are whole Ints, and isSalePrice is read as its own flag, not derived from salePrice.
 */
data class RelatedProducts(
        @SerializedName("id") val id: String? = "",
        @SerializedName("productId") val productId: String? = "",
        @SerializedName("itemGroupId") val itemGroupId: String? = "",
        @SerializedName("title") val title: String? = "",
        @SerializedName("description") val description: String? = "",
        @SerializedName("imageLink") val imageLink: String? = "",
        @SerializedName("additionalImageLink") val additionalImageLink: List<String>? = emptyList(),
        @SerializedName("link") val link: String? = "",
        @SerializedName("brand") val brand: String? = "",
        @SerializedName("price") val price: Int? = 0,
        @SerializedName("salePrice") val salePrice: Int? = 0,
        @SerializedName("isSalePrice") val isSalePrice: Boolean? = false,
        @SerializedName("size") val size: String? = "",
        @SerializedName("color") val color: String? = "",
        @SerializedName("contents") val contents: List<Content>? = emptyList()
)
