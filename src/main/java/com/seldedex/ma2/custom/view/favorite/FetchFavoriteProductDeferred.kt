/*
 * Runs fetchApiFavoriteProduct in a new scope on the Default dispatcher and suspends until it
 * finishes.
 */
package com.seldedex.ma2.custom.view.favorite

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun FavoriteViewModel.fetchFavoriteProductDeferred() {
    val async = CoroutineScope(Dispatchers.Default).async {
        fetchApiFavoriteProduct()
    }
    async.await()
}
