/*
 * Holds the home screen's lists: new items, sale items, rankings, pick-ups, recommendations and
 * Instagram media. Each starts as an empty list and is exposed as a read-only StateFlow for the UI
 * to collect. Each public fetch method launches a coroutine in viewModelScope, calls a repository
 * or a callback-based logic object, and writes the result into its own private MutableStateFlow.
 * The two private helpers turn callback APIs into suspend calls with suspendCoroutine on the IO
 * dispatcher. Errors are caught and logged rather than thrown. The fetch methods share no state,
 * so they can run in any order or at the same time.
 */
package com.seldedex.ma2.custom.view.home

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bz.grail.api.Goods
import bz.grail.api.NaviPlusItem
import bz.grail.api.searchGoods.SearchGoodsResponse
import bz.grail.logic.GrlContentsGetLogic
import bz.grail.logic.GrlProductDetailLogic
import com.seldedex.ma2.api.ApiConstants
import com.seldedex.ma2.api.model.RequestListItemParams
import com.seldedex.ma2.api.model.pickUp.PickUp
import com.seldedex.ma2.api.model.videoVisumo.VisumoMedia
import com.seldedex.ma2.api.model.videoVisumo.VisumoRequestParams
import com.seldedex.ma2.api.model.videoVisumo.VisumoResponse
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.custom.repositories.ConfigRepository
import com.seldedex.ma2.custom.repositories.ConfigRepositoryImpl
import com.seldedex.ma2.custom.repositories.NaviPlusRepository
import com.seldedex.ma2.custom.repositories.NaviPlusRepositoryImpl
import com.seldedex.ma2.custom.repositories.NewsRepository
import com.seldedex.ma2.custom.repositories.NewsRepositoryImpl
import com.seldedex.ma2.utils.LogUtils
import com.seldedex.ma2.utils.NaviPlusConstants
import com.seldedex.ma2.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Response

/**
 * Default arguments build every dependency from the application context or the repository
 * implementations, so the no-argument constructor works, while callers can pass other
 * implementations.
 */
