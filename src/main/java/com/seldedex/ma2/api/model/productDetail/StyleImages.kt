/*
 * Gson-parsed image pair of a thumbnail URL and a detail URL, both declared non-null.
 */
package com.seldedex.ma2.api.model.productDetail

import com.google.gson.annotations.SerializedName

data class StyleImages(
    @SerializedName("thumbnailUrl") val thumbnailUrl: String,
    @SerializedName("detailUrl") val detailUrl: String
)
