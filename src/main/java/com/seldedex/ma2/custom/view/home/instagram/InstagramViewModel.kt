/*
 * Loads pages of media from a callback-based API into StateFlows that the UI collects. fetchData
 * resets paging and replaces the list with the first result. loadMore appends the next page to a
 * copy of the current list, refuses to overlap itself and stops once the end is detected. Both go
 * through fetchListInstagram, which turns the callback into a suspending call on the IO dispatcher
 * and publishes any failure message. Call fetchData first, since loadMore builds on the list and
 * page counter it leaves behind.
 */
package com.seldedex.ma2.custom.view.home.instagram

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import bz.grail.logic.GrlProductDetailLogic

import com.seldedex.ma2.api.model.videoVisumo.VisumoMedia
import com.seldedex.ma2.api.model.videoVisumo.VisumoRequestParams
import com.seldedex.ma2.api.model.videoVisumo.VisumoResponse
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.utils.NetworkUtils

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import retrofit2.Response

class InstagramViewModel(
    private val instagramLogic: GrlProductDetailLogic = GrlProductDetailLogic(
        MAApplication.self().applicationContext
    )
) : ViewModel() {
    companion object {
        const val LIMIT_INSTAGRAM = "60"
        const val EMPTY_STRING = ""
    }

    /**
     * Set when a page comes back short or the list reaches the reported total. loadMore does
     * nothing while it is true, and only fetchData clears it.
     */
    private var hasReachedEnd = false

    private val _instagram = MutableStateFlow<List<VisumoMedia>>(listOf())
    var instagram: StateFlow<List<VisumoMedia>> = _instagram
    private val _loading = MutableStateFlow(false)
    private val _isLoadMore = MutableStateFlow(false)
    /**
     * Number of the last page requested. loadMore raises it before the request and lowers it again
     * on a null result, so a failed page is asked for again on the next call.
     */
    private var currentPage = 1

    /**
     * Holds the message of the last failed request. It is emptied at the start of each request, so
     * it also stays empty when the device is offline.
     */
    private val _instagramException = MutableStateFlow(EMPTY_STRING)

    val loading: StateFlow<Boolean> get() = _loading
    val isLoadMore: StateFlow<Boolean> get() = _isLoadMore
    val instagramException: StateFlow<String> get() = _instagramException

    /**
     * On a null result the old list is kept, and only the loading flag goes back to false.
     */
    fun fetchData() {
        // Paging starts again from the first page.
        currentPage = 1
        hasReachedEnd = false
        viewModelScope.launch {
            _loading.value = true
            val deferredInstagram = async {
                fetchListInstagram(VisumoRequestParams().getDefaultParams().copy(limit = LIMIT_INSTAGRAM))
            }
            val instagram = deferredInstagram.await()
            instagram?.let {
                _instagram.value = it.data.collection.medias
            }
            _loading.value = false

        }
    }

    fun loadMore() {
        // Returns when a load is already running or the last page has been reached, so a page is
        // never requested twice at once.
        if (_isLoadMore.value || hasReachedEnd) {
            return
        }
        _isLoadMore.value = true
        currentPage++
        val newList: MutableList<VisumoMedia> = arrayListOf()
        // This copy is taken before the request starts. The new page is appended to the copy and
        // then assigned as a new list, so the StateFlow emits a changed value.
        newList.addAll(_instagram.value)
        viewModelScope.launch {
            val deferredInstagram = async {
                fetchListInstagram(
                    VisumoRequestParams().getDefaultParams().copy(
                        limit = LIMIT_INSTAGRAM,
                        page = currentPage.toString()
                    )
                )
            }
            val instagramLoadMore = deferredInstagram.await()
            instagramLoadMore?.let {
                // The list counted here has this page appended. Example with total 130 and limit
                // 60: page 3 returns 10 items, 10 != 60, so paging stops. A full page also stops it
                // once the list holds the total.
                newList.addAll(it.data.collection.medias)
                hasReachedEnd = it.data.collection.medias.size != LIMIT_INSTAGRAM.toInt() || newList.size == it.data.collection.mediasTotalCount
                _instagram.value = newList
            } ?: run { currentPage-- }
            _isLoadMore.value = false
        }
    }

    private suspend fun fetchListInstagram(
        requestParams: VisumoRequestParams
    ): VisumoResponse? = withContext(Dispatchers.IO) {
        _instagramException.value = EMPTY_STRING
        // When offline it returns null without calling the API and without setting an error
        // message.
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                // Suspends until the callback fires. onSuccess resumes with the body, which may
                // itself be null. onFailure throws into the catch below.
                suspendCoroutine { continuation ->
                    instagramLogic.executeGettingListVideoVisumo(
                        requestParams,
                        object : GrlProductDetailLogic.GetVideoVisumoCallback {
                            override fun onSuccess(response: Response<VisumoResponse>) {
                                continuation.resume(response.body())
                            }

                            override fun onFailure(errorMessage: String) {
                                continuation.resumeWithException(Exception(errorMessage))
                            }
                        }
                    )
                }
            } catch (e: Exception) {
                // If the exception has no message, the string "null" is stored.
                _instagramException.value = e.message.toString()
                Log.e("API_VISUMO_ERROR", "Exception occurred: ${e.message}")
                null
            }
        } else {
            null
        }
    }
}
