package com.seldedex.ma2.custom.view.productDetail

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bz.grail.api.Goods
import bz.grail.api.NaviPlusItem
import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlRealtimeOrderGetLogic
import bz.grail.params.NaviPlusParams
import com.seldedex.ma2.api.model.ProductVariationEntity
import com.seldedex.ma2.api.model.cart.CartProduct
import com.seldedex.ma2.api.model.productDetail.ColorImages
import com.seldedex.ma2.api.model.productDetail.NununiTag
import com.seldedex.ma2.api.model.productDetail.ProductDetail
import com.seldedex.ma2.api.model.productDetail.ProductDetailListImage
import com.seldedex.ma2.api.model.productDetail.ProductDetailResponse
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.api.model.productDetail.RealtimeOrderResponse
import com.seldedex.ma2.api.model.videoVisumo.VisumoVideoDetail
import com.seldedex.ma2.api.model.videoVisumo.VisumoVideoRequest
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.custom.repositories.CartRepository
import com.seldedex.ma2.custom.repositories.CartRepositoryImpl
import com.seldedex.ma2.custom.repositories.CategoryRepository
import com.seldedex.ma2.custom.repositories.CategoryRepositoryImpl
import com.seldedex.ma2.custom.repositories.ConfigRepository
import com.seldedex.ma2.custom.repositories.ConfigRepositoryImpl
import com.seldedex.ma2.custom.repositories.FavoriteRepository
import com.seldedex.ma2.custom.repositories.FavoriteRepositoryImpl
import com.seldedex.ma2.custom.repositories.NaviPlusRepository
import com.seldedex.ma2.custom.repositories.NaviPlusRepositoryImpl
import com.seldedex.ma2.custom.repositories.ProductDetailRepository
import com.seldedex.ma2.custom.repositories.ProductDetailRepositoryImpl
import com.seldedex.ma2.utils.LogUtils
import com.seldedex.ma2.utils.NaviPlusConstants
import com.seldedex.ma2.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * ProductDetailViewModel
 *
 * A [ProductDetailViewModel] class for managing data related to the product detail page.
 * @param grlRealtimeOrderGetUseCase logic for fetching the real-time order.
 *
 * @property naviPlusRepository repo for fetching recommended and history items.
 */
