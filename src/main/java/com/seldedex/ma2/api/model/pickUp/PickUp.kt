/*
 * Gson fills one pick-up entry from JSON keys matching each field name; every field is nullable.
 */
package com.seldedex.ma2.api.model.pickUp

import com.google.gson.annotations.SerializedName

data class PickUp(
    @SerializedName("newsConNo")
    val newsConNo: Int?,
    @SerializedName("conTit")
    val conTit: String?,
    @SerializedName("conImg")
    val conImg: String?,
    @SerializedName("clkUrl")
    val clkUrl: String?
)
