/*
 * Holds one chapter parsed by Gson: a time string and its caption, each defaulting to empty.
 */
package com.seldedex.ma2.api.model.videoVisumo

import com.google.gson.annotations.SerializedName

data class Chapter(
    @SerializedName("time") val time: String? = "",
    @SerializedName("caption") val caption: String? = ""
)
