/*
 * Adapts the callback-based facet count logic into a suspend function that runs on the IO
 * dispatcher and waits until the logic reports back. A response with a body resumes the caller
 * with that body. A missing body or a failure throws an Exception carrying the response message or
 * the error text.
 */
package com.seldedex.ma2.custom.repositories

import bz.grail.api.searchGoods.SearchGoodsResponse
import bz.grail.logic.GrlFacetCountLogic

import com.seldedex.ma2.api.model.facetCount.RequestFacetCountParams
import com.seldedex.ma2.app.MAApplication

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

import retrofit2.Response

class FacetCountRepositoryImpl(
    private val facetCountLogic: GrlFacetCountLogic = GrlFacetCountLogic(MAApplication.self().applicationContext)
) : FacetCountRepository {

    override suspend fun fetchFacetCount(
        dispNo: String,
        requestParams: RequestFacetCountParams
    ): SearchGoodsResponse {
        return withContext(Dispatchers.IO + Job()) {
            suspendCoroutine { continuation ->
                facetCountLogic.executeGettingFacetCount(
                    dispNo,
                    requestParams,
                    object : GrlFacetCountLogic.GetFacetCountCallback {
                        override fun onSuccess(response: Response<SearchGoodsResponse>) {
                            // Retrofit's body() is null for non-2xx responses, so an error status
                            // surfaces as an exception carrying the HTTP status message.
                            response.body()?.let {
                                continuation.resume(it)
                            } ?: continuation.resumeWithException(java.lang.Exception(response.message()))
                        }

                        override fun onFailure(errorMessage: String?) {
                            // There is no cached fallback, unlike the config fetches: any failure
                            // reaches the caller as an exception.
                            continuation.resumeWithException(java.lang.Exception(errorMessage))
                        }
                    }
                )
            }
        }
    }
}
