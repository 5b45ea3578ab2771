package com.seldedex.ma2.api.model.videoVisumo

import com.google.gson.annotations.SerializedName

/**
 * VideoAPIレスポンス
 * @property [data]     動画情報リスト
 * @property [cursor]   取得データのページ識別情報
 */
data class VisumoVideoResponse(
    // 結果
    @SerializedName("data") val data: List<VisumoVideoDetail>? = emptyList(),
    // 取得データのページ識別情報
    @SerializedName("cursor") val cursor: String? = ""
)
