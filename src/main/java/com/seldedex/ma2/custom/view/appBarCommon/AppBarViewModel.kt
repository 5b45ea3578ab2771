/*
 * Fetches keyword suggestions for the app bar and stores a search keyword through a repository.
 * getDataKeywordSuggest starts a coroutine that calls fetchSearchKeywordSuggest, which turns the
 * search engine's callback into a suspending call on the IO dispatcher. On any error it falls back
 * to an empty response, and the result is posted to keywordSuggestResponse for observers.
 * saveKeyword and getKeyword pass straight through to the repository.
 */
package com.seldedex.ma2.custom.view.appBarCommon

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bz.grail.api.searchEngine.KeywordSuggestResponse
import bz.grail.logic.GrlSearchEngineLogic
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.custom.repositories.SearchRepository
import com.seldedex.ma2.custom.repositories.SearchRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Response

/**
 * The defaults build the engine from the application context and take the repository singleton,
 * and other instances can be passed in instead.
 */
class AppBarViewModel(
    private val searchEngineLogic: GrlSearchEngineLogic = GrlSearchEngineLogic(MAApplication.self().applicationContext),
    private val searchRepository: SearchRepository = SearchRepositoryImpl.getInstance()
): ViewModel() {
    companion object  {
        // Maximum age default for keyword popular.
        const val KEYWORD_POPULAR_MAX_AGE_DEFAULT = 600
        /**
         * Passed as both numeric arguments to executeGettingKeywordSuggest.
         */
        const val KEYWORD_SUGGEST_LIMIT = 10

    }

    /**
     * Written only inside this class, while observers see the read-only view.
     */
    private var _keywordSuggestResponse = MutableLiveData<KeywordSuggestResponse>()
    var keywordSuggestResponse: LiveData<KeywordSuggestResponse> = _keywordSuggestResponse

    fun getDataKeywordSuggest(keyword: String){
        // Tied to viewModelScope, so the launch is dropped when the ViewModel is cleared.
        // postValue hands the result to the main thread, where only the latest of several quick
        // posts reaches observers.
        viewModelScope.launch {
            val response = async { fetchSearchKeywordSuggest(keyword) }.await()
            response.also {
                _keywordSuggestResponse.postValue(response)
            }
        }
    }

    /**
     * This method requests Keywords suggestion with the provide keyword parameter.
     * If having request errors or empty response then just return an emty list response which should be validated by the caller side.
     *
     * @param keyword keyword search
     * @return Json response from Grail cloud
     */

    internal suspend fun fetchSearchKeywordSuggest(
        keyword: String
    ) = withContext(Dispatchers.IO + Job()) {
        try {
            // Suspends until one callback method resumes the continuation, and each branch resumes
            // it exactly once.
            val responseJson = suspendCoroutine<KeywordSuggestResponse> { continuation ->
                searchEngineLogic.executeGettingKeywordSuggest(
                    keyword,
                    KEYWORD_SUGGEST_LIMIT,
                    KEYWORD_SUGGEST_LIMIT,
                    null,
                    object : GrlSearchEngineLogic.GetKeywordSuggestCallback {

                        override fun onSuccess(response: Response<KeywordSuggestResponse>) {
                            // A successful call with no body is turned into an exception and so
                            // ends in the empty fallback below.
                            response.body()?.let { continuation.resume(it) }
                                ?: continuation.resumeWithException(Exception("Empty response body"))
                        }

                        override fun onFailure(errorMessage: String) {
                            continuation.resumeWithException(Exception(errorMessage))
                        }
                    }
                )
            }
            return@withContext responseJson
        } catch (exception: Exception) {
            Log.e("API_GET_KEYWORD_POPULAR_ERROR", "Exception occurred: ${exception.message}", )
            return@withContext KeywordSuggestResponse().apply {
                keywords = emptyList()
                categories = emptyList()
            }
        }
    }


     fun saveKeyword(text: String) {
        searchRepository.saveKeyword(text)
    }

    fun getKeyword(): String? {
        return searchRepository.getKeyword()
    }


}
