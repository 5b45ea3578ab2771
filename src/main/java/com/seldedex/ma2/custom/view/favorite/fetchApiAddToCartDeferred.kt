/*
 * Suspend wrapper that passes the goods number and count to fetchApiAddToCart and returns its
 * nullable response.
 */
package com.seldedex.ma2.custom.view.favorite

import bz.grail.api.cart.AddToCartResponse

internal suspend fun FavoriteViewModel.fetchApiAddToCartDeferred(goodsNo: Int, count: Int): AddToCartResponse? {
    return fetchApiAddToCart(goodsNo, count)
}
