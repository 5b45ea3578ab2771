/*
 * Runs one of two searches in the given scope and suspends until it completes.
 */
package com.seldedex.ma2.custom.view.product

import com.seldedex.ma2.api.model.RequestListItemParams

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun ProductViewModel.getSearchResulData(
    scope: CoroutineScope,
    displayNo: String,
    params: RequestListItemParams
) {
    // A null or empty tag falls through to the display-number search below.
    if(!params.tag.isNullOrEmpty()){
        scope.async { searchTagResultListDeferred(params) }.await()
    } else {
        scope.async { searchResultListDeferred(displayNo, params) }.await()
    }
}
