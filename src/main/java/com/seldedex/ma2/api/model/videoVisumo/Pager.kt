/*
 * Gson model holding the next and previous strings exactly as the JSON sends them.
 */
package com.seldedex.ma2.api.model.videoVisumo

import com.google.gson.annotations.SerializedName

data class Pager(
    @SerializedName("next") val next: String,
    @SerializedName("previous") val previous: String
)
