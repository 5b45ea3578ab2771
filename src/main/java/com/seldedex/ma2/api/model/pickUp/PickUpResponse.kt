/*
 * Gson parses a pick-up reply into status text, a PickUp list and a total count, all nullable.
 */
package com.seldedex.ma2.api.model.pickUp

import com.google.gson.annotations.SerializedName

data class PickUpResponse(
    @SerializedName("status")
    val status: String?,
    @SerializedName("newsCons")
    val newsCons: List<PickUp>?,
    @SerializedName("totalCount")
    val totalCount: Int?
)