class HomeViewModel(
    private val contentsGetLogic: GrlContentsGetLogic = GrlContentsGetLogic(
        MAApplication.self().applicationContext
    ),
    private val naviPlusRepository: NaviPlusRepository = NaviPlusRepositoryImpl(),
    private val instagramLogic: GrlProductDetailLogic = GrlProductDetailLogic(
        MAApplication.self().applicationContext
    ),
    private val newsRepository: NewsRepository = NewsRepositoryImpl(),
    private val configRepository: ConfigRepository = ConfigRepositoryImpl.getInstance()
) : ViewModel() {
    /**
     * Only this class writes the private mutable flow; the public property points at the same
     * instance, typed as StateFlow.
     */
    private val _sales = MutableStateFlow<List<Goods>>(listOf())
    var sales: StateFlow<List<Goods>> = _sales

    private val _pickUps = MutableStateFlow<List<PickUp>>(listOf())
    var pickUps: StateFlow<List<PickUp>> = _pickUps

    private val _rankings = MutableStateFlow<List<Goods>>(listOf())
    var rankings: StateFlow<List<Goods>> = _rankings

    private val _recommends = MutableStateFlow<List<NaviPlusItem>>(listOf())
    var recommends: StateFlow<List<NaviPlusItem>> = _recommends

    private val _instagrams = MutableStateFlow<List<VisumoMedia>>(listOf())
    var instagrams: StateFlow<List<VisumoMedia>> = _instagrams

    private val _newItems = MutableStateFlow<List<Goods>>(listOf())
    var newItems: StateFlow<List<Goods>> = _newItems

    fun fetchDataNewItem() {
        viewModelScope.launch {
            // Calling await right after async makes this sequential, so the result is the same as
            // calling fetchListItem directly in the launched coroutine.
            val data = async {
                fetchListItem(
                    ApiConstants.NEW_ITEM.dispNo,
                    RequestListItemParams().copy(
                        limit = LIMIT_ITEM,
                        sort = "05"
                    )
                )
            }.await()
            // fetchListItem never returns null, so an empty list after no network or an error
            // replaces whatever was shown before.
            _newItems.value = data
        }
    }

    fun getListInstagram() {
        viewModelScope.launch {
            val listRs = async {
                fetchListInstagram(
                    VisumoRequestParams().getDefaultParams().copy(
                        limit = LIMIT_INSTAGRAM
                    )
                )
            }.await()
            // A null result from no network, a failure or a missing body leaves the previous
            // Instagram list in place.
            listRs?.let {
                _instagrams.value = it.data.collection.medias
            }
        }
    }

    fun fetchDataSale() {
        viewModelScope.launch {
            val kHomeSaleItemListStartPage = "01"
            val data = async {
                fetchListItem(
                    ApiConstants.SALE.dispNo,
                    RequestListItemParams().copy(
                        limit = DEFAULT_PAGE_SIZE,
                        sort = "05",
                        page = kHomeSaleItemListStartPage
                    )
                )
            }.await()
            // The request asks for DEFAULT_PAGE_SIZE items, but only the first LIMIT_ITEM are
            // kept: 50 returned items become 12, while 5 returned items are all kept.
            _sales.value = data.take(LIMIT_ITEM)
        }
    }

    fun fetchDataPickUp() {

        viewModelScope.launch {

            try {
                val response = newsRepository.fetchApiGetNews(TYPE_PICK_UP)
                // A null response or null newsCons leaves the pick-up list unchanged, and an
                // exception is only logged, so the UI keeps its old data.
                response?.newsCons?.let {
                    _pickUps.value = it
                }
            } catch (e: Exception) {
                Log.e("API_GET_NEWS_ERROR", "Exception occurred: ${e.message}")
            }
        }
    }

    fun fetchDataRanking() {
        viewModelScope.launch {
            // Both coroutines belong to viewModelScope, so clearing the ViewModel cancels both.
            viewModelScope.launch {
                val data = async {
                    fetchListItem(
                        ApiConstants.RANKING.dispNo,
                        RequestListItemParams().copy(
                            limit = LIMIT_ITEM,
                            sort = "06",
                            page = "1"
                        )
                    )
                }.await()
                _rankings.value = data
            }
        }
    }

    fun fetchRecommendItems() {
        viewModelScope.launch {
            try {
                // The code read from the config repository is sent as the k parameter together
                // with the home template.
                val code = configRepository.getKcode()
                val result = naviPlusRepository.fetchRecommendItems(
                    k = code,
                    tmpl = NaviPlusConstants.HOME_RECOMMEND_TMPL
                )
                _recommends.value = result
            } catch (e: Exception) {
                LogUtils.e(e.toString())
                // Unlike the pick-up list, any failure here clears recommendations to an empty
                // list instead of keeping the old ones.
                _recommends.value = emptyList()
            }
        }
    }

    private suspend fun fetchListItem(
        dispNo: String,
        paramsRequestListItem: RequestListItemParams,
    ): List<Goods> {
        // The IO dispatcher is used for the request, and without a network it returns an empty
        // list before the logic object is called.
        return withContext(Dispatchers.IO) {
            if (!NetworkUtils.isNetworkAvailable()) {
                return@withContext emptyList()
            }
            try {
                // The coroutine stays suspended until the logic invokes one of the two callbacks,
                // and each callback resumes it exactly once.
                suspendCoroutine { continuation ->
                    contentsGetLogic.executeGettingListItem(
                        dispNo,
                        paramsRequestListItem,
                        object : GrlContentsGetLogic.GetZetaItemResultCallback {
                            override fun onSuccess(response: Response<SearchGoodsResponse>) {
                                response.body()
                                    ?.let { searchGoodsResponse ->
                                        val group =
                                            searchGoodsResponse.meta?.requestParams?.group ?: ""
                                        val goodsList = searchGoodsResponse.result?.items?.map { item ->
                                            Goods(item, group)
                                        } ?: emptyList()
                                        continuation.resume(goodsList)
                                    }
                                    ?: run {
                                        // A null body counts as an empty result rather than an
                                        // error.
                                        continuation.resume(emptyList())
                                    }
                            }

                            override fun onFailure(errorMessage: String) {
                                // The exception raised on resumption is caught by the surrounding
                                // try, logged, and turned into an empty list.
                                continuation.resumeWithException(Exception(errorMessage))
                            }
                        }
                    )
                }
            } catch (e: Exception) {
                Log.e("API_LIST_ITEM_ERROR", "Exception occurred: ${e.message}")
                emptyList()
            }
        }
    }

    private suspend fun fetchListInstagram(requestParams: VisumoRequestParams): VisumoResponse? {
        return withContext(Dispatchers.IO) {
            if (!NetworkUtils.isNetworkAvailable()) {
                return@withContext null
            }
            try {
                suspendCoroutine<VisumoResponse?> { continuation ->
                    instagramLogic.executeGettingListVideoVisumo(
                        requestParams,
                        object : GrlProductDetailLogic.GetVideoVisumoCallback {
                            override fun onSuccess(response: Response<VisumoResponse>) {
                                // The body may be null, and callers treat that the same as a
                                // failure.
                                continuation.resume(response.body())
                            }

                            override fun onFailure(errorMessage: String) {
                                // Resumption throws here, and the catch below logs it and returns
                                // null.
                                continuation.resumeWithException(Exception(errorMessage))
                            }
                        }
                    )
                }
            } catch (e: Exception) {
                Log.e("API_VISUMO_ERROR", "Exception occurred: ${e.message}")
                null
            }
        }
    }

    companion object {
        /**
         * Sent as the news type when the pick-up news is requested.
         */
        const val TYPE_PICK_UP = 3
        const val LIMIT_ITEM = 12
        const val DEFAULT_PAGE_SIZE = 50
        /**
         * Kept as a string because it is passed as the limit in VisumoRequestParams.copy.
         */
        const val LIMIT_INSTAGRAM = "9"
    }
}
