/*
 * Loads and holds the data for a product-list screen: products, popular tags, colour and size
 * filter options, recommended and history items, and keyword suggestions. Each result is exposed
 * as a StateFlow or LiveData. getDataSource records the screen type, keyword and display number,
 * clears state, runs four loaders in parallel and then sets the loading and end-of-list flags.
 * getLoadMore, applyFilter and the search-result methods reuse that stored context and the shared
 * params object to fetch more pages or refetch. Most fetches go through GrlContentsGetLogic
 * callbacks bridged to coroutines with suspendCoroutine, while tag, recommend, history and
 * suggestion data come from repositories.
 */
package com.seldedex.ma2.custom.view.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import bz.grail.api.ConfigItem
import bz.grail.api.Goods
import bz.grail.api.NaviPlusItem
import bz.grail.api.searchEngine.KeywordSuggestResponse
import bz.grail.api.searchGoods.SearchDataColor
import bz.grail.api.searchGoods.SearchDataSize
import bz.grail.api.searchGoods.SearchGoodsResponse
import bz.grail.api.searchGoods.TagCandidate
import bz.grail.logic.GrlContentsGetLogic

import com.seldedex.ma2.api.model.RequestListItemParams
import com.seldedex.ma2.api.model.SettingSystemAcquisitionKeyType
import com.seldedex.ma2.api.model.facetCount.RequestFacetCountParams
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.custom.repositories.APIResult
import com.seldedex.ma2.custom.repositories.ConfigRepository
import com.seldedex.ma2.custom.repositories.ConfigRepositoryImpl
import com.seldedex.ma2.custom.repositories.NaviPlusRepository
import com.seldedex.ma2.custom.repositories.NaviPlusRepositoryImpl
import com.seldedex.ma2.custom.repositories.SearchRepository
import com.seldedex.ma2.custom.repositories.SearchRepositoryImpl
import com.seldedex.ma2.custom.repositories.TagRepository
import com.seldedex.ma2.custom.repositories.TagRepositoryImpl
import com.seldedex.ma2.custom.view.home.ProductListScreenType
import com.seldedex.ma2.utils.LogUtils
import com.seldedex.ma2.utils.NaviPlusConstants
import com.seldedex.ma2.utils.NetworkUtils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.ceil
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Every dependency has a default, so the view model can be built with no arguments, and callers
 * can still pass their own implementations.
 */