class ProductDetailViewModel(
    private val grlRealtimeOrderGetUseCase: GrlRealtimeOrderGetLogic = GrlRealtimeOrderGetLogic(
        MAApplication.self().applicationContext
    ),
    private val naviPlusRepository: NaviPlusRepository = NaviPlusRepositoryImpl(),
    internal val cartRepository: CartRepository = CartRepositoryImpl.getInstance(),
    private val categoryRepository: CategoryRepository = CategoryRepositoryImpl.getInstance(),
    private val configRepository: ConfigRepository = ConfigRepositoryImpl.getInstance()
    , internal val productDetailRepository: ProductDetailRepository = ProductDetailRepositoryImpl(),
    private val favoriteRepository: FavoriteRepository = FavoriteRepositoryImpl()

) : ViewModel() {

    companion object {
        // Configuration related constant
        const val APP_CONFIG = "10023"

        // Detail number of the kcode config value
        const val K_CODE = "2"

        // API response status
        const val STATUS_SUCCESS = "success"
        /**
         * restockNotice treats this status the same as STATUS_SUCCESS.
         */
        const val STATUS_EXISTS = "exists"
        const val EXCEPTION_ERROR = "Error"

        const val EMPTY_STRING = ""

        /**
         * Compared with the video data size; an empty video list skips the update.
         */
        const val EMPTY_DATA_VISUMO: Int = 0
    }

    private val _realtimeProducts = MutableStateFlow<List<Goods>>(emptyList())
    var realtimeProducts: StateFlow<List<Goods>> =
        _realtimeProducts // Public flow list products in real time.

    private val _imageCarouselProducts = MutableStateFlow<List<ColorImages>>(emptyList())
    var imageCarouselProducts: StateFlow<List<ColorImages>> =
        _imageCarouselProducts // Public flow list image carousel products.

    private val _productInfo = MutableStateFlow<ProductDetail?>(null) // Product informations
    var productInfo: StateFlow<ProductDetail?> = _productInfo // Public flow product informations

    private val _recommendProducts = MutableStateFlow<List<NaviPlusItem>>(emptyList())
    var recommendProducts: StateFlow<List<NaviPlusItem>> =
        _recommendProducts // Public flow list recommend products.

    private val _historyItems = MutableStateFlow<List<NaviPlusItem>>(emptyList())
    var historyItems: StateFlow<List<NaviPlusItem>> =
        _historyItems // Public flow list history products.

    private val _productListTags = MutableStateFlow<List<NununiTag>>(emptyList())
    var productListTags: StateFlow<List<NununiTag>> =
        _productListTags // Public flow list tags products.

    private val _tableSizeData = MutableStateFlow<List<List<String>>>(emptyList())
    var tableSizeData: StateFlow<List<List<String>>> =
        _tableSizeData // Public flow list tableSizeData.

    private val _listVisumoVideo = MutableStateFlow<List<VisumoVideoDetail>>(emptyList())
    var listVisumoVideo: StateFlow<List<VisumoVideoDetail>> =
        _listVisumoVideo // Public flow list visumoVideo.

    private val _listProductVariation =
        MutableStateFlow<List<ProductVariationEntity>>(emptyList())
    var listProductVariation: StateFlow<List<ProductVariationEntity>> =
        _listProductVariation // Public flow list product variations.

    private val _loading = MutableStateFlow<Boolean>(true)
    val loading: StateFlow<Boolean> get() = _loading

    private val _loadingWhenAddToCart = MutableStateFlow<Boolean>(false)
    val loadingWhenAddToCart: StateFlow<Boolean> get() = _loadingWhenAddToCart

    private val _isAddCart = MutableStateFlow<Boolean>(false)
    val isAddCart: StateFlow<Boolean> get() = _isAddCart

    private val _listCart = MutableStateFlow<List<CartProduct>>(emptyList())
    var listCart: StateFlow<List<CartProduct>> = _listCart

    private val _exceptionAddCart = MutableStateFlow<String>(EMPTY_STRING)
    var exceptionAddCart: StateFlow<String> = _exceptionAddCart

    private val _isRestockNotice = MutableStateFlow<Boolean>(false)
    val isRestockNotice: StateFlow<Boolean> get() = _isRestockNotice

    private val _exceptionRestockNotice = MutableStateFlow<String>(EMPTY_STRING)
    var exceptionRestockNotice: StateFlow<String> = _exceptionRestockNotice

    private val _isEmptyProductDetail = MutableStateFlow<Boolean>(false)
    var isEmptyProductDetail: StateFlow<Boolean> = _isEmptyProductDetail

    private val _exceptionProductDetail = MutableStateFlow<String>(EMPTY_STRING)
    var exceptionProductDetail: StateFlow<String> = _exceptionProductDetail




    /**
     * Retrieves the product detail data based on the provided [goodsStkNo].
     * Sets the loading state to true while fetching the data.
     *
     * @param goodsStkNo The product goodsStkNo of the product.
     * @param isHinban A boolean indicating whether to fetch the product detail as a hinban. Default is false.
     */
    fun getProductDetailData(goodsStkNo: String, isHinban: Boolean = false) {
        // Without a network nothing is fetched and only the loading flag is cleared, so
        // isEmptyProductDetail stays false and the earlier product state is kept.
        if (!NetworkUtils.isNetworkAvailable()) {
            _loading.value = false
            return
        }

        viewModelScope.launch {
            _loading.value = true
            _realtimeProducts.value = emptyList()

            // Fetch product detail
            val productDetailResponse = getProductDetail(goodsStkNo, isHinban)

            // Null covers no network, a null response and any exception caught in
            // getProductDetail; all three mark the page as empty.
            if (productDetailResponse?.productDetail == null) {
                _isEmptyProductDetail.value = true
                _loading.value = false
            } else {
                _isEmptyProductDetail.value = false
                // Fetch realtime order, recommend, and history items
                val getRealTimeOrder = async { getRealtimeOrder() }
                val getRecommendItems =
                    async { getRecommendItems(productDetailResponse.productDetail.attGrpId) }
                val getHistoryItems =
                    async { getHistoryItems(productDetailResponse.productDetail.attGrpId) }
                // This starts its own coroutine and is not awaited, so videos can arrive after
                // loading has been cleared.
                getDataVideoVisumo(productDetailResponse.productDetail.attGrpId)

                //Add recommendable products to browsing history
                naviCollectHistoryItemClick(productDetailResponse.productDetail.attGrpId)
                // Await all the deferred results
                awaitAll(
                    getRealTimeOrder, getRecommendItems, getHistoryItems
                )
                // Reached only after all three deferreds finish. Each of them catches its own
                // exceptions and falls back to an empty list, so one failed source does not make
                // awaitAll throw.
                _loading.value = false

            }
        }
    }


    private fun naviCollectHistoryItemClick(productId: String) {

        val memberId: String? = GrlSharedInfoManager.getAppMemberId()
        val lowConfig = configRepository.getLowConfig()

        // The kcode is the value with dtlNo K_CODE inside the config item keyed APP_CONFIG. A
        // missing config, item or value at any step gives an empty string.
        val kcode =
            lowConfig?.let { item -> item.items.firstOrNull { it.key == APP_CONFIG } }
                     ?.let { data -> data.values.firstOrNull { it.dtlNo == K_CODE } }
                     ?.value ?: EMPTY_STRING

        // Without a kcode no browsing history is sent.
        if (kcode.isBlank()) {
            return
        }
        // The product's attGrpId is the token. A missing member id is sent as an empty string.
        val params = NaviPlusParams().copy(
            k = kcode,
            tmpl = 5,
            id = productId,
            uid = memberId ?: EMPTY_STRING
        )

        naviPlusRepository.naviCollectHistory(params)
    }

    /**
     * Fetches the history items based on the provided product ID.
     *
     * @param productId The ID of the product used to fetch the recommendations.
     */
    internal suspend fun getHistoryItems(productId: String) {
        withContext(Dispatchers.IO + Job()) {
            val naviItems = mutableListOf<NaviPlusItem>()
            try {
                val items = naviPlusRepository.fetchHistoryItems(
                    k = configRepository.getKcode(),
                    productId = productId,
                    tmpl = NaviPlusConstants.PRODUCT_DETAIL_HISTORY_TMPL
                )
                naviItems.addAll(items)
                _historyItems.value = naviItems

            } catch (e: Exception) {
                LogUtils.e(e.toString())
                _historyItems.value = emptyList()
            }
        }
    }

    /**
     * Fetches the recommendations based on the provided product ID.
     *
     * @param productId The ID of the product used to fetch the recommendations.
     */
    internal suspend fun getRecommendItems(productId: String) {
        withContext(Dispatchers.IO + Job()) {
            val naviItems = mutableListOf<NaviPlusItem>()
            try {
                val items = naviPlusRepository.fetchRecommendItems(
                    k = configRepository.getKcode(),
                    productId = productId,
                    tmpl = NaviPlusConstants.PRODUCT_DETAIL_RECOMMEND_TMPL
                )
                LogUtils.e("fetchRecommendItems: " + items.size)
                naviItems.addAll(items)
                _recommendProducts.value = naviItems

            } catch (e: Exception) {
                LogUtils.e(e.toString())
                _recommendProducts.value = emptyList()
            }
        }
    }

    /**
     * Sets the data for the image carousel products based on the provided product list image.
     *
     * @param productListImage The product list image data.
     */
    private fun setDataImageCarouselProducts(productListImage: ProductDetailListImage) {
        viewModelScope.launch {
            val data =
                ArrayList<ColorImages>()

            // Carousel order is style images, then color images, then other images. Only color
            // images keep a colorName.
            productListImage.styleImages.forEach { item ->
                data.add(
                    ColorImages(
                        thumbnailUrl = item.thumbnailUrl,
                        detailUrl = item.detailUrl,
                        colorName = EMPTY_STRING
                    )
                )
            }
            productListImage.colorImages.forEach { item ->
                data.add(
                    ColorImages(
                        thumbnailUrl = item.thumbnailUrl,
                        detailUrl = item.detailUrl,
                        colorName = item.colorName
                    )
                )
            }
            productListImage.otherImages.forEach { item ->
                data.add(
                    ColorImages(
                        thumbnailUrl = item.thumbnailUrl,
                        detailUrl = item.detailUrl,
                        colorName = EMPTY_STRING
                    )
                )
            }
            // Set inside a launched coroutine, so it can be published after _productInfo.
            _imageCarouselProducts.value = data
        }
    }

    private fun setDataProductListTags(listNununiTag: List<NununiTag>) {
        _productListTags.value = listNununiTag
    }

    private fun setDataTableSize(tableSizeData: List<List<String>>) {
        _tableSizeData.value = tableSizeData
    }

    private fun setDataVariations(listVariation: List<ProductVariation>) {
        if (listVariation.isEmpty()) {
            _listProductVariation.value = emptyList()
        } else {
            _listProductVariation.value = (groupByColorId(listVariation))
        }
    }

    private fun groupByColorId(colorItems: List<ProductVariation>): List<ProductVariationEntity> {
        // groupBy keeps the order in which each colorId first appears. Name and image come from
        // the first variation of that color, and there is one sizeVariations entry per variation.
        // For example, [A/S, A/M, B/S] gives A with 2 entries and B with 1.
        val distinctColorIds = colorItems.groupBy { it.colorId }
        return distinctColorIds.map { (key, value) ->
            ProductVariationEntity(
                colorId = key,
                colorNm = value.first().colorNm,
                colorImgUrl = value.first().colorImgUrl,
                sizeVariations = value.map { it.sizeVariations }
            )
        }
    }


    private fun getDataVideoVisumo(goodId: String) {
        // Cleared synchronously so the previous product's videos are not shown while the request
        // runs.
        _listVisumoVideo.value = emptyList()
        viewModelScope.launch {
            try {
                val param = VisumoVideoRequest(
                    itemGroupId = goodId, includesRelatedProducts = false, variationFlag = false
                )
                val dataVideo = productDetailRepository.fetchListVisumoVideo(param)
                if (dataVideo != null) {
                    // An empty video list leaves the current value untouched
                    if (dataVideo.data?.size != EMPTY_DATA_VISUMO) {
                        _listVisumoVideo.value = dataVideo.data ?: emptyList()
                    }
                } else {
                    _listVisumoVideo.value = emptyList()
                }
            } catch (e: Exception) {
                // Errors are only logged; the list keeps the empty value set above.
                Log.e("GET_VISUMO_API_ERROR", "Msg: ${e.message}")
            }
        }
    }

    /**
     * Fetches the real-time order.
     */
    internal suspend fun getRealtimeOrder() {
        try {
            val items: RealtimeOrderResponse = fetchRealTimeOrder()
            _realtimeProducts.value = items.entities
        } catch (e: Exception) {
            LogUtils.e(e.toString())
            _realtimeProducts.value = emptyList()
        }
    }

    /**
     * Get the real-time order at this time
     *
     * @return A [RealtimeOrderResponse] object product list
     */
    private suspend fun fetchRealTimeOrder(): RealtimeOrderResponse =
        withContext(Dispatchers.IO + Job()) {
            // Bridges the callback API into a suspend call. The continuation may be resumed only
            // once; a second resume throws IllegalStateException.
            suspendCoroutine { continuation ->
                grlRealtimeOrderGetUseCase.execute(object :
                    GrlRealtimeOrderGetLogic.GetRealtimeOrderCallback {
                    override fun onSuccess(response: RealtimeOrderResponse) {
                        continuation.resume(response)
                    }

                    override fun onFailure(errorMessage: String) {
                        // The failure message becomes the exception message, and getRealtimeOrder
                        // catches it and clears the list.
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
            }
        }

    fun addToCart(goodsNo: Int, count: Int) {
        viewModelScope.launch {
            val deferredAddToCart = async {
                try {
                    // call API  Add to cart
                    val response = cartRepository.fetchApiAddToCart(goodsNo, count)
                    // return data if API called is success
                    if (response != null) {
                        // A null response leaves both isAddCart and the error unchanged.
                        _isAddCart.value = true
                    }
                } catch (e: Exception) {
                    // expose the error message
                    _exceptionAddCart.value = e.message.toString()
                    // The add-to-cart loading flag is cleared here only on failure; on success it
                    // stays as it was.
                    _loadingWhenAddToCart.value = false
                }
            }

            // await api call is success or failure
            deferredAddToCart.await()
            // isAddCart and exceptionAddCart act as one-shot signals and are reset as soon as the
            // request completes.
            _isAddCart.value = false
            _exceptionAddCart.value = EMPTY_STRING
        }

    }

    /**
     * Handles the restock notice for a product.
     *
     * @param goodsNo The product number to set notification.
     */
    fun restockNotice(goodsNo: Int) {
        viewModelScope.launch {
            try {
                val response = favoriteRepository.fetchApiOnRestockFavorite(goodsNo)
                if (response != null) {
                    // status response api is success or exists
                    if (response.status == STATUS_SUCCESS || response.status == STATUS_EXISTS) {

                        // return status isRestockNotice is true
                        _isRestockNotice.value = true
                    }
                } else {
                    // Only a null response yields the generic EXCEPTION_ERROR text.
                    _exceptionRestockNotice.value = EXCEPTION_ERROR
                }
                // The restock call also clears the page-wide loading flag.
                _loading.value = false
            } catch (e: Exception) {
                Log.e("API_RESTOCK_NOTICE_ERROR", "Msg: ${e.message}")
                _exceptionRestockNotice.value = e.message.toString()
                _loading.value = false
            }
        }
        // Reset the restock notice state
        _exceptionRestockNotice.value = EMPTY_STRING
        _isRestockNotice.value = false

    }


    /**
     * get product detail based on the provided ID and an optional flag to determine if the ID is for a hinban.
     *
     * @param sku The ID of the product to retrieve. This could be either a regular product ID or a 品番 (hinban) depending on the [isHinban] parameter.
     * @param isHinban Optional parameter that indicates whether the provided [sku] is a 品番 (hinban). Defaults to false.
     */
    private suspend fun getProductDetail(
        sku: String, isHinban: Boolean = false
    ): ProductDetailResponse? {
        // The previous error is cleared before each attempt, so an old message never survives a
        // new load.
        _exceptionProductDetail.value = EMPTY_STRING
        if (!NetworkUtils.isNetworkAvailable()) {
            return null // Return null if network is not available
        }

        return try {
            // isHinban only chooses the endpoint; both responses are mapped the same way.
            val responseData = if (isHinban) productDetailRepository.fetchProductDetailHinban(sku)
            else productDetailRepository.fetchProductDetail(sku)

            return try {
                // A null response updates no flows and the earlier product state stays.
                responseData?.let {
                    // The setters run in this order. If one throws, the ones before it have
                    // already updated their flows, and null is still returned.
                    setDataImageCarouselProducts(responseData.productDetail.goodsImgs)
                    _productInfo.value = responseData.productDetail
                    setDataTableSize(responseData.productDetail.sizeCrt)
                    setDataProductListTags(responseData.productDetail.nununiTags)
                    setDataVariations(responseData.variations)
                }
                responseData
            } catch (e: Exception) {
                LogUtils.e(e.toString())
                _exceptionProductDetail.value = e.message.toString()
                return null // Return null if any other exception occurs
            }
        } catch (e: Exception) {
            LogUtils.e(e.toString())
            _exceptionProductDetail.value = e.message.toString()
            return null // Return null if any exception occurs
        }
    }

    /**
     * Reset data when user log in success.
     */
    fun resetDataLoginSuccess(listData: List<ProductVariationEntity>) {
        // Replaces the variation list with the caller's list as given, without regrouping.
        _listProductVariation.value = listData
    }

    fun showLoadingAddToCart() {
        _loadingWhenAddToCart.value = true
    }

    fun hideLoadingAddToCart() {
        _loadingWhenAddToCart.value = false
    }
}
