/*
 * Gson maps each cart item's JSON keys onto these properties through their @SerializedName
 * annotations, so a renamed property keeps reading its original key.
 */
package com.seldedex.ma2.api.model.cart

import com.google.gson.annotations.SerializedName

/**
 * goodsCnt is the only var, so a quantity can be changed on an existing instance; realPrice is the
 * only property typed nullable.
 */
data class CartProduct(
    @SerializedName("seq")
    val seq: Int,
    @SerializedName("goodsNm")
    val goodsNm: String,
    @SerializedName("goodsCnt")
    var goodsCnt: Int,
    @SerializedName("isNovelty")
    val isNovelty: Boolean,
    @SerializedName("isValid")
    val isValid: Boolean,
    @SerializedName("attGrpId")
    val attGrpId: String,
    @SerializedName("goodsUrl")
    val goodsUrl: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("colorNm")
    val colorNm: String,
    @SerializedName("size")
    val size: String,
    @SerializedName("realPrice")
    val realPrice: Int?,
    @SerializedName("saleType")
    val saleType: String,
    @SerializedName("saleStatMsg")
    val saleStatMsg: String,
    @SerializedName("isLowStock")
    val isLowStock: Boolean,
    @SerializedName("lowStockMsg")
    val lowStockMsg: String
)
