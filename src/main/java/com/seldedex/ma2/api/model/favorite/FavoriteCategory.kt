/*
 * Gson-mapped pair of strings; FavoriteSummaryResponse holds a list of these under display.
 */
package com.seldedex.ma2.api.model.favorite

import com.google.gson.annotations.SerializedName

data class FavoriteCategory(
    @SerializedName("dispNo")
    val dispNo: String,
    @SerializedName("dispNm")
    val dispNm: String
)
