/*
 * Returns the category list fetched after removal, which deleteFavoriteItems compares with the
 * current categories to pick its refresh path.
 */
package com.seldedex.ma2.custom.view.favorite

import com.seldedex.ma2.api.model.favorite.FavoriteCategory

internal suspend fun FavoriteViewModel.fetchFavoriteCategoriesAfterRemoveDeferred(): List<FavoriteCategory> {
    return fetchFavoriteCategoryAfterRemove()
}
