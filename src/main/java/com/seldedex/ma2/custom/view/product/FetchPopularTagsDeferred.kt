/*
 * Suspends the caller while ProductViewModel's getProductListTag runs, adding nothing else.
 */
package com.seldedex.ma2.custom.view.product

internal suspend fun ProductViewModel.fetchPopularTagsDeferred() {
    getProductListTag()
}
