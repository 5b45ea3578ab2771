/*
 * Search event for a typed keyword, with an isNununiTag flag that defaults to false and optional
 * request parameters.
 */
package com.seldedex.ma2.custom.view.appBarCommon

import com.seldedex.ma2.api.model.RequestListItemParams

data class EventSearchKeyword(
    val keyword: String,
    val isNununiTag: Boolean = false,
    val params: RequestListItemParams? = null
) : SearchEvent()
