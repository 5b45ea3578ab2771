/*
 * Declares suspending calls that fetch the favorites list and summary, add or delete a favorite by
 * goods number, and turn restock on or off for one.
 */
package com.seldedex.ma2.custom.repositories

import com.seldedex.ma2.api.model.favorite.FavoriteResponse
import com.seldedex.ma2.api.model.favorite.FavoriteSummaryResponse
import com.seldedex.ma2.api.model.favorite.GetListFavoriteResponse
import com.seldedex.ma2.api.model.favorite.RequestListFavoriteParams

interface FavoriteRepository {
    /**
     * Callers must handle null results from the list, summary, add and delete calls.
     */
    suspend fun fetchApiGetListFavorite(params: RequestListFavoriteParams): GetListFavoriteResponse?
    suspend fun fetchApiGetFavoriteSummary(): FavoriteSummaryResponse?
    suspend fun fetchApiAddFavorite(goodsNo: Int): FavoriteResponse?
    suspend fun fetchApiDeleteFavorite(goodsNo: Int): FavoriteResponse?
    suspend fun fetchApiOnRestockFavorite(goodsNo: Int): FavoriteResponse
    /**
     * The restock on and off calls return non-null responses.
     */
    suspend fun fetchApiOffRestockFavorite(goodsNo: Int): FavoriteResponse
}
