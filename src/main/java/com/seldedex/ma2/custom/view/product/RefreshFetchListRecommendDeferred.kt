/*
 * Suspends while getRecommendItems runs; it makes the same call as fetchListRecommendDeferred.
 */
package com.seldedex.ma2.custom.view.product

internal suspend fun ProductViewModel.refreshFetchListRecommendDeferred() {
    getRecommendItems()
}
