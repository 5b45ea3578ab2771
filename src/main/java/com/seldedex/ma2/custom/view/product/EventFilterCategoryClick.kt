/*
 * Pairs a displayNo string with RequestListItemParams as one value.
 */
package com.seldedex.ma2.custom.view.product

import com.seldedex.ma2.api.model.RequestListItemParams

class EventFilterCategoryClick(val displayNo:String, val params: RequestListItemParams)
