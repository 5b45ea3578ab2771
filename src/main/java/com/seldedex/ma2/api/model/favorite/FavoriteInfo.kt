/*
 * Gson-mapped record of one item's name, link, prices, stock and two attribute code/value pairs,
 * matched to JSON keys by @SerializedName.
 */
package com.seldedex.ma2.api.model.favorite

import com.google.gson.annotations.SerializedName

/**
 * realPrice is the only nullable field, so readers must handle its null while every other price
 * and count is typed present.
 */
data class FavoriteInfo(
    @SerializedName("goodsNm")
    val goodsNm: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("realPrice")
    val realPrice: Int?,
    @SerializedName("mktPrice")
    val mktPrice: Int,
    @SerializedName("stockCnt")
    val stockCnt: Int,
    @SerializedName("attGrpId")
    val attGrpId: String,
    @SerializedName("att1Cd")
    val att1Cd: String,
    @SerializedName("att2Cd")
    val att2Cd: String,
    @SerializedName("att1DispVal")
    val att1DispVal: String,
    @SerializedName("att2DispVal")
    val att2DispVal: String,
    @SerializedName("discRt")
    val discRt: Int,
    @SerializedName("gioGoodsNo")
    val gioGoodsNo: Int,
)
