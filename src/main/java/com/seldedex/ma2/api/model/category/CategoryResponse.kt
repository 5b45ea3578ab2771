/*
 * Wraps the top of a category reply: a status string and the root nodes.
 */
package com.seldedex.ma2.api.model.category

import com.google.gson.annotations.SerializedName

data class CategoryResponse(
    @SerializedName("status") val status: String,
    @SerializedName("display") val display: List<CategoryItem>
)
