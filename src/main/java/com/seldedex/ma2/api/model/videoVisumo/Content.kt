/*
 * Gson model of a timed caption plus a flag that defaults to false; an explicit JSON null still
 * overrides each default.
 */
package com.seldedex.ma2.api.model.videoVisumo

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("time") val time: String? = "",
    @SerializedName("caption") val caption: String? = "",
    @SerializedName("isExcludedFromDescription") val isExcludedFromDescription: Boolean? = false
)
