/*
 * Groups facet entries into separate color and size lists of name-count pairs.
 */
package com.seldedex.ma2.api.model.facetCount

import com.google.gson.annotations.SerializedName

data class FacetData(
    @SerializedName("color") val color: List<FacetSetting>,
    @SerializedName("size") val size: List<FacetSetting>
)
