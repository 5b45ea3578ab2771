/*
 * Wraps the callback-based GrlProductDetailLogic so each product detail and Visumo video request
 * can be awaited as a suspend function. Each method switches to Dispatchers.IO, suspends with
 * suspendCoroutine, starts one logic call with an anonymous callback, and resumes from whichever
 * callback fires. A successful result comes back as the response; the two video methods return the
 * HTTP body instead. An empty result becomes null, and a failure is thrown as an Exception that
 * keeps only the message. All four methods share one logic instance, which by default is built
 * from the application context.
 */
package com.seldedex.ma2.custom.repositories

import bz.grail.logic.GrlProductDetailLogic
import com.seldedex.ma2.api.model.productDetail.ProductDetailResponse
import com.seldedex.ma2.api.model.videoVisumo.VisumoRequestParams
import com.seldedex.ma2.api.model.videoVisumo.VisumoResponse
import com.seldedex.ma2.api.model.videoVisumo.VisumoVideoRequest
import com.seldedex.ma2.api.model.videoVisumo.VisumoVideoResponse
import com.seldedex.ma2.app.MAApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Response

/**
 * Implementation for a product detail repository
 */
class ProductDetailRepositoryImpl(
    private val productDetailLogic: GrlProductDetailLogic = GrlProductDetailLogic(MAApplication.self().applicationContext)
) : ProductDetailRepository {

    /**
     * Implement to get product detail
     */
    override suspend fun fetchProductDetail(goodsStkNo: String): ProductDetailResponse? {
        // The logic call is started from an IO thread, and the caller gets the result back in its
        // own context once withContext returns.
        return withContext(Dispatchers.IO) {
            // The coroutine stays suspended until a callback resumes it, and resuming the same
            // continuation twice throws IllegalStateException, so the logic must invoke exactly
            // one callback once.
            suspendCoroutine { continuation ->
                productDetailLogic.executeGettingProductDetail(
                    goodsStkNo,
                    null,
                    object : GrlProductDetailLogic.GetProductDetailCallback {
                        override fun onSuccess(response: ProductDetailResponse) {
                            continuation.resume(response)
                        }

                        override fun onFailure(errorMessage: String) {
                            // The failure reaches callers as a thrown Exception that keeps only
                            // the message text, so they need try/catch around this call.
                            continuation.resumeWithException(Exception(errorMessage))
                        }

                        override fun onEmpty() {
                            // Returning null on an empty result lets callers tell "no product"
                            // apart from a failure, which throws.
                            continuation.resume(null)
                        }
                    }
                )
            }
        }
    }

    /**
     * Implement to get product detail hinban
     */
    override suspend fun fetchProductDetailHinban(attGrpId: String): ProductDetailResponse? {
        // This works the same way as fetchProductDetail but is keyed by attGrpId, and it goes
        // through the hinban request.
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                productDetailLogic.executeGettingProductDetailHinban(
                    attGrpId,
                    null,
                    object : GrlProductDetailLogic.GetProductDetailCallback {
                        override fun onSuccess(response: ProductDetailResponse) {
                            continuation.resume(response)
                        }

                        override fun onFailure(errorMessage: String) {
                            continuation.resumeWithException(Exception(errorMessage))
                        }

                        override fun onEmpty() {
                            continuation.resume(null)
                        }
                    }
                )
            }
        }
    }

    override suspend fun fetchListVideoVisumo(requestParams: VisumoRequestParams): VisumoResponse? {
        return withContext(Dispatchers.IO) {
            suspendCoroutine<VisumoResponse?> { continuation ->
                productDetailLogic.executeGettingListVideoVisumo(requestParams, object : GrlProductDetailLogic.GetVideoVisumoCallback {
                    override fun onSuccess(response: Response<VisumoResponse>) {
                        // Retrofit's body() is null for a non-2xx response, so an HTTP error
                        // yields null here rather than an exception.
                        continuation.resume(response.body())
                    }

                    override fun onFailure(errorMessage: String) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }

                })
            }
        }
    }

    /**
     * This has the same shape as fetchListVideoVisumo but uses the VisumoVideoRequest types, and
     * its callback has no empty case.
     */
    override suspend fun fetchListVisumoVideo(requestParams: VisumoVideoRequest): VisumoVideoResponse? {
        return withContext(Dispatchers.IO) {
            // The labelled return only returns the lambda's value, so the result is the same as
            // leaving it as the last expression.
            return@withContext suspendCoroutine<VisumoVideoResponse?> { continuation ->
                productDetailLogic.executeGetListVideoVisumo(requestParams, object : GrlProductDetailLogic.GetVisumoVideoCallback {
                    override fun onSuccess(response: Response<VisumoVideoResponse>) {
                        continuation.resume(response.body())
                    }

                    override fun onFailure(errorMessage: String) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
            }
        }
    }
}
