/*
 * Suspend wrapper that runs fetchFavoriteCategory and returns nothing.
 */
package com.seldedex.ma2.custom.view.favorite

internal suspend fun FavoriteViewModel.fetchFavoriteCategoryDeferred() {
    fetchFavoriteCategory()
}
