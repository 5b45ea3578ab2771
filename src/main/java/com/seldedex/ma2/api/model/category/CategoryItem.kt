/*
 * Gson builds a category tree from JSON, one node per object.
 */
package com.seldedex.ma2.api.model.category

import com.google.gson.annotations.SerializedName

/**
 * Children nest recursively; subDisplayList is nullable, so it may be null when the key is absent.
 */
data class CategoryItem(
    @SerializedName("dispNo") val dispNo: String,
    @SerializedName("dispNm") val dispNm: String,
    @SerializedName("url") val url: String,
    @SerializedName("clkCl") val clkCl: String,
    @SerializedName("depth") val depth: Int,
    @SerializedName("subDisplayList") val subDisplayList: List<CategoryItem>?
)
