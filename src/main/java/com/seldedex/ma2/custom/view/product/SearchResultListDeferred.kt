/*
 * Suspends while getSearchResultList runs, passing it the display number and request parameters
 * unchanged.
 */
package com.seldedex.ma2.custom.view.product

import com.seldedex.ma2.api.model.RequestListItemParams

internal suspend fun ProductViewModel.searchResultListDeferred(
    displayNo: String,
    params: RequestListItemParams
) {
    getSearchResultList(displayNo, params)
}
