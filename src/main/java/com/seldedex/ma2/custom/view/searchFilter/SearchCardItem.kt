/*
 * Values for one search card; itemCount is already a display string.
 */
package com.seldedex.ma2.custom.view.searchFilter

data class SearchCardItem(
    val id: Int,
    val tagCombination: String,
    val itemCount: String
)
