/*
 * Gson maps one favorite goods entry with its display flags, image strings and nested goods
 * details.
 */
package com.seldedex.ma2.api.model.favorite

import com.google.gson.annotations.SerializedName

/**
 * restockNotice and isCheckBox are var, so both can change after parsing; isCheckBox has no
 * annotation, so Gson matches it by its field name, and it starts false.
 */
data class Favorite(
    @SerializedName("goodsNo") val goodsNo: String,
    @SerializedName("restockNotice") var restockNotice: String,
    @SerializedName("purchased") val purchased: String,
    @SerializedName("stockStatus") val stockStatus: String,
    @SerializedName("isDispLinkGoodsDetail") val isDispLinkGoodsDetail: Boolean,
    @SerializedName("isDispStock") val isDispStock: Boolean,
    @SerializedName("isDispAddCart") val isDispAddCart: Boolean,
    @SerializedName("isDispRestockNotice") val isDispRestockNotice: Boolean,
    @SerializedName("goodsImg") val goodsImg: String,
    @SerializedName("cartGoodsImg") val cartGoodsImg: String,
    @SerializedName("goods") val goods: FavoriteInfo,
    var isCheckBox: Boolean = false,
)
