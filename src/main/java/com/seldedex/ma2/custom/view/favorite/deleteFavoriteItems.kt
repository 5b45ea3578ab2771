/*
 * Deletes a batch of favorites at the same time, then rebuilds the screen state. Once every delete
 * has finished, the state is reset and the categories are fetched again. The new category list
 * then leads to one of three outcomes: empty, changed or unchanged.
 */
package com.seldedex.ma2.custom.view.favorite

import com.seldedex.ma2.api.model.favorite.Favorite

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * With an empty list no delete runs, but the reset and the refresh below still happen.
 */
internal suspend fun FavoriteViewModel.deleteFavoriteItems(data: List<Favorite>) {
    coroutineScope {
        // Repository failures are caught inside deleteFavoriteTask, so one failed delete does not
        // cancel the others.
        data.map {
            async {
                deleteFavoriteTask(it)
            }
        }.awaitAll()
        resetState()
        val checkListCategory = async { fetchFavoriteCategoriesAfterRemoveDeferred() }.await()
        // No categories left means no favorites remain, so the lists are cleared and paging is
        // marked as finished without another product fetch.
        if (checkListCategory.isEmpty()) {
            _listFavoriteProduct.value = listOf()
            _favoriteCategory.value = listOf()
            _hasReachedEnd.value = true
            _loading.value = false
        } else if (checkListCategory != _favoriteCategory.value) {
            // Categories changed: reload products for all categories
            _paramsFavorite = _paramsFavorite.copy(displayNo = "")
            async { fetchApiFavoriteProductDeferredB() }.await()
            _favoriteCategory.value = checkListCategory
            _changeToAllCategory.value = true
            _loading.value = false
        } else {
            async { fetchApiFavoriteProductDeferredA() }.await()
            _loading.value = false
        }
    }
}
