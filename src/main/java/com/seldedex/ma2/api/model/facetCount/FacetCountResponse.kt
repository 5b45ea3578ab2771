/*
 * Gson reads a facet count reply: a status, per-facet counts and an overall total.
 */
package com.seldedex.ma2.api.model.facetCount

import com.google.gson.annotations.SerializedName

data class FacetCountResponse(
    @SerializedName("status") val status: String,
    @SerializedName("facet") val facet: FacetData,
    @SerializedName("totalCount") val totalCount: Int
)
