/*
 * Takes no display number, unlike searchResultListDeferred, and forwards params to
 * getSearchTagResultList.
 */
package com.seldedex.ma2.custom.view.product

import com.seldedex.ma2.api.model.RequestListItemParams

internal suspend fun ProductViewModel.searchTagResultListDeferred(params: RequestListItemParams) {
    getSearchTagResultList(params)
}
