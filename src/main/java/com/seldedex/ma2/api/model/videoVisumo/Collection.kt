/*
 * Gson wrapper whose JSON root holds a single object under the collection key.
 */
package com.seldedex.ma2.api.model.videoVisumo

import com.google.gson.annotations.SerializedName

data class Collection(
    @SerializedName("collection") val collection: CollectionData
)
