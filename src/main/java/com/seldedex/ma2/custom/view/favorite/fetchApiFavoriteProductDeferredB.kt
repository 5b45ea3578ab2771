/*
 * Reloads favorite products through fetchApiFavoriteProduct; deleteFavoriteItems uses it after the
 * categories changed and displayNo was cleared.
 */
package com.seldedex.ma2.custom.view.favorite

internal suspend fun FavoriteViewModel.fetchApiFavoriteProductDeferredB() {
    fetchApiFavoriteProduct()
}
