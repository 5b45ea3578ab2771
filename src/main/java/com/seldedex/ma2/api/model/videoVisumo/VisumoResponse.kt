package com.seldedex.ma2.api.model.videoVisumo

import com.google.gson.annotations.SerializedName

/**
 * Visumoレスポンス
 * @property data
 * @property pager
 */
data class VisumoResponse(
    @SerializedName("data")
    val data: Collection,
    @SerializedName("pager")
    val pager: Pager
)
