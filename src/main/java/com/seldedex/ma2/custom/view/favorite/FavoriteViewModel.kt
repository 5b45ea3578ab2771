/*
 * Holds a favorites screen's state as StateFlows and fills it through FavoriteRepository and
 * CartRepository calls. getData clears local state, resets paging, then loads the category summary
 * and the first page of favorites at the same time. getLoadMore appends later pages using
 * currentPage and the stored filter params, which setParamsGetListFavorite replaces and
 * applyFilter reapplies. Single-item add, delete and restock actions report their outcome by
 * putting the goods number into a success or failure flow, after setting it to 0 so a repeat still
 * emits. Most coroutines run in standalone Dispatchers.IO scopes rather than viewModelScope, and
 * caught errors surface as message strings or flags.
 */
package com.seldedex.ma2.custom.view.favorite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bz.grail.api.cart.AddToCartResponse
import com.seldedex.ma2.api.model.favorite.Favorite
import com.seldedex.ma2.api.model.favorite.FavoriteCategory
import com.seldedex.ma2.api.model.favorite.RequestListFavoriteParams
import com.seldedex.ma2.custom.repositories.CartRepository
import com.seldedex.ma2.custom.repositories.CartRepositoryImpl
import com.seldedex.ma2.custom.repositories.FavoriteRepository
import com.seldedex.ma2.custom.repositories.FavoriteRepositoryImpl
import com.seldedex.ma2.utils.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FavoriteViewModel(

    internal val favoriteRepository: FavoriteRepository = FavoriteRepositoryImpl.getInstance(),
    private val cartRepository: CartRepository = CartRepositoryImpl.getInstance()
) : ViewModel() {

    companion object {
        /**
         * Page size, used both as the request limit and in getLoadMore's end-of-list check.
         */
        const val LIMIT = 30
        /**
         * Name of the synthetic first category that the category fetches prepend, paired with an
         * empty key.
         */
        const val CATEGORY_ALL = "すべて"
        /**
         * Serves as the key of the synthetic all-category entry and as the cleared displayNo after
         * a bulk delete.
         */
        const val EMPTY_STRING = ""
        const val STATUS_ERROR = "error"
    }
    internal var _listFavoriteProduct = MutableStateFlow(listOf<Favorite>())
    var listFavoriteProduct: StateFlow<List<Favorite>> = _listFavoriteProduct
    internal var _favoriteCategory = MutableStateFlow(listOf<FavoriteCategory>())
    var favoriteCategory: StateFlow<List<FavoriteCategory>> = _favoriteCategory
    /**
     * Set false by resetState and true only after deleteFavoriteInFragment, so the view can switch
     * back to the all-category tab.
     */
    internal val _changeToAllCategory = MutableStateFlow(true)
    val changeToAllCategory: StateFlow<Boolean>
        get() = _changeToAllCategory
    /**
     * Starts true, so the screen counts as loading before the first getData call.
     */
    internal val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean>
        get() = _loading
    private val _loadingAddFavorite = MutableStateFlow(false)
    val loadingAddFavorite: StateFlow<Boolean>
        get() = _loadingAddFavorite
    /**
     * Holds the goods number of the last failed add, or 0 when none has failed since the last
     * call.
     */
    private val _addFavoriteException = MutableStateFlow(0)
    val addFavoriteException: StateFlow<Int>
        get() = _addFavoriteException
    private val _totalOfItems = MutableStateFlow(0)
    val totalOfItems: StateFlow<Int>
        get() = _totalOfItems
    private val _deleteFavoriteException = MutableStateFlow(0)
    val deleteFavoriteException: StateFlow<Int>
        get() = _deleteFavoriteException
    private val _addToCardException = MutableStateFlow(EMPTY_STRING)
    val addToCardException: StateFlow<String>
        get() = _addToCardException
    /**
     * Always stays at page 1 when stored; getLoadMore sends a copy with currentPage instead of
     * writing it back.
     */
    internal var _paramsFavorite = RequestListFavoriteParams().copy(limit = LIMIT, page = 1)
    private val _fetchDataError = MutableStateFlow(false)
    val fetchDataError: StateFlow<Boolean>
        get() = _fetchDataError
    val stockStatusList: List<String> = mutableListOf("指定しない", "◯ 在庫あり", "△ 残りわずか", "× 在庫なし")
    val restockNotificationList: List<String> = mutableListOf("指定しない", "再入荷通知ON", "再入荷通知OFF")
    val spinnerPurchasedList: List<String> = mutableListOf("指定しない", "購入済み", "購入未")
    internal val _hasReachedEnd = MutableStateFlow(false)
    private val hasReachedEnd: StateFlow<Boolean> = _hasReachedEnd
    private val _isLoadMore = MutableStateFlow(false)
    val isLoadMore: StateFlow<Boolean>
        get() = _isLoadMore
    /**
     * Page most recently requested by getLoadMore; reset to 1 only by resetState and decremented
     * when a page request fails.
     */
    private var currentPage = 1
    private val _addFavoriteErrorMessage = MutableStateFlow("")
    val addFavoriteErrorMessage: StateFlow<String>
        get() = _addFavoriteErrorMessage
    private val _addFavoriteSuccess = MutableStateFlow(0)
    val addFavoriteSuccess: StateFlow<Int>
        get() = _addFavoriteSuccess
    internal val _deleteFavoriteErrorMessage = MutableStateFlow(EMPTY_STRING)
    val deleteFavoriteErrorMessage: StateFlow<String>
        get() = _deleteFavoriteErrorMessage
    private val _isNewFavorite = MutableStateFlow(false)
    val isNewFavorite: StateFlow<Boolean>
        get() = _isNewFavorite
    private val _deleteFavoriteSuccess = MutableStateFlow(0)
    val deleteFavoriteSuccess: StateFlow<Int>
        get() = _deleteFavoriteSuccess
    private val _restockFavoriteException = MutableStateFlow(0)
    val restockFavoriteException: StateFlow<Int>
        get() = _restockFavoriteException
    private val _restockException = MutableStateFlow("")
    val restockException: StateFlow<String>
        get() = _restockException
    private val _loadingAddCart = MutableStateFlow(false)
    val loadingAddCart: StateFlow<Boolean>
        get() = _loadingAddCart
    private val _favoriteException = MutableStateFlow("")
    val favoriteException: StateFlow<String>
        get() = _favoriteException

    /**
     * When the network is down, loading ends with no error flag set and no fetch made, leaving the
     * lists empty after the clear above.
     */
    fun getData() {
        _loading.value = true
        clearDataFavoriteInLocal()
        if (!NetworkUtils.isNetworkAvailable()) {
            _loading.value = false
            return
        }
        resetState()
        // The two awaits make loading turn false only after both the category and the product
        // requests have finished, whichever ends last.
        CoroutineScope(Dispatchers.IO + Job()).launch {
            val favoriteCategoryDeferred = async { fetchFavoriteCategory() }
            val fetchApiFavoriteProductDeferred = async { fetchApiFavoriteProduct() }
            favoriteCategoryDeferred.await()
            fetchApiFavoriteProductDeferred.await()
            _loading.value = false
        }
    }

    /**
     * Reruns the first page with the current filter params, replacing the list instead of
     * appending to it. Returns the fetched favorites, or null on a null response or an exception;
     * an exception also empties the list and sets favoriteException.
     */
    suspend fun applyFilter(): List<Favorite>? {
        return withContext(Dispatchers.IO + Job()) {
            var response: List<Favorite>? = null
            _favoriteException.value = ""
            _loading.value = true
            try {
                val responseData = favoriteRepository.fetchApiGetListFavorite(_paramsFavorite)
                _loading.value = false
                _totalOfItems.value = responseData?.total ?: 0
                _listFavoriteProduct.value = responseData?.favoriteList ?: listOf()
                // End is reached only when a response exists and its page already holds every
                // item, e.g. total 12 with 12 returned gives true, total 45 with 30 returned gives
                // false.
                _hasReachedEnd.value = !(responseData == null || _listFavoriteProduct.value.size != responseData.total)
                _totalOfItems.value = responseData?.total ?: 0
                response = responseData?.favoriteList
            } catch (e: Exception) {
                _favoriteException.value = e.message.toString()
                _loading.value = false
                _totalOfItems.value = 0
                _listFavoriteProduct.value = emptyList()
            }
            response
        }
    }

    /**
     * Called before the first-page loads so getLoadMore starts again from page 2 and is not
     * blocked by a stale end flag.
     */
    internal fun resetState() {
        _loading.value = true
        _hasReachedEnd.value = false
        _changeToAllCategory.value = false
        currentPage = 1
    }

    fun getHasReachedEnd(): StateFlow<Boolean> {
        return hasReachedEnd
    }

    fun getLoadMore() {
        // The three flags stop overlapping requests, loading past the last page and paging during
        // a full reload.
        if (!_isLoadMore.value && !_hasReachedEnd.value && !_loading.value) {
            _isLoadMore.value = true
            // The page is advanced before the request starts, so the failure paths below must step
            // it back.
            currentPage++
            val results = ArrayList<Favorite>()
            // Copies the current items into a new list so the update emits a new list instance
            // rather than changing the one observers hold.
            results.addAll(_listFavoriteProduct.value)
            CoroutineScope(Dispatchers.IO + Job()).launch {
                _isLoadMore.value = true
                try {
                    val response = favoriteRepository.fetchApiGetListFavorite(_paramsFavorite.copy(page = currentPage))
                    if (response != null) {
                        // More pages remain only while a full page comes back and items are still missing
                        results.addAll(response.favoriteList)
                        // With LIMIT 30 and total 70, page 2 brings 30 and 60 items so loading
                        // continues; page 3 brings 10 and ends it.
                        _hasReachedEnd.value =
                            !(response.favoriteList.size == LIMIT && results.size != response.total)
                        _listFavoriteProduct.value = results
                        _isLoadMore.value = false
                    } else {
                        // A failed page is asked for again by the next load-more.
                        currentPage--
                        _isLoadMore.value = false
                    }
                } catch (e: Exception) {
                    // Unlike the other actions, a failed page sets no error flow; it is simply
                    // retried on the next call.
                    currentPage--
                    _isLoadMore.value = false
                }
            }
        }
    }

    fun addFavorite(goodsNo: Int) {
        _loadingAddFavorite.value = true
        // Resetting the result flows to 0 first lets a repeated add of the same goods number emit
        // again, since a StateFlow skips equal values.
        _addFavoriteException.value = 0
        _addFavoriteSuccess.value = 0
        _addFavoriteErrorMessage.value = ""
        // Without a network the call ends silently, with no success or failure value set.
        if (!NetworkUtils.isNetworkAvailable()) {
            _loadingAddFavorite.value = false
            return
        }
        viewModelScope.launch {
            try {
                val response = favoriteRepository.fetchApiAddFavorite(goodsNo)
                if (response != null) {
                    // isNewFavorite is only ever set to true in this class, never cleared.
                    _isNewFavorite.value = true
                    _addFavoriteSuccess.value = goodsNo
                } else {
                    _addFavoriteException.value = goodsNo
                }
                _loadingAddFavorite.value = false
            } catch (e: Exception) {
                _loadingAddFavorite.value = false
                _addFavoriteErrorMessage.value = e.message.toString()
                _addFavoriteException.value = goodsNo
            }
        }
    }

    /**
     * Follows the addFavorite pattern and shares the loadingAddFavorite flag with it, so both
     * actions drive one progress indicator.
     */
    fun deleteFavorite(goodsNo: Int) {
        _loadingAddFavorite.value = true
        _deleteFavoriteException.value = 0
        _deleteFavoriteSuccess.value = 0
        _deleteFavoriteErrorMessage.value = EMPTY_STRING
        if (!NetworkUtils.isNetworkAvailable()) {
            _loadingAddFavorite.value = false
            return
        }
        CoroutineScope(Dispatchers.IO + Job()).launch {
            try {
                val response = favoriteRepository.fetchApiDeleteFavorite(goodsNo)
                if (response != null) {
                    _isNewFavorite.value = true
                    _deleteFavoriteSuccess.value = goodsNo
                } else {
                    _deleteFavoriteException.value = goodsNo
                }
                _loadingAddFavorite.value = false
            } catch (e: Exception) {
                _deleteFavoriteErrorMessage.value = e.message.toString()
                _deleteFavoriteException.value = goodsNo
                _loadingAddFavorite.value = false
            }
        }
    }

    /**
     * Deletes each given favorite in turn, ignoring each response, then reloads categories and the
     * first product page.
     */
    fun deleteFavoriteInFragment(goodsNo: List<Favorite>) {
        _loading.value = true
        _deleteFavoriteErrorMessage.value = EMPTY_STRING
        _deleteFavoriteException.value = 0
        viewModelScope.launch(Dispatchers.IO + Job()) {
            try {
                // An exception here skips the remaining deletes and the reload, leaving only the
                // error message and the loading reset below.
                goodsNo.forEach { favoriteRepository.fetchApiDeleteFavorite(it.goodsNo.toInt()) }
                _favoriteCategory.value = fetchFavoriteCategoryAfterRemove()
                // Must come before the next line, because resetState sets changeToAllCategory to
                // false.
                resetState()
                _changeToAllCategory.value = true
                // The empty displayNo matches the all-category key, so the reload lists favorites
                // from every category.
                _paramsFavorite = _paramsFavorite.copy(page = 1, displayNo = EMPTY_STRING)
                fetchApiFavoriteProduct()
            } catch (e: Exception) {
                _deleteFavoriteErrorMessage.value = e.message.toString()
            }
            // Runs on both the success and the failure path, since the catch does not return.
            _loading.value = false
        }
    }

    fun turnOnRestockFavorite(goodsNo: Int) {
        // Cleared first so a second failure for the same goods number is emitted again;
        // restockException is not cleared here and keeps the last message.
        _restockFavoriteException.value = 0
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = favoriteRepository.fetchApiOnRestockFavorite(goodsNo)
                if (response != null) _restockFavoriteException.value = 0
                else _restockFavoriteException.value = goodsNo
            } catch (e: Exception) {
                _restockFavoriteException.value = goodsNo
                _restockException.value = e.message.toString()
            }
        }
    }

    /**
     * Mirrors turnOnRestockFavorite with the off endpoint, sharing the same failure flows.
     */
    fun turnOffRestockFavorite(goodsNo: Int) {
        _restockFavoriteException.value = 0
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = favoriteRepository.fetchApiOffRestockFavorite(goodsNo)
                if (response != null) _restockFavoriteException.value = 0
                else _restockFavoriteException.value = goodsNo
            } catch (e: Exception) {
                _restockFavoriteException.value = goodsNo
                _restockException.value = e.message.toString()
            }
        }
    }

    /**
     * Copies only the filter fields from params and forces limit LIMIT and page 1; the caller must
     * still call applyFilter or getData for a fetch.
     */
    fun setParamsGetListFavorite(params: RequestListFavoriteParams) {
        _paramsFavorite = _paramsFavorite.copy(
            limit = LIMIT, page = 1, searchStockStatus = params.searchStockStatus,
            searchRestockNotice = params.searchRestockNotice, searchPurchased = params.searchPurchased,
            searchDnPriceItem = params.searchDnPriceItem, displayNo = params.displayNo
        )
    }

    /**
     * The callback runs on a Dispatchers.IO thread, not the main thread. It gets true only for a
     * non-null response whose status is "success"; an exception reaches it as false through
     * fetchApiAddToCart.
     */
    fun addToCart(goodsNo: Int, count: Int, callback: (Boolean) -> Unit) {
        _loadingAddCart.value = true
        CoroutineScope(Dispatchers.IO).launch {
            val addCartRequest = async { fetchApiAddToCart(goodsNo, count) }
            // Awaited at once, so the async adds no concurrency; it is a plain sequential call.
            val response = addCartRequest.await()
            if (response != null) {
                if (response.status == "success") {
                    callback(true)
                } else {
                    callback(false)
                }
            } else {
                callback(false)
            }
            _loadingAddCart.value = false
        }
    }

    /**
     * Converts an exception into a null result, storing its message in addToCardException, which
     * nothing here clears.
     */
    internal suspend fun fetchApiAddToCart(goodsNo: Int, count: Int): AddToCartResponse? {
        return withContext(Dispatchers.IO + Job()) {
            try {
                cartRepository.fetchApiAddToCart(goodsNo, count)
            } catch (e: Exception) {
                _addToCardException.value = e.message.toString()
                null
            }
        }
    }


    /**
     * A null response leaves the categories unchanged; an empty display yields an empty list with
     * no all-category entry.
     */
    internal suspend fun fetchFavoriteCategory() {
        withContext(Dispatchers.IO) {
            try {
                _favoriteException.value = EMPTY_STRING
                val response = favoriteRepository.fetchApiGetFavoriteSummary()
                if (response != null) {
                    if (response.display.isEmpty()) {
                        _favoriteCategory.value = emptyList()
                    } else {
                        val listCategory = ArrayList<FavoriteCategory>()
                        // Prepends the all-category entry, e.g. a display of two categories
                        // becomes a list of three.
                        listCategory.add(FavoriteCategory(EMPTY_STRING, CATEGORY_ALL))
                        listCategory.addAll(response.display)
                        _favoriteCategory.value = listCategory
                    }
                }
            } catch (e: Exception) {
                _favoriteException.value = e.message.toString()
            }
        }
    }

    /**
     * Has no withContext of its own, so it runs on the caller's dispatcher, which is
     * Dispatchers.IO in both call sites here.
     */
    internal suspend fun fetchApiFavoriteProduct() {
        try {
            val response = favoriteRepository.fetchApiGetListFavorite(_paramsFavorite)
            if (response != null) {
                _listFavoriteProduct.value = response.favoriteList
                _hasReachedEnd.value = _listFavoriteProduct.value.size == response.total
                _totalOfItems.value = response.total
            } else {
                _listFavoriteProduct.value = emptyList()
                _hasReachedEnd.value = true
                _totalOfItems.value = 0
            }
            _fetchDataError.value = false
            _favoriteException.value = ""
        } catch (e: Exception) {
            _favoriteException.value = e.message.toString()
            _fetchDataError.value = true
        }
    }

    /**
     * Returns the categories instead of assigning them, leaving the assignment to the caller in
     * deleteFavoriteInFragment.
     */
    internal suspend fun fetchFavoriteCategoryAfterRemove(): List<FavoriteCategory> {
        return withContext(Dispatchers.IO + Job()) {
            try {
                val response = favoriteRepository.fetchApiGetFavoriteSummary()
                if (response == null) {
                    _favoriteException.value = ""
                    emptyList()
                } else {
                    _favoriteException.value = ""
                    if (response.display.isEmpty()) {
                        emptyList()
                    } else {
                        val listCategory = ArrayList<FavoriteCategory>()
                        listCategory.add(FavoriteCategory(EMPTY_STRING, CATEGORY_ALL))
                        listCategory.addAll(response.display)
                        listCategory
                    }
                }
            } catch (e: Exception) {
                _favoriteException.value = e.message.toString()
                _fetchDataError.value = true
                // On failure it returns the categories already shown, so the caller's assignment
                // keeps them.
                _favoriteCategory.value
            }
        }
    }

    /**
     * Does not reset totalOfItems or the filter params, so a reload keeps the current filters.
     */
    private fun clearDataFavoriteInLocal() {
        _favoriteCategory.value = emptyList()
        _listFavoriteProduct.value = emptyList()
        _favoriteException.value = ""
        _hasReachedEnd.value = false
    }
}
