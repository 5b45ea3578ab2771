/*
 * Turns the callback-based favorite operations of GrlFavoriteLogic into suspending calls that
 * return the parsed response body. Every method switches to Dispatchers.IO, suspends with
 * suspendCoroutine and hands the logic object an anonymous callback. That callback resumes the
 * coroutine with the body on success, or with an Exception built from the error text on failure.
 * The summary, list, add and delete calls may return null. The two restock calls treat a missing
 * body as an error. The companion object keeps one shared instance, which is built lazily with the
 * default logic object.
 */
package com.seldedex.ma2.custom.repositories

import bz.grail.logic.GrlFavoriteLogic

import com.seldedex.ma2.api.model.favorite.FavoriteResponse
import com.seldedex.ma2.api.model.favorite.FavoriteSummaryResponse
import com.seldedex.ma2.api.model.favorite.GetListFavoriteResponse
import com.seldedex.ma2.api.model.favorite.RequestListFavoriteParams
import com.seldedex.ma2.app.MAApplication

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Repository to setting for favorite
 */
class FavoriteRepositoryImpl(
    private val grlFavoriteUseCase: GrlFavoriteLogic = GrlFavoriteLogic(MAApplication.self().applicationContext)
) : FavoriteRepository {
    /**
     * Call Api Get favorite summary
     */
    override suspend fun fetchApiGetFavoriteSummary(): FavoriteSummaryResponse? =
        withContext(Dispatchers.IO) {
            // suspendCoroutine does not react to cancellation, so the caller stays suspended until
            // the logic object invokes one of the callback methods. Resuming the same continuation
            // twice throws, so each request must end in exactly one of onSuccess or onFailure.
            suspendCoroutine { cont ->
                grlFavoriteUseCase.executeGetFavoriteSummary(object : GrlFavoriteLogic.GetFavoriteSummaryCallback {
                    override fun onSuccess(response: Response<FavoriteSummaryResponse>) {
                        // Retrofit's body() is null for a non-2xx response or an empty body, so a
                        // null result here can mean an HTTP error and callers must check it.
                        cont.resume(response.body())
                    }

                    override fun onFailure(errorMessage: String) {
                        // The failure text becomes the exception message, so callers catch a plain
                        // Exception rather than a typed error.
                        cont.resumeWithException(Exception(errorMessage))
                    }
                })
            }
        }

    /**
     * Call Api Get list favorite
     */
    override suspend fun fetchApiGetListFavorite(params: RequestListFavoriteParams): GetListFavoriteResponse? =
        withContext(Dispatchers.IO) {
            // The params object goes to the logic layer unchanged, and the result follows the same
            // nullable-body rule as the summary call.
            suspendCoroutine { cont ->
                grlFavoriteUseCase.executeGetListFavorite(
                    params,
                    object : GrlFavoriteLogic.GetListFavoriteCallback {
                        override fun onSuccess(response: Response<GetListFavoriteResponse>) {
                            cont.resume(response.body())
                        }

                        override fun onFailure(errorMessage: String) {
                            cont.resumeWithException(Exception(errorMessage))
                        }
                    })
            }
        }

    /**
     * Call Api Add favorite
     */
    override suspend fun fetchApiAddFavorite(goodsNo: Int): FavoriteResponse? =
        withContext(Dispatchers.IO) {
            suspendCoroutine { cont ->
                grlFavoriteUseCase.executeAddFavorite(goodsNo, object : GrlFavoriteLogic.FavoriteCommonCallback {
                    override fun onSuccess(response: Response<FavoriteResponse>) {
                        // Add and delete share FavoriteCommonCallback and both return
                        // FavoriteResponse, so a null here has the same meaning as in the summary
                        // call.
                        cont.resume(response.body())
                    }

                    override fun onFailure(errorMessage: String) {
                        cont.resumeWithException(Exception(errorMessage))
                    }
                })
            }
        }

    /**
     * Call Api Delete favorite
     */
    override suspend fun fetchApiDeleteFavorite(goodsNo: Int): FavoriteResponse? =
        withContext(Dispatchers.IO) {
            suspendCoroutine { cont ->
                grlFavoriteUseCase.executeDeleteFavorite(goodsNo, object : GrlFavoriteLogic.FavoriteCommonCallback {
                    override fun onSuccess(response: Response<FavoriteResponse>) {
                        cont.resume(response.body())
                    }

                    override fun onFailure(errorMessage: String) {
                        cont.resumeWithException(Exception(errorMessage))
                    }
                })
            }
        }

    /**
     * Call Api On re stock favorite
     */
    override suspend fun fetchApiOnRestockFavorite(goodsNo: Int): FavoriteResponse =
        withContext(Dispatchers.IO) {
            // Unlike the calls above, this return type is non-null, and the callback below is what
            // makes that promise hold.
            suspendCoroutine { cont ->
                grlFavoriteUseCase.executeOnRestockFavorite(
                    goodsNo,
                    object : GrlFavoriteLogic.FavoriteCommonCallback {
                        override fun onSuccess(response: Response<FavoriteResponse>) {
                            // A null body turns into an exception whose message is the HTTP status
                            // message from response.message(), so any non-2xx reply reaches the
                            // caller as a thrown error rather than a null.
                            response.body()?.also { cont.resume(it) }
                                ?: cont.resumeWithException(Exception(response.message()))
                        }

                        override fun onFailure(errorMessage: String) {
                            cont.resumeWithException(Exception(errorMessage))
                        }
                    })
            }
        }

    /**
     * Call Api Off re stock favorite
     */
    override suspend fun fetchApiOffRestockFavorite(goodsNo: Int): FavoriteResponse =
        withContext(Dispatchers.IO) {
            suspendCoroutine { cont ->
                grlFavoriteUseCase.executeOffRestockFavorite(
                    goodsNo,
                    object : GrlFavoriteLogic.FavoriteCommonCallback {
                        override fun onSuccess(response: Response<FavoriteResponse>) {
                            // Mirrors the restock-on handler, so both restock toggles report
                            // missing bodies in the same way.
                            response.body()?.also { cont.resume(it) }
                                ?: cont.resumeWithException(Exception(response.message()))
                        }

                        override fun onFailure(errorMessage: String) {
                            cont.resumeWithException(Exception(errorMessage))
                        }
                    })
            }
        }

    companion object {
        /**
         * Null until the first getInstance call and never reset afterwards, so the whole process
         * shares one repository.
         */
        private var instance: FavoriteRepositoryImpl? = null

        /**
         * get instance FavoriteRepositoryImpl
         */
        fun getInstance(): FavoriteRepositoryImpl {
            // The first call builds the repository with its default GrlFavoriteLogic, which reads
            // MAApplication's application context, so that application object must already exist.
            // Later calls reuse the stored object.
            instance = instance ?: FavoriteRepositoryImpl()
            return instance!!
        }
    }
}
