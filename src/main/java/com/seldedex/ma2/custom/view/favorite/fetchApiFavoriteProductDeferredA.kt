/*
 * Reloads favorite products through fetchApiFavoriteProduct; deleteFavoriteItems uses it when the
 * categories are unchanged.
 */
package com.seldedex.ma2.custom.view.favorite

internal suspend fun FavoriteViewModel.fetchApiFavoriteProductDeferredA() {
    fetchApiFavoriteProduct()
}
