/*
 * Gson-mapped reply holding a status, a total count, lastPageNo and the favoriteList of Favorite
 * entries.
 */
package com.seldedex.ma2.api.model.favorite

import com.google.gson.annotations.SerializedName

data class GetListFavoriteResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("total")
    val total: Int,
    @SerializedName("lastPageNo")
    val lastPageNo: Int,
    @SerializedName("favoriteList")
    val favoriteList: List<Favorite>
)
