/*
 * Removes one favorite by logging a delete event and then calling the repository, storing any
 * exception's message instead of rethrowing it.
 */
package com.seldedex.ma2.custom.view.favorite

import com.seldedex.ma2.api.model.favorite.Favorite
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent

internal suspend fun FavoriteViewModel.deleteFavoriteTask(item: Favorite) {
    // The event is sent before the delete, so it fires even when the delete fails; price falls
    // back to 0.
    NautilusAnalytics.sendEvent(
        CustomAnalyticsEvent.DeleteItemFavorite(
            productName = item.goods.goodsNm,
            price = item.goods.realPrice ?: 0,
        )
    )
    try {
        favoriteRepository.fetchApiDeleteFavorite(item.goodsNo.toInt())
    } catch (e: Exception) {
        // With concurrent deletes, the last failure overwrites earlier messages.
        _deleteFavoriteErrorMessage.value = e.message.toString()
    }
}
