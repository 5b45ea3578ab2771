/*
 * Gson model of video details: a copied flag, a video URL and a Long fileSize defaulting to 0.
 */
package com.seldedex.ma2.api.model.videoVisumo

import com.google.gson.annotations.SerializedName

data class DetailVideoInfo(
    @SerializedName("copied") val copied: Boolean? = false,
    @SerializedName("videoUrl") val videoUrl: String? = "",
    @SerializedName("fileSize") val fileSize: Long? = 0L
)
