/*
 * Turns callback-based search-engine and content requests into suspend functions that run on the
 * IO dispatcher. Each fetch method starts one request, suspends until its callback fires, then
 * returns the response body, or an empty list or null when there is no body, or throws an
 * Exception carrying the failure message. The companion object holds a lazily created shared
 * instance and the last saved keyword, so saveKeyword and getKeyword share one value across every
 * instance.
 */
package com.seldedex.ma2.custom.repositories

import bz.grail.api.searchEngine.KeywordPopularResponse
import bz.grail.api.searchEngine.KeywordSuggestResponse
import bz.grail.api.searchGoods.SearchGoodsResponse
import bz.grail.logic.GrlContentsGetLogic
import bz.grail.logic.GrlSearchEngineLogic

import com.seldedex.ma2.api.model.RequestListItemParams
import com.seldedex.ma2.api.model.facetCount.RequestFacetCountParams
import com.seldedex.ma2.app.MAApplication

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

import retrofit2.Response

class SearchRepositoryImpl(
    private val searchEngineLogic: GrlSearchEngineLogic = GrlSearchEngineLogic(MAApplication.self().applicationContext),
    private val getContentLogic: GrlContentsGetLogic = GrlContentsGetLogic(MAApplication.self().applicationContext)
) : SearchRepository {

    override suspend fun fetchKeywordPopular(
        limit:Int,
        typeResponse: String,
        maxAge:Int,
        callBackApi: String,
    ): List<String> = withContext(Dispatchers.IO) {
        // Suspends until a callback resumes the continuation. Each callback resumes it exactly
        // once; a second resume would throw IllegalStateException, and if neither callback fires,
        // the caller stays suspended.
        suspendCoroutine { continuation ->
            searchEngineLogic.executeGettingKeywordPopular(
                limit,
                typeResponse,
                maxAge,
                callBackApi,
                object : GrlSearchEngineLogic.GetKeywordPopularCallback {
                    override fun onSuccess(response: Response<KeywordPopularResponse>) {
                        // Retrofit's body() is null for a non-2xx response, so an error status
                        // gives an empty list here rather than an exception; only onFailure makes
                        // the call throw.
                        response.body()?.let {
                            continuation.resume(it.rankList)
                        } ?: run {
                            continuation.resume(emptyList())
                        }
                    }

                    override fun onFailure(errorMessage: String) {
                        // The message is wrapped in a plain Exception, which withContext rethrows
                        // to the caller of fetchKeywordPopular.
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                }
            )
        }
    }

    override suspend fun fetchKeywordSuggest(
        keyword: String,
        callBackApi: String?,
        maxAge:Int,
    ): KeywordSuggestResponse? = withContext(Dispatchers.IO + Job()) {
        suspendCoroutine { continuation ->
            searchEngineLogic.executeGettingKeywordSuggest(
                keyword,
                10,
                10,
                null,
                object : GrlSearchEngineLogic.GetKeywordSuggestCallback {
                    override fun onSuccess(response: Response<KeywordSuggestResponse>) {
                        // The whole response object is returned, not one field of it; a missing
                        // body becomes null, so callers must handle null.
                        response.body()?.let {
                            continuation.resume(it)
                        } ?: run {
                            continuation.resume(null)
                        }
                    }

                    override fun onFailure(errorMessage: String) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                }
            )
        }
    }

    override suspend fun searchNununiTag(params: RequestListItemParams): SearchGoodsResponse?
            = withContext(Dispatchers.IO + Job()) {
        suspendCoroutine { continuation ->
            getContentLogic.executeNununiTagItems(
                params,
                object : GrlContentsGetLogic.GetZetaItemResultCallback {
                    // Uses the same body-or-null mapping as fetchKeywordSuggest; a non-2xx status
                    // yields null, not an exception.
                    override fun onSuccess(response: Response<SearchGoodsResponse>) {
                        response.body()?.let {
                            continuation.resume(it)
                        } ?: run {
                            continuation.resume(null)
                        }
                    }

                    override fun onFailure(errorMessage: String) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                }
            )
        }
    }

    /**
     * Shares the result callback type with searchNununiTag, so both return SearchGoodsResponse and
     * differ only in the request they send.
     */
    override suspend fun tagInit(params: RequestFacetCountParams): SearchGoodsResponse?
            = withContext(Dispatchers.IO + Job()) {
        suspendCoroutine { continuation ->
            getContentLogic.executeTagInit(
                params,
                object : GrlContentsGetLogic.GetZetaItemResultCallback {
                    override fun onSuccess(response: Response<SearchGoodsResponse>) {
                        response.body()?.let {
                            continuation.resume(it)
                        } ?: run {
                            continuation.resume(null)
                        }
                    }

                    override fun onFailure(errorMessage: String) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                }
            )
        }
    }

    override fun saveKeyword(keyword: String) {
        // Writes the companion field, so the value is shared by every instance rather than held
        // per object.
        _keyword = keyword
    }

    /**
     * Returns an empty string until saveKeyword has been called.
     */
    override fun getKeyword(): String {
        return _keyword
    }

    companion object {
        /**
         * Default values for the arguments passed to executeGettingKeywordPopular.
         */
        const val KEYWORD_POPULAR_LIMIT = 8
        const val KEYWORD_POPULAR_TYPE_RESPONSE = "json"
        const val KEYWORD_POPULAR_MAX_AGE_DEFAULT = 600
        private var instance: SearchRepositoryImpl? = null
        /**
         * Lives in the companion, so one keyword is kept for the whole process.
         */
        private var _keyword = ""

        /**
         * Builds the repository on the first call with its default logic objects bound to the
         * application context, then returns that same object on every later call.
         */
        fun getInstance(): SearchRepositoryImpl {
            if (instance == null) {
                instance = SearchRepositoryImpl()
            }
            return instance!!
        }
    }
}
