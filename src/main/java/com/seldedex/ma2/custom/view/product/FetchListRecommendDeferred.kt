/*
 * Suspends the caller while ProductViewModel's getRecommendItems runs, adding nothing else.
 */
package com.seldedex.ma2.custom.view.product

internal suspend fun ProductViewModel.fetchListRecommendDeferred() {
    getRecommendItems()
}
