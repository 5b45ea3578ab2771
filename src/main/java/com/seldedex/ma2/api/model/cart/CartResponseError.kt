/*
 * Gson fills errorMsg from the hasMoreRecordsError key and otherError from a string list.
 */
package com.seldedex.ma2.api.model.cart

import com.google.gson.annotations.SerializedName

data class CartResponseError(
    @SerializedName("hasMoreRecordsError")
    val errorMsg:String,
    @SerializedName("otherError")
    val otherError: List<String>
)
