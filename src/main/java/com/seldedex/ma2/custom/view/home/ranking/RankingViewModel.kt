/*
 * Loads a paged ranking of goods from a callback-based content API and exposes the list, title,
 * subtitle, total, loading, load-more, end-of-list and error text as state flows. getRankingData
 * and setFilterRanking restart at page 1 and replace the list, while loadMore requests the next
 * page and appends it. Both paths go through fetchListRanking, which turns the callback into a
 * suspend call on the IO dispatcher. Every fetch reads the shared paramsRequestListItem and
 * _filterRanking, so the page and filter must be set before a fetch starts.
 */
package com.seldedex.ma2.custom.view.home.ranking

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import bz.grail.api.Goods
import bz.grail.api.searchGoods.SearchGoodsResponse
import bz.grail.logic.GrlContentsGetLogic

import com.seldedex.ma2.api.model.RequestListItemParams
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

/**
 * The default logic object is built from the application context; a different instance can be
 * passed in instead.
 */
class RankingViewModel(
    private val contentsGetLogic: GrlContentsGetLogic = GrlContentsGetLogic(
        MAApplication.self().applicationContext
    )
) : ViewModel() {
    companion object {
        /**
         * Default filter sent as the first argument of executeGettingListItem; setFilterRanking
         * falls back to it.
         */
        const val RANKING = "001001004"
        /**
         * A page whose item count differs from this value marks the end of the list.
         */
        const val LIMIT = 50
        const val EMPTY_STRING = ""
    }

    private val _rankings = MutableStateFlow<List<Goods>>(emptyList())
    /**
     * Holds the whole accumulated list across pages, not just the latest page.
     */
    var rankings: StateFlow<List<Goods>> = _rankings

    private val _totalProduct = MutableStateFlow(0)

    /**
     * Only the page field is changed after this; the sort override stays for every request.
     */
    private var paramsRequestListItem: RequestListItemParams = RequestListItemParams().getParamsDefault().copy(sort = "06")

    /**
     * Starts true so the UI shows loading before the first fetch finishes.
     */
    private val _loading = MutableStateFlow(true)
    private val _isLoadMore = MutableStateFlow(false)
    private val _hasReachedEnd = MutableStateFlow(false)
    val hasReachedEnd: StateFlow<Boolean> get() = _hasReachedEnd
    private var _filterRanking = RANKING
    private var currentPage = 1
    private val _rankingTitle = MutableStateFlow("")
    val rankingTitle: StateFlow<String> get() = _rankingTitle

    private val _rankingSubTitle = MutableStateFlow("")
    val rankingSubTitle: StateFlow<String> get() = _rankingSubTitle

    private val _rankingException = MutableStateFlow(EMPTY_STRING)
    val rankingException: StateFlow<String> get() = _rankingException

    val totalProduct: StateFlow<Int> get() = _totalProduct

    val loading: StateFlow<Boolean> get() = _loading
    val isLoadMore: StateFlow<Boolean> get() = _isLoadMore

    private fun setParamsRequestListRanking(params: RequestListItemParams) {
        paramsRequestListItem = params
    }

    /**
     * Changing the filter restarts paging and replaces the list with the first page for the new
     * filter.
     */
    fun setFilterRanking(filter: String = RANKING) {
        currentPage = 1
        setParamsRequestListRanking(paramsRequestListItem.copy(page = "${1}"))
        _filterRanking = filter
        getRankingData()
    }

    /**
     * With isRefreshData true the previous list is discarded; with false the fetched page is
     * appended to the current list.
     */
    fun getRankingData(isRefreshData: Boolean = true) {
        resetState()
        viewModelScope.launch {
            _loading.value = true
            val fetchRanking = async { fetchListRanking(isRefreshData) }.await()
            _rankings.value = fetchRanking
            _loading.value = false
        }
    }

    private fun resetState() {
        _hasReachedEnd.value = false
        _totalProduct.value = 0
        currentPage = 1
        setParamsRequestListRanking(paramsRequestListItem.copy(page = "${1}"))
    }

    fun loadMore() {
        // Skips the call while a load-more or a full load is running, or after the last page, so a
        // page is never requested twice at once.
        if ((_isLoadMore.value.not()) && _hasReachedEnd.value.not() && _loading.value.not()) {
            viewModelScope.launch {
                // The page is advanced before the request, e.g. from 2 to 3 so the params carry
                // page "3".
                currentPage++
                val cloneParams = paramsRequestListItem.copy(page = "${currentPage}")
                setParamsRequestListRanking(cloneParams)
                _isLoadMore.value = true
                val fetchRanking = async { fetchListRanking() }.await()
                // An empty result comes from a failure or no network; the page is rolled back so
                // the next call retries the same page.
                if (fetchRanking.isEmpty()) {
                    currentPage--
                    setParamsRequestListRanking(paramsRequestListItem.copy(page = "${currentPage}"))
                } else {
                    // The result already contains the earlier pages, so it replaces the list
                    // rather than being added to it.
                    _rankings.value = fetchRanking
                }
                _isLoadMore.value = false
            }
        }
    }

    private suspend fun fetchListRanking(isRefreshData: Boolean = false): List<Goods> {
        return withContext(Dispatchers.IO) {
            // Clears the error from any earlier fetch before this one starts.
            _rankingException.value = EMPTY_STRING
            if (NetworkUtils.isNetworkAvailable()) {
                try {
                    // Bridges the callback-based API call into the coroutine
                    suspendCoroutine { continuation ->
                        val rankings = mutableListOf<Goods>()
                        // For load-more the current list is copied first so the new page lands
                        // after it.
                        if (isRefreshData.not()) {
                            rankings += _rankings.value
                        }

                        contentsGetLogic.executeGettingListItem(
                            _filterRanking, paramsRequestListItem,
                            object : GrlContentsGetLogic.GetZetaItemResultCallback {
                                override fun onSuccess(response: Response<SearchGoodsResponse>) {
                                    // A null body resumes with the list unchanged and leaves the
                                    // end flag and total as they were.
                                    response.body()?.let {
                                        _totalProduct.value = it.result?.attribute?.total ?: 0
                                        _rankingTitle.value = it.result?.display?.dispNmMain ?: ""
                                        _rankingSubTitle.value = it.result?.display?.dispNmSub ?: ""
                                        val groupSku = it.meta?.requestParams?.group ?: ""
                                        val newRankingList = it.result?.items?.map { item -> Goods(item, groupSku) } ?: emptyList()
                                        // Compares against the list with this page appended. With
                                        // a total of 120 and pages of 50, 50 and
                                        // 20, the third page is shorter than LIMIT, so paging
                                        // stops there.
                                        rankings += newRankingList
                                        // Paging also stops when a full page brings the count up
                                        // to the total, e.g. two pages of 50 with a total of 100.
                                        _hasReachedEnd.value = newRankingList.size != LIMIT || rankings.size == _totalProduct.value
                                    }
                                    continuation.resume(rankings)
                                }

                                override fun onFailure(errorMessage: String) {
                                    // The exception surfaces from suspendCoroutine and is caught
                                    // below, which sets the error text and returns an empty list.
                                    continuation.resumeWithException(Exception(errorMessage))
                                }
                            }
                        )
                    }
                } catch (e: Exception) {
                    _rankingException.value = e.message.toString()
                    Log.e("API_LIST_ITEM_RANKING_ERROR", "Exception occurred: ${e.message}")
                    emptyList()
                }
            } else {
                // Offline returns an empty list without setting any error text.
                emptyList()
            }
        }
    }
}
