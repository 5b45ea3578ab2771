/*
 * One facet entry, pairing a name with an integer count.
 */
package com.seldedex.ma2.api.model.facetCount

import com.google.gson.annotations.SerializedName

data class FacetSetting (
    @SerializedName("name") val name: String,
    @SerializedName("count") val count: Int
)