class ProductViewModel(
    private val contentsGetLogic: GrlContentsGetLogic = GrlContentsGetLogic(MAApplication.self().applicationContext),
    private val naviPlusRepository: NaviPlusRepository = NaviPlusRepositoryImpl(),
    private val tagRepository: TagRepository = TagRepositoryImpl(),
    private val configRepository: ConfigRepository = ConfigRepositoryImpl.getInstance(),
    private val searchRepository: SearchRepository = SearchRepositoryImpl.getInstance()
) : ViewModel() {

    companion object {
        const val EMPTY_STRING = ""
        /**
         * Passed as the max-age argument of fetchKeywordSuggest.
         */
        const val DEFAULT_MAX_AGE = 600
        /**
         * Divisor for the page count: a total of 101 gives ceil(101 / 50.0) = 3 pages.
         */
        const val DEFAULT_PAGE_SIZE = 50
    }

    /**
     * On KEYWORD screens, true routes fetches to fetchNununiTagListItem instead of
     * fetchKeywordListItem. getDataSource sets it, and getSearchTagResultList forces it to true.
     */
    private var isNununiTag = false

    private var _products: MutableStateFlow<List<Goods>> = MutableStateFlow(emptyList())
    var products: StateFlow<List<Goods>> = _products

    private var _colors: MutableStateFlow<List<ConfigItem>> = MutableStateFlow(emptyList())
    var colors: StateFlow<List<ConfigItem>> = _colors

    private var _sizes: MutableStateFlow<List<ConfigItem>> = MutableStateFlow(emptyList())
    var sizes: StateFlow<List<ConfigItem>> = _sizes

    private var _productListTags: MutableStateFlow<List<TagCandidate>> = MutableStateFlow(emptyList())
    var productListTags: StateFlow<List<TagCandidate>> = _productListTags

    private var _recommendItems: MutableStateFlow<List<NaviPlusItem>> = MutableStateFlow(emptyList())
    var recommendItems: StateFlow<List<NaviPlusItem>> = _recommendItems

    private var _historyItems: MutableStateFlow<List<NaviPlusItem>> = MutableStateFlow(emptyList())
    var historyItems: StateFlow<List<NaviPlusItem>> = _historyItems

    private var _keywordSuggestResponse: MutableLiveData<KeywordSuggestResponse> =
        MutableLiveData()
    var keywordSuggestResponse: LiveData<KeywordSuggestResponse> =
        _keywordSuggestResponse

    /**
     * Internal, so other code in the module can write suggestions directly. clearState empties it
     * on every reload.
     */
    internal var _kwSuggests: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    var kwSuggests: StateFlow<List<String>> = _kwSuggests

    /**
     * Starts true, so observers see a loading state before the first getDataSource call finishes.
     */
    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> get() = _loading

    /**
     * Shared request parameters that every list fetch reads. fetchKeywordListItem,
     * fetchNununiTagListItem, applyFilter, getLoadMore, updateParam and
     * setParamsAndGetNewFacetCount all replace it, so a later fetch sees the changes an earlier
     * one made.
     */
    var params = RequestListItemParams().getParamsDefault()

    /**
     * True while getLoadMore is fetching a page. getLoadMore checks it to skip new requests during
     * a fetch.
     */
    private val _isLoadMore = MutableStateFlow(false)

    fun isLoadMore(): StateFlow<Boolean> {
        return _isLoadMore
    }

    /**
     * Internal, so code outside this class in the module can also set it. fetchNununiTagListItem
     * fills it from the response total, and clearState resets it to 0.
     */
    internal val _totalProduct = MutableStateFlow(0)
    val totalProduct: StateFlow<Int> get() = _totalProduct

    /**
     * Page count compared with currentPage to decide hasReachedEnd. While it stays 0 and products
     * are returned, the list is never treated as ended.
     */
    internal val _totalPages = MutableStateFlow(0)

    /**
     * One-based page cursor. clearState seeds it from params.page, the search-result methods reset
     * it to 1, and getLoadMore increments it before each fetch.
     */
    private var currentPage: Int = 1

    private var _hasReachedEnd: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val hasReachedEnd: StateFlow<Boolean> = _hasReachedEnd

    /**
     * Context of the last request. getLoadMore and applyFilter reuse it to fetch more pages or
     * refetch the same list.
     */
    private var mScreenType: ProductListScreenType = ProductListScreenType.CATEGORY
    private var mDisplayNo: String = ""
    private var mKeyword: String = ""

    internal val _productListTitle = MutableStateFlow("")
    val productListTitle: StateFlow<String> get() = _productListTitle
    internal val _productListSubTitle = MutableStateFlow("")
    val productListSubTitle: StateFlow<String> get() = _productListSubTitle

    internal val _productListCategory = MutableStateFlow("")
    val productListCategory: StateFlow<String> get() = _productListCategory

    /**
     * Filled only by fetchNununiTagListItem with the raw tag-search response. It starts as a
     * response with both fields null.
     */
    internal val _searchGoodsResponse = MutableStateFlow(SearchGoodsResponse(null, null))
    val searchGoodsResponse: StateFlow<SearchGoodsResponse> get() = _searchGoodsResponse

    fun getDataSource(
        typeScreen: ProductListScreenType,
        keyword: String,
        displayNo: String,
        isChooseCategory: Boolean = false,
        isNununiTag: Boolean = false,
    ) {
        // These fields are stored before the network check, so even an offline call updates the
        // context that later loads reuse.
        mKeyword = keyword
        mDisplayNo = displayNo
        mScreenType = typeScreen
        this.isNununiTag = isNununiTag

        // Offline, the existing lists are left as they are and only the loading flag is cleared.
        if (!NetworkUtils.isNetworkAvailable()) {
            _loading.value = false
            return
        }
        viewModelScope.launch {
            // clearState runs before the loaders start, so each loader begins from empty lists and
            // zero totals.
            clearState()
            // The four loaders run concurrently. Each writes its own flow, and products come in
            // through getProductList.
            val deferredTasks = listOf(
                async { getProductList() },
                async { getProductListTag() },
                async { getRecommendItems() },
                async { getHistoryItems() }
            )
            deferredTasks.awaitAll()

            // applyFilter passes true, so a filter change keeps the colour and size options that
            // are already loaded.
            if (!isChooseCategory) {
                setDataColorsAndSizes()
            }

             // The list has ended when the start page is the last page or nothing was returned.
             // For example, 120 items give 3 pages, so page 1 is not the end.
             _hasReachedEnd.value =  currentPage == _totalPages.value || _products.value.isEmpty()

            _loading.value = false
        }
    }

    /**
     * Resets every list and counter to its empty state and sets loading to true.
     */
    private fun clearState() {
        _loading.value = true
        _hasReachedEnd.value = false
        _products.value = emptyList()
        _productListTags.value = emptyList()
        _recommendItems.value = emptyList()
        _historyItems.value = emptyList()
        _totalProduct.value = 0
        _totalPages.value = 0
        _kwSuggests.value = emptyList()
        // "01" parses to page 1, and a null or empty page also gives 1. A non-numeric page string
        // would throw from toInt.
        currentPage = params.page?.takeIf { it.isNotEmpty() }?.toInt() ?: 1
    }

    /**
     * Picks the fetch for the current screen type and replaces the product list with its result.
     * Titles are blanked first.
     */
    internal suspend fun getProductList() {
        _productListSubTitle.value = EMPTY_STRING
        _productListTitle.value = EMPTY_STRING
        // The block runs under a fresh Job instead of as a child of the caller's job. The same
        // pattern appears in each loader below.
        withContext(Dispatchers.IO + Job()) {
            val listProduct = ArrayList<Goods>()
            val products = when (mScreenType) {
                ProductListScreenType.CATEGORY -> {
                    fetchCategoryListItem(mDisplayNo)
                }

                ProductListScreenType.KEYWORD -> {
                    if (isNununiTag) fetchNununiTagListItem(mKeyword) else fetchKeywordListItem(
                        mKeyword
                    )
                }

                // In this mode the list comes from getSearchResultList, so a full reload shows
                // nothing here.
                ProductListScreenType.SEARCH_FILTER_PARTICUL -> {
                    emptyList()
                }
                ProductListScreenType.SEARCH_FILTER_TAG -> {
                    fetchTagItem(params)
                }
            }
            listProduct.addAll(products)
            _products.value = listProduct
        }

    }

    fun getSearchResulData(displayNo: String,params: RequestListItemParams) {
        viewModelScope.launch {
            getSearchResulData(this, displayNo, params)
        }
    }

    /**
     * Switches to SEARCH_FILTER_PARTICUL, fetches page 1 with the given params, and replaces the
     * list. Later getLoadMore calls use the stored this.params, not the argument passed here.
     */
    internal suspend fun getSearchResultList(displayNo: String, params: RequestListItemParams) {
        _productListSubTitle.value = EMPTY_STRING
        _productListTitle.value = EMPTY_STRING
        mDisplayNo = displayNo
        currentPage = 1
        withContext(Dispatchers.IO + Job()) {
            val listProduct = ArrayList<Goods>()
            mScreenType = ProductListScreenType.SEARCH_FILTER_PARTICUL
            val products = fetchListItem(displayNo, params)
             // The list has ended unless this page is not the last page and returned items. With
             // totalPages 1 and currentPage 1, it has ended.
             _hasReachedEnd.value =  !((currentPage != _totalPages.value) && products.isNotEmpty())
            listProduct.addAll(products)
            _products.value = listProduct
        }

    }

    /**
     * Like getSearchResultList, but for tag search. It also sets isNununiTag, so a later reload of
     * a KEYWORD screen would use the tag fetch.
     */
    internal suspend fun getSearchTagResultList(params: RequestListItemParams) {
        _productListSubTitle.value = EMPTY_STRING
        _productListTitle.value = EMPTY_STRING
        currentPage = 1
        withContext(Dispatchers.IO + Job()) {
            val listProduct = ArrayList<Goods>()
            mScreenType = ProductListScreenType.SEARCH_FILTER_TAG
            isNununiTag = true
            val products = fetchTagItem(params)
             _hasReachedEnd.value =  !((currentPage != _totalPages.value) && products.isNotEmpty())
            listProduct.addAll(products)
            _products.value = listProduct
        }

    }

    /**
     * Restarts from the first page with the current params. getDataSource launches its own
     * coroutine, so this coroutine ends before the reload completes.
     */
    fun applyFilter(typeScreen: ProductListScreenType? = null) {
        typeScreen?.let { mScreenType = it }
        viewModelScope.launch {
            _hasReachedEnd.value = false
            _loading.value = true
            // Page "01" becomes currentPage 1 through clearState.
            setParamsRequestListItem(params.copy(page = "01"))
            getDataSource(
                typeScreen = mScreenType,
                keyword = mKeyword,
                displayNo = mDisplayNo,
                isChooseCategory = true,
                isNununiTag = isNununiTag
            )
        }
    }

    /**
     * Copies only the listed filter fields into params and keeps the other fields, such as page
     * and tag. It also keeps the facet params for later use.
     */
    fun setParamsAndGetNewFacetCount(displayNo: String, params: RequestFacetCountParams) {
        mDisplayNo = displayNo
        mKeyword = params.keywordSearch ?: EMPTY_STRING
        this.params = this.params.copy(
            limit = params.limit,
            isInventory = params.isInventory,
            sort = params.sort,
            minPrice = params.minPrice,
            maxPrice = params.maxPrice,
            colorFilter = params.colorFilter,
            sizeFilter = params.sizeFilter,
            styleDisplay = params.styleDisplay
        )
        requestFacetCountParams = params
    }

    /**
     * Fixed label lists held as mutable lists, so any holder of this view model can change their
     * contents.
     */
    val displayResults = mutableListOf("50件","100件","150件")
    val stockStatus = mutableListOf("指定しない","在庫あり")
    val displayMethod = mutableListOf("指定しない","商品で見る(1色)","商品で見る(全色)","スタイリングで見る")
    val sortOrder = mutableListOf("新着順","価格の安い順","価格の高い順","人気順")

    private var requestFacetCountParams: RequestFacetCountParams = RequestFacetCountParams()

    /**
     * Facet colour and size data, internal and unset within this class. The public getters return
     * whatever list is assigned.
     */
    internal var _facetSize : List<SearchDataSize> = emptyList()
    internal var _facetColor : List<SearchDataColor> = emptyList()
    private val _facetTotalCount = MutableStateFlow<Int>(0)

    val facetColor : List<SearchDataColor> get() = _facetColor
    val facetSize : List<SearchDataSize> get() = _facetSize
    val facetTotalCount: StateFlow<Int> get() = _facetTotalCount

    private var _exceptionFacetCount: MutableStateFlow<String> = MutableStateFlow(EMPTY_STRING)
    val exceptionFacetCount: StateFlow<String> = _exceptionFacetCount

    private var _exceptionProductList: MutableStateFlow<String> = MutableStateFlow(EMPTY_STRING)
    val exceptionProductList: StateFlow<String> = _exceptionProductList

    /**
     * false while refreshRecommendAndHistory is running; set to true once both loads finish.
     */
    private var _isRefreshRecommendAndHistory: MutableStateFlow<Boolean> = MutableStateFlow(false)
    var isRefreshRecommendAndHistory: StateFlow<Boolean> = _isRefreshRecommendAndHistory

    //region ColorsAndSizes
    private fun setDataColorsAndSizes() {
        viewModelScope.launch {
            val listColor = ArrayList<ConfigItem>()
            val listSize = ArrayList<ConfigItem>()
            listSize.add(
                ConfigItem(
                    "",
                    "すべて",
                    null,
                    ""
                )
            )
            listColor.add(
                ConfigItem(
                    "0",
                    "すべて",
                    "img_color_all.png",
                    "0"
                )
            )
            // If the config is null, or a key is missing, the matching flow keeps its previous
            // value.
            configRepository.getLowConfig()?.let { config ->

                config.items.find { it.key == SettingSystemAcquisitionKeyType.SETTING_COLOR_KEY.key }
                    ?.let { response ->
                        response.values.forEach {
                            listColor.add(
                                ConfigItem(
                                    it.dtlNo,
                                    it.value,
                                    it.exp,
                                    it.prirSeq
                                )
                            )
                        }
                        _colors.value = listColor
                    }

                // The SIZE_DETAIL values supply the ordering value for each size label. They are
                // matched by exact value text.
                val detailSize =
                    config.items.find { it.key == SettingSystemAcquisitionKeyType.SIZE_DETAIL.key }?.values
                        ?: emptyList()

                config.items.find { it.key == SettingSystemAcquisitionKeyType.SETTING_SIZE_KEY.key }
                    ?.let { response ->
                        response.values.forEach { configItem ->
                            if (checkShowSize(configItem)) {
                                configItem.exp.split("|").forEach { value ->
                                    val prirSeq =
                                        detailSize.find { it.value == value }?.prirSeq ?: ""
                                    listSize.add(
                                        ConfigItem(
                                            prirSeq,
                                            value,
                                            "",
                                            prirSeq
                                        )
                                    )
                                }
                            }
                        }
                        // Only the "all" entry means there are no sizes to show
                        _sizes.value =
                            if (listSize.size <= 1) emptyList() else listSize

                    }
            }
        }
    }

    /**
     * true when any pipe-separated part of item.value occurs anywhere in mDisplayNo. This is a
     * substring test, so value "12|34" matches the display number "A1234".
     */
    private fun checkShowSize(item: ConfigItem): Boolean {
        item.value.split("|").forEach { value ->
            if (mDisplayNo.contains(value)) return true
        }
        return false
    }

    //endregion

    //region ProductTags
    internal suspend fun getProductListTag() {
        withContext(Dispatchers.IO + Job()) {
            // Each space in the keyword becomes a comma, so "red dress" is sent as "red,dress".
            // Any error clears the tags.
            when (val response = tagRepository.fetchPopularTags(
                mDisplayNo,
                mKeyword.replace(" ", ",")
            )
            ) {
                is APIResult.Success -> {
                    _productListTags.value = response.data
                    return@withContext
                }

                is APIResult.Error -> {
                    _productListTags.value = emptyList()
                    return@withContext
                }
            }
        }
    }
    //endregion

    //region KeywordSuggest
    fun getDataKeywordSuggest(keyword: String) {
        viewModelScope.launch {
            try {
                _keywordSuggestResponse.value =
                    searchRepository.fetchKeywordSuggest(keyword, null, DEFAULT_MAX_AGE)
            } catch (e: Exception) {
                _keywordSuggestResponse.value = null
            }
        }
    }
    //endregion

    fun getLoadMore() {
        // Skips the call while a page is loading, after the last page, or during a full reload.
        if (_isLoadMore.value || _hasReachedEnd.value || _loading.value) return
        LogUtils.e("getLoadMore: ${_isLoadMore.value}, ${_hasReachedEnd.value}")
        // The page is bumped and written into params before the fetch. The written value is
        // unpadded, such as "2", unlike the "01" that applyFilter sets.
        currentPage++
        setParamsRequestListItem(params.copy(page = currentPage.toString()))
        // The current list is copied first, so the new page is appended and the flow gets a new
        // list object.
        var currentList = ArrayList<Goods>()
        currentList.addAll(_products.value)
        viewModelScope.launch {
            _isLoadMore.value = true
            val reachedEndList = when (mScreenType) {
                ProductListScreenType.CATEGORY -> fetchCategoryListItem(mDisplayNo)
                ProductListScreenType.KEYWORD -> {
                    if (isNununiTag) fetchNununiTagListItem(mKeyword) else fetchKeywordListItem(
                        mKeyword
                    )
                }
                ProductListScreenType.SEARCH_FILTER_PARTICUL -> fetchListItem(mDisplayNo, params)
                ProductListScreenType.SEARCH_FILTER_TAG -> fetchTagItem(params)
            }
            // An empty page also ends the list, even when totalPages is larger than currentPage.
            _hasReachedEnd.value =
                !((currentPage != _totalPages.value) && reachedEndList.isNotEmpty())
            currentList.addAll(reachedEndList)
            _products.value = currentList
            _isLoadMore.value = false
        }

    }

    //region Recommend
    internal suspend fun getRecommendItems() {
        // Keeps at most six items. With 4 results all 4 show, and with 10 only the first 6 show.
        // Any exception empties the list.
        withContext(Dispatchers.IO + Job()) {
            try {
                val listItem = ArrayList<NaviPlusItem>()
                val response = naviPlusRepository.fetchRecommendItems(
                    configRepository.getKcode(), NaviPlusConstants.PRODUCT_LIST_RECOMMEND_TMPL
                )
                listItem.addAll(response)
                // subList returns a view backed by listItem, not a separate copy.
                _recommendItems.value = listItem.subList(0, min(response.size, 6))
            } catch (e: Exception) {
                LogUtils.e("$e")
                _recommendItems.value = emptyList()
            }
        }
    }

    //endregion

    //region History
    internal suspend fun getHistoryItems() {
        // Same shape as getRecommendItems, but for history: at most six items, and an empty list
        // on any exception.
        withContext(Dispatchers.IO + Job()) {
            try {
                val listItem = ArrayList<NaviPlusItem>()
                val responses = naviPlusRepository.fetchHistoryItems(
                    configRepository.getKcode(), NaviPlusConstants.PRODUCT_LIST_HiSTORY_TMPL
                )
                listItem.addAll(responses)
                _historyItems.value = listItem.subList(0, min(responses.size, 6))

            } catch (e: Exception) {
                LogUtils.e("$e")
                _historyItems.value = emptyList()
            }
        }
    }
    //endregion

    fun setParamsRequestListItem(params: RequestListItemParams) {
        this.params = params
    }

    /**
     * The keyword and isResponseCategory "0" are written into the shared params, not into a local
     * copy, so later fetches keep them.
     */
    private suspend fun fetchKeywordListItem(kw: String): List<Goods> {
        return withContext(Dispatchers.IO + Job()) {
            if (!NetworkUtils.isNetworkAvailable()) {
                return@withContext emptyList()
            }
            try {
                setParamsRequestListItem(
                    params.copy(
                        keywordSearch = kw,
                        isResponseCategory = "0"
                    )
                )
                // The coroutine suspends until the callback resumes the continuation. The callback
                // is also given the product list and this view model.
                suspendCoroutine<List<Goods>> { continuation ->
                    val products = ArrayList<Goods>()
                    contentsGetLogic.executeSearchProductItems(
                        params,
                        FetchKeywordListItemCallback(
                            continuation,
                            products,
                            this@ProductViewModel
                        )
                    )
                }
            } catch (ex: Exception) {
                LogUtils.e("$ex")
                // Any failure is logged and its message is exposed through exceptionProductList.
                // The caller gets an empty list.
                _exceptionProductList.value = ex.message.toString()
                emptyList()
            }
        }
    }

    /**
     * Stores the tag in params, then calls the repository directly. It fills the totals, page
     * count and raw response itself.
     */
    private suspend fun fetchNununiTagListItem(tag: String): List<Goods> {
        return withContext(Dispatchers.IO + Job()) {
            if (!NetworkUtils.isNetworkAvailable()) {
                return@withContext emptyList()
            }
            try {
                setParamsRequestListItem(
                    params.copy(
                        tag = tag
                    )
                )
                val response = searchRepository.searchNununiTag(params)
                if (response != null) {
                    // A null response leaves the totals and the stored response unchanged and
                    // yields no products.
                    _searchGoodsResponse.value = response
                    _totalProduct.value = response.result?.attribute?.total ?: 0
                    _totalPages.value =
                        ceil((response.result?.attribute?.total ?: 0) / DEFAULT_PAGE_SIZE.toDouble()).toInt()
                    // Each item is wrapped with the group from the request echo, or with an empty
                    // group if the echo is missing.
                    val group = response.meta?.requestParams?.group ?: ""

                    response.result?.items?.map { item ->
                        Goods(
                            item,
                            group
                        )
                    } ?: emptyList()

                } else {
                    emptyList()
                }
            } catch (ex: Exception) {
                LogUtils.e("$ex")
                _exceptionProductList.value = ex.message.toString()
                emptyList()
            }
        }
    }

    /**
     * Sends a copy of params with the current keyword and isResponseCategory "1". Unlike the
     * keyword fetch, this leaves the shared params unchanged.
     */
    private suspend fun fetchCategoryListItem(displayNo: String): List<Goods> {
        return withContext(Dispatchers.IO + Job()) {
            if (!NetworkUtils.isNetworkAvailable()) {
                return@withContext emptyList()
            }
            try {
                suspendCoroutine<List<Goods>> { continuation ->
                    val products = ArrayList<Goods>()
                    contentsGetLogic.executeGettingListItem(
                        displayNo,
                        params.copy(
                            keywordSearch = mKeyword,
                            isResponseCategory = "1"
                        ),
                        FetchCategoryListItemCallback(
                            continuation,
                            products,
                            model = this@ProductViewModel
                        )
                    )
                }
            } catch (ex: Exception) {
                LogUtils.e("$ex")
                _exceptionProductList.value = ex.message.toString()
                emptyList()
            }
        }
    }

    /**
     * Uses the params it receives, unchanged. getLoadMore passes this.params here.
     */
    private suspend fun fetchListItem(displayNo: String, params: RequestListItemParams): List<Goods> {
        return withContext(Dispatchers.IO + Job()) {
            if (!NetworkUtils.isNetworkAvailable()) {
                return@withContext emptyList()
            }
            try {
                suspendCoroutine<List<Goods>> { continuation ->
                    val products = ArrayList<Goods>()
                    contentsGetLogic.executeGettingListItem(
                        displayNo,
                        params,
                        FetchListItemCallback(continuation, products, this@ProductViewModel)
                    )
                }
            } catch (ex: Exception) {
                LogUtils.e("$ex")
                _exceptionProductList.value = ex.message.toString()
                emptyList()
            }
        }
    }

    /**
     * Tag listing through executeNununiTagItems, using the same callback bridge and error handling
     * as the other fetches.
     */
    private suspend fun fetchTagItem(params: RequestListItemParams): List<Goods> {
        return withContext(Dispatchers.IO + Job()) {
            if (!NetworkUtils.isNetworkAvailable()) {
                return@withContext emptyList()
            }
            try {
                suspendCoroutine<List<Goods>> { continuation ->
                    val products = ArrayList<Goods>()
                    contentsGetLogic.executeNununiTagItems(
                        params,
                        FetchTagItemCallback(continuation, products, this@ProductViewModel)
                    )
                }
            } catch (ex: Exception) {
                LogUtils.e("$ex")
                _exceptionProductList.value = ex.message.toString()
                emptyList()
            }
        }
    }

    /**
     * Builds a new params object from the facet params. Fields not listed here take their
     * constructor defaults, unlike the copy in setParamsAndGetNewFacetCount.
     */
    fun updateParam(facetParams: RequestFacetCountParams){
        params = RequestListItemParams(
            limit = facetParams.limit,
            keywordSearch = facetParams.keywordSearch,
            isInventory = facetParams.isInventory,
            sort = facetParams.sort,
            page = facetParams.page,
            minPrice = facetParams.minPrice,
            maxPrice = facetParams.maxPrice,
            colorFilter = facetParams.colorFilter,
            sizeFilter = facetParams.sizeFilter,
            styleDisplay = facetParams.styleDisplay,
            keywordOperator = facetParams.keywordOperator,
            isResponseCategory = facetParams.isResponseCategory,
            tag = facetParams.tag,
            goodsType = facetParams.goodsType,
            pType = facetParams.pType,
            group = facetParams.group,
            orate = facetParams.orate,
            discountRecent = facetParams.discountRecent,
            discountRecentPeriod = facetParams.discountRecentPeriod
        )
    }

    /**
     * Maps list params field by field into facet params and returns them. No state in this view
     * model changes.
     */
    fun updateFacetParam(listItemParams: RequestListItemParams): RequestFacetCountParams {
        return RequestFacetCountParams(
            limit = listItemParams.limit,
            keywordSearch = listItemParams.keywordSearch,
            isInventory = listItemParams.isInventory,
            sort = listItemParams.sort,
            page = listItemParams.page,
            minPrice = listItemParams.minPrice,
            maxPrice = listItemParams.maxPrice,
            colorFilter = listItemParams.colorFilter,
            sizeFilter = listItemParams.sizeFilter,
            styleDisplay = listItemParams.styleDisplay,
            keywordOperator = listItemParams.keywordOperator,
            isResponseCategory = listItemParams.isResponseCategory,
            tag = listItemParams.tag,
            goodsType = listItemParams.goodsType,
            pType = listItemParams.pType,
            group = listItemParams.group,
            orate = listItemParams.orate,
            discountRecent = listItemParams.discountRecent,
            discountRecentPeriod = listItemParams.discountRecentPeriod
        )
    }

    /**
     * Reloads only the recommend and history items. They run in parallel, and the flag is set to
     * true only after both finish.
     */
    fun refreshRecommendAndHistory(){
        viewModelScope.launch {
            _isRefreshRecommendAndHistory.value = false
            val deferredTasks = listOf(
                async { getRecommendItems() },
                async { getHistoryItems() }
            )
            deferredTasks.awaitAll()
            _isRefreshRecommendAndHistory.value = true
        }
    }
}
