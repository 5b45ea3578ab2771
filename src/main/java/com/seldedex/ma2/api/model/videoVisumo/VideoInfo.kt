/*
 * Describes one video's available renditions as Gson-mapped fields, from the original file down to
 * sd; any key absent from the JSON stays null.
 */
package com.seldedex.ma2.api.model.videoVisumo

import com.google.gson.annotations.SerializedName

data class VideoInfo(

    @SerializedName(value = "originalVideo")
    val originalVideo: DetailVideoInfo? = null,
    @SerializedName(value = "fhd")
    val fhd: DetailVideoInfo? = null,
    @SerializedName(value = "hd")
    val hd: DetailVideoInfo? = null,
    @SerializedName(value = "sd")
    val sd: DetailVideoInfo? = null)
