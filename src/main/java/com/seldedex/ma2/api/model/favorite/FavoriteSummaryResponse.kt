/*
 * Gson-mapped reply pairing a status with the FavoriteCategory entries under display.
 */
package com.seldedex.ma2.api.model.favorite

import com.google.gson.annotations.SerializedName

data class FavoriteSummaryResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("display")
    val display: List<FavoriteCategory>
)
