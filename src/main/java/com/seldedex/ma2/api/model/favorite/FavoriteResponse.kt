/*
 * Gson-mapped reply that carries only a status string.
 */
package com.seldedex.ma2.api.model.favorite

import com.google.gson.annotations.SerializedName

data class FavoriteResponse(@SerializedName("status") val status: String)
