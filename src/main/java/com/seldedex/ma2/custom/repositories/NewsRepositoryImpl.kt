/*
 * Wraps a callback-based news request in a suspend function: it moves to the IO dispatcher,
 * suspends until the callback fires, and then returns the response or throws.
 */
package com.seldedex.ma2.custom.repositories

import bz.grail.logic.GrlNewsLogic
import com.seldedex.ma2.api.model.pickUp.PickUpResponse
import com.seldedex.ma2.app.MAApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The news logic defaults to one built from the application context, but a different instance can
 * be passed in.
 */
class NewsRepositoryImpl(private val newsLogic: GrlNewsLogic = GrlNewsLogic(MAApplication.self().applicationContext)) :
    NewsRepository {

    override suspend fun fetchApiGetNews(sortNo: Int, limit: Int?) = withContext(Dispatchers.IO) {
        // Each continuation may be resumed only once, so a second callback on the same request
        // would throw IllegalStateException.
        suspendCoroutine { con ->
            newsLogic.executeGettingNews(sortNo, limit, object : GrlNewsLogic.GetNewsCallback {
                override fun onSuccess(response: PickUpResponse) {
                    con.resume(response)
                }

                override fun onFailure(errorMessage: String) {
                    // The failure message becomes a plain Exception thrown to the caller of
                    // fetchApiGetNews.
                    con.resumeWithException(Exception(errorMessage))
                }
            })
        }
    }
}
