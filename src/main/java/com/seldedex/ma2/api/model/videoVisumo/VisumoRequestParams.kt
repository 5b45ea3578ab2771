/*
 * Holds query options for a Visumo request, each an optional string that Gson writes under the
 * same key. getDefaultParams produces a copy with the collection and user fixed, leaving the
 * caller's other options untouched.
 */
package com.seldedex.ma2.api.model.videoVisumo

import com.google.gson.annotations.SerializedName

data class VisumoRequestParams(
    @SerializedName(value = "collectionLogicalId")
    val collectionLogicalId: String? = null,
    @SerializedName(value = "userId")
    val userId: String? = null,
    @SerializedName(value = "limit")
    val limit: String? = null,
    @SerializedName(value = "productCode")
    val productCode: String? = null,
    @SerializedName(value = "itemGroupId")
    val itemGroupId: String? = null,
    @SerializedName(value = "tag")
    val tag: String? = null,
    @SerializedName(value = "page")
    val page: String? = null,
    @SerializedName(value = "tags")
    val tags: String? = null,
    @SerializedName(value = "tagsCondition")
    val tagsCondition: String? = null) {
    /**
     * Returns a new instance rather than mutating this one, so the receiver keeps its own
     * collectionLogicalId and userId.
     */
    fun getDefaultParams(): VisumoRequestParams {
        // Whatever this instance held for these two fields is replaced; for example, a
        // collectionLogicalId of abc becomes auto in the result.
        return VisumoRequestParams(collectionLogicalId = "auto",
                                userId = "YOUR_VISUMO_USER_ID",
                                limit = this.limit,
                                productCode = this.productCode,
                                itemGroupId = this.itemGroupId,
                                tag = this.tag,
                                page = this.page,
                                tags = this.tags,
                                tagsCondition = this.tagsCondition)
    }
}
