/*
 * Parsed collection body: tags, a media list and a total count read straight from the JSON, not
 * computed from medias.
 */
package com.seldedex.ma2.api.model.videoVisumo

import com.google.gson.annotations.SerializedName

data class CollectionData(
    @SerializedName("tags") val tags: List<String>,
    @SerializedName("mediasTotalCount") val mediasTotalCount: Int,
    @SerializedName("medias") val medias: List<VisumoMedia>
)
