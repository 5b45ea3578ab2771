/*
 * Search event carrying a chosen category name plus optional list request parameters.
 */
package com.seldedex.ma2.custom.view.appBarCommon

import com.seldedex.ma2.api.model.RequestListItemParams

data class EventCategory(
    val category: String,
    val params: RequestListItemParams? = null ) : SearchEvent()
