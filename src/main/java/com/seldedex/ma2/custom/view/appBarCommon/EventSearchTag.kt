/*
 * Search event for a tag search, where the request parameters are required rather than optional.
 */
package com.seldedex.ma2.custom.view.appBarCommon

import com.seldedex.ma2.api.model.RequestListItemParams

data class EventSearchTag(val params: RequestListItemParams) : SearchEvent()
