/*
 * Turns callback-based recommendation and history lookups into suspend functions that return item
 * lists, and adds two pass-through tracking calls. Each fetch copies the base params field with
 * the caller's k, tmpl, optional product id and the current cid. It passes that copy to the
 * matching logic object through setParams, then calls execute and suspends until the callback
 * answers. On success it returns the response's items, or an empty list when the response or its
 * items are null; on failure it throws an Exception carrying the callback's message.
 */
package com.seldedex.ma2.custom.repositories

import bz.grail.api.NaviPlusItem
import bz.grail.api.NaviPlusResponse
import bz.grail.logic.GrlHistoryGetLogic
import bz.grail.logic.GrlNaviPlusLogic
import bz.grail.logic.GrlRecommendGetLogic
import bz.grail.params.NaviPlusParams

import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.custom.CustomUtility

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Each logic object defaults to one built on the application context from MAApplication.self();
 * callers may pass their own instances, and the same instances serve every call on this
 * repository.
 */
class NaviPlusRepositoryImpl(
    private val grlRecommendGetUseCase: GrlRecommendGetLogic = GrlRecommendGetLogic(MAApplication.self().applicationContext),
    private val grlHistoryGetUseCase: GrlHistoryGetLogic = GrlHistoryGetLogic(MAApplication.self().applicationContext),
    private val grlNaviPlusUseCase: GrlNaviPlusLogic = GrlNaviPlusLogic(MAApplication.self().applicationContext)
): NaviPlusRepository {

    /**
     * Base template for every request; it is only copied, never changed, so a value set for one
     * call, such as a product id, is not carried into the next.
     */
    private val params = NaviPlusParams()

    /**
     * Runs on the IO dispatcher; no product id is given, so id keeps the value from the base
     * NaviPlusParams().
     */
    override suspend fun fetchRecommendItems(k: String, tmpl: Int): List<NaviPlusItem> {
        return withContext(Dispatchers.IO + Job()) {
            grlRecommendGetUseCase.setParams(
                    params.copy(
                            k = k, tmpl = tmpl,
                            cid = CustomUtility.cidValue()
                    )
            )
            // Suspends until one of the callbacks fires, and stays suspended if execute never
            // calls back. For example, onFailure("timeout") makes this function throw an Exception
            // with message timeout instead of returning a list.
            suspendCoroutine<NaviPlusResponse?> { continuation ->
                grlRecommendGetUseCase.execute(object : GrlRecommendGetLogic.GetRecommendItemResultCallback {
                    override fun onSuccess(response: NaviPlusResponse) {
                        continuation.resume(response)
                    }

                    override fun onFailure(errorMessage: String) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
            }?.items ?: emptyList()
        }
    }

    /**
     * Same flow as the two-argument overload, but productId fills id so the lookup is tied to that
     * product.
     */
    override suspend fun fetchRecommendItems(k: String, productId: String, tmpl: Int): List<NaviPlusItem> {
        return withContext(Dispatchers.IO + Job()) {
            grlRecommendGetUseCase.setParams(
                    params.copy(
                            k = k, tmpl = tmpl, id = productId,
                            cid = CustomUtility.cidValue()
                    )
            )
            suspendCoroutine<NaviPlusResponse?> { continuation ->
                grlRecommendGetUseCase.execute(object : GrlRecommendGetLogic.GetRecommendItemResultCallback {
                    override fun onSuccess(response: NaviPlusResponse) {
                        continuation.resume(response)
                    }

                    override fun onFailure(errorMessage: String) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
            }?.items ?: emptyList()
        }
    }

    /**
     * Mirrors the recommendation fetch but uses the history logic object and its own callback
     * type.
     */
    override suspend fun fetchHistoryItems(k: String, tmpl: Int): List<NaviPlusItem> {
        return withContext(Dispatchers.IO + Job()) {
            grlHistoryGetUseCase.setParams(
                    params.copy(
                            k = k, tmpl = tmpl,
                            cid = CustomUtility.cidValue()
                    )
            )
            suspendCoroutine<NaviPlusResponse?> { continuation ->
                grlHistoryGetUseCase.execute(object : GrlHistoryGetLogic.GetHistoryItemResultCallback {
                    override fun onSuccess(response: NaviPlusResponse) {
                        continuation.resume(response)
                    }

                    override fun onFailure(errorMessage: String) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
            }?.items ?: emptyList()
        }
    }

    /**
     * History lookup tied to productId; named arguments make the different argument order in copy
     * harmless.
     */
    override suspend fun fetchHistoryItems(k: String, productId: String, tmpl: Int): List<NaviPlusItem> {
        return withContext(Dispatchers.IO + Job()) {
            grlHistoryGetUseCase.setParams(
                    params.copy(
                            k = k, id = productId, tmpl = tmpl,
                            cid = CustomUtility.cidValue()
                    )
            )
            suspendCoroutine<NaviPlusResponse?> { continuation ->
                grlHistoryGetUseCase.execute(object : GrlHistoryGetLogic.GetHistoryItemResultCallback {
                    override fun onSuccess(response: NaviPlusResponse) {
                        continuation.resume(response)
                    }

                    override fun onFailure(errorMessage: String) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
            }?.items ?: emptyList()
        }
    }

    /**
     * Forwards the click and its possibly null params straight to the recommendation logic; this
     * is not a suspend function, so it runs on the caller's thread.
     */
    override fun recommendItemClick(params: NaviPlusParams?){
        grlRecommendGetUseCase.recommendItemClick(params)
    }

    /**
     * Passes params, null included, to the navigation logic object, which no fetch method uses.
     */
    override fun naviCollectHistory(params: NaviPlusParams?){
        grlNaviPlusUseCase.naviCollectHistory(params)
    }
}
