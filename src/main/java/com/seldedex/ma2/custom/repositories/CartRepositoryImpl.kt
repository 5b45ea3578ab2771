/*
 * Wraps the callback-based GrlCartLogic cart requests as suspend functions. Each one switches to
 * Dispatchers.IO and suspends until a callback resumes it with the response body, with null when
 * there is no body, or with an exception when the callback reports failure. Only the cart-list
 * fetch writes the companion's dataCart cache, which getDataCart reads and resetDataCart clears.
 * Update, add and delete leave the cache untouched.
 */
package com.seldedex.ma2.custom.repositories

import bz.grail.api.cart.AddToCartResponse
import bz.grail.logic.GrlCartLogic
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.cart.GetCartResponse
import com.seldedex.ma2.api.model.cart.UpdateCartResponse
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.custom.view.shoppingCart.WebViewBackgroundTaskLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Response

/**
 * When called with no arguments, the default argument builds GrlCartLogic from the application
 * context, so MAApplication.self() must already be available.
 */
class CartRepositoryImpl(
    private val cartLogic: GrlCartLogic = GrlCartLogic(MAApplication.self().applicationContext)
) : CartRepository {

    companion object {
        private var instance: CartRepositoryImpl? = null
        /**
         * Because this lives in the companion, every instance reads and writes this one cached
         * cart, including instances given their own cartLogic.
         */
        var dataCart: GetCartResponse? = null

        /**
         * Creates the instance on the first call and returns that same object on every later call.
         */
        fun getInstance(): CartRepositoryImpl {
            if (instance == null) {
                instance = CartRepositoryImpl()
            }
            return instance!!
        }

    }

    override fun getDataCart(): GetCartResponse? {
        return dataCart
    }

    override suspend fun fetchApiGetListMiniCart(): GetCartResponse? {
        return withContext(Dispatchers.IO) {
            // suspendCoroutine allows only one resume, so the callback must fire exactly once. A
            // second resume throws IllegalStateException, and no resume leaves the caller
            // suspended.
            suspendCoroutine { continuation ->
                val mess = MAApplication.self().applicationContext.getString(R.string.grl_shopping_cart)
                // Unlike the other requests, the list request is started inside the loader's
                // execute block, with the grl_shopping_cart string as its message.
                val loading = WebViewBackgroundTaskLoader(mess)
                loading.execute {
                    cartLogic.executeGetListCart(object : GrlCartLogic.GetCartCallback {
                        override fun onSuccess(response: Response<GetCartResponse>) {
                            // Retrofit's body() is null for non-2xx replies as well as for empty
                            // ones, so an HTTP error clears the cache and returns null rather than
                            // throwing.
                            val cartResponse = response.body()
                            if (cartResponse != null) {
                                continuation.resume(cartResponse)
                                dataCart = cartResponse
                            } else {
                                dataCart = null
                                continuation.resume(null)
                            }
                        }

                        // On failure the cache keeps its previous value, and a null errorMessage
                        // produces an Exception whose message is null.
                        override fun onFailure(errorMessage: String?) {
                            continuation.resumeWithException(Exception(errorMessage))
                        }
                    })
                }
            }
        }
    }

    override suspend fun fetchApiUpdateMiniCart(seq: Int, count: Int): UpdateCartResponse? {
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                cartLogic.executeUpdateCart(seq, count, object : GrlCartLogic.UpdateCartCallback {
                    override fun onSuccess(response: Response<UpdateCartResponse>) {
                        // A null body, including one from a non-2xx reply, comes back as a null
                        // result, so callers must check for null as well as catch exceptions.
                        val updateCartResponse = response.body()
                        if (updateCartResponse != null) {
                            continuation.resume(updateCartResponse)
                        } else {
                            continuation.resume(null)
                        }
                    }

                    override fun onFailure(errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
            }
        }
    }

    override suspend fun fetchApiAddToCart(goodsNo: Int, count: Int): AddToCartResponse? {
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                cartLogic.executeAddToCart(goodsNo, count, object : GrlCartLogic.AddToCartCallback {
                    override fun onSuccess(response: Response<AddToCartResponse>) {
                        val addToCartResponse = response.body()
                        if (addToCartResponse != null) {
                            continuation.resume(addToCartResponse)
                        } else {
                            continuation.resume(null)
                        }
                    }

                    // This callback receives a non-null message, unlike the other failure
                    // callbacks.
                    override fun onFailure(errorMessage: String) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
            }
        }
    }

    override suspend fun fetchApiDeleteCart(seq: Int): UpdateCartResponse? {
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                cartLogic.executeDeleteCart(seq, object : GrlCartLogic.UpdateCartCallback {
                    override fun onSuccess(response: Response<UpdateCartResponse>) {
                        val updateCartResponse = response.body()
                        if (updateCartResponse != null) {
                            continuation.resume(updateCartResponse)
                        } else {
                            continuation.resume(null)
                        }
                    }

                    override fun onFailure(errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
            }
        }
    }

    /**
     * Clears only the shared cache, so getDataCart returns null until fetchApiGetListMiniCart next
     * gets a body.
     */
    override fun resetDataCart() {
        dataCart = null
    }
}
