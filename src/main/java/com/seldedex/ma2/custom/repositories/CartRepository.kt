package com.seldedex.ma2.custom.repositories

import bz.grail.api.cart.AddToCartResponse
import com.seldedex.ma2.api.model.cart.GetCartResponse
import com.seldedex.ma2.api.model.cart.UpdateCartResponse

/**
 * The cart on the server: list, add, update and delete, and the cached last list.
 */
interface CartRepository {
    fun getDataCart(): GetCartResponse?

    suspend fun fetchApiGetListMiniCart(): GetCartResponse?

    suspend fun fetchApiUpdateMiniCart(seq: Int, count: Int): UpdateCartResponse?

    suspend fun fetchApiAddToCart(goodsNo: Int, count: Int): AddToCartResponse?

    suspend fun fetchApiDeleteCart(seq: Int): UpdateCartResponse?

    fun resetDataCart()
}
