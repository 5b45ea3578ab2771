/*
 * Gson-mapped description of a product, with each price kept as a string beside its own currency
 * string.
 */
package com.seldedex.ma2.api.model.favorite

import com.google.gson.annotations.SerializedName

/**
 * productPrice, productSalePrice and productSalePriceCurrency are nullable, yet
 * productPriceCurrency is not, so a currency may arrive without a price.
 */
data class RelatedProduct(
    @SerializedName("productId")
    val productId: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("productImageUrl")
    val productImageUrl: String,
    @SerializedName("productName")
    val productName: String,
    @SerializedName("productPrice")
    val productPrice: String?,
    @SerializedName("productPriceCurrency")
    val productPriceCurrency: String,
    @SerializedName("productSalePrice")
    val productSalePrice: String?,
    @SerializedName("productSalePriceCurrency")
    val productSalePriceCurrency: String?,
    @SerializedName("productType")
    val productType: String,
    @SerializedName("productBrand")
    val productBrand: String
)
