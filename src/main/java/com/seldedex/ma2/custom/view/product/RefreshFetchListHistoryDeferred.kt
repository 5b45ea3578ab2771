/*
 * Suspends while getHistoryItems runs; it makes the same call as fetchListHistoryDeferred.
 */
package com.seldedex.ma2.custom.view.product

internal suspend fun ProductViewModel.refreshFetchListHistoryDeferred() {
    getHistoryItems()
}
