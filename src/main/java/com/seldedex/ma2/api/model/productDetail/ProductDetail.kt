/*
 * Holds one product's detail as Gson reads it from JSON, with each property bound to the key named
 * in its SerializedName annotation. Prices and points arrive as Int, images as a nested
 * ProductDetailListImage, the size chart as rows of string cells, and tags as NununiTag entries.
 * Nothing here checks or converts the values.
 */
package com.seldedex.ma2.api.model.productDetail

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equality, hashing and copy cover every constructor property, including the
 * nested lists.
 */
data class ProductDetail(

    @SerializedName("goodsNo")
    val goodsNo: String,

    @SerializedName("gioGoodsNo")
    val gioGoodsNo: String,

    @SerializedName("goodsStkNo")
    val goodsStkNo: String,

    @SerializedName("goodsNm")
    val goodsNm: String,

    @SerializedName("goodsImg")
    val goodsImg: String,

    @SerializedName("goodsImgs")
    val goodsImgs: ProductDetailListImage,

    @SerializedName("sizeCrt")
    val sizeCrt: List<List<String>>,

    @SerializedName("newIcon")
    val newIcon: String,

    @SerializedName("reserveIcn")
    val reserveIcn: String,

    @SerializedName("reservePartIcn")
    val reservePartIcn: String,

    @SerializedName("restockIcn")
    val restockIcn: String,

    @SerializedName("stockOutIcn")
    val stockOutIcn: String,

    @SerializedName("attGrpId")
    val attGrpId: String,

    @SerializedName("realPrice")
    val realPrice: Int,

    @SerializedName("grantPoint")
    val grantPoint: Int,

    @SerializedName("pointRate")
    val pointRate: Int,

    @SerializedName("fbUrl")
    val fbUrl: String,

    @SerializedName("twUrl")
    val twUrl: String,

    @SerializedName("lineUrl")
    val lineUrl: String,

    @SerializedName("goodsCp")
    val goodsCp: String,

    @SerializedName("dtlExp")
    val dtlExp: String,

    @SerializedName("basExp")
    val basExp: String,

    @SerializedName("modelData")
    val modelData : List<String>,

    @SerializedName("nununiTags")
    val nununiTags: List<NununiTag>
)
