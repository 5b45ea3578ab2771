/*
 * Loads a product's detail and then its recommended items, and exposes the results to the UI
 * through read-only StateFlows. getProductDetailData drives the work: it fetches the detail
 * through getProductDetail and flags an empty result. Otherwise it waits for getRecommendItems,
 * using the detail's attGrpId, before clearing the loading flag. Failures are logged and show up
 * as an exception message or an empty recommendation list, not as thrown errors.
 */
package com.seldedex.ma2.custom.view.productDetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bz.grail.api.NaviPlusItem
import com.seldedex.ma2.api.model.productDetail.ProductDetailResponse
import com.seldedex.ma2.custom.repositories.ConfigRepository
import com.seldedex.ma2.custom.repositories.ConfigRepositoryImpl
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

/**
 * Each repository has a default, so the class can be built with no arguments, and callers can pass
 * other implementations.
 */
class AddCartViewModel(
    private val naviPlusRepository: NaviPlusRepository = NaviPlusRepositoryImpl(),
    private val configRepository: ConfigRepository = ConfigRepositoryImpl.getInstance(),
    private val productDetailRepository: ProductDetailRepository = ProductDetailRepositoryImpl()
) : ViewModel() {

    /**
     * Starts empty, and getRecommendItems replaces the whole list.
     */
    private var _recommendProducts = MutableStateFlow<List<NaviPlusItem>>(listOf())
    var recommendProducts: StateFlow<List<NaviPlusItem>> = _recommendProducts

    /**
     * Starts true, so observers see loading until getProductDetailData clears it.
     */
    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean>
        get() = _loading

    private var _isEmptyProductDetail = MutableStateFlow(false)
    var isEmptyProductDetail: StateFlow<Boolean> = _isEmptyProductDetail

    /**
     * Holds the last fetch error message; each getProductDetail call first resets it to an empty
     * string.
     */
    private var _exceptionProductDetail = MutableStateFlow(EMPTY_STRING)
    var exceptionProductDetail: StateFlow<String> = _exceptionProductDetail

    /**
     * isHinban chooses which repository lookup is used for goodsStkNo. With no network nothing is
     * fetched and only loading is cleared, so the other flows keep their values.
     */
    fun getProductDetailData(goodsStkNo: String, isHinban: Boolean = false) {
        if (NetworkUtils.isNetworkAvailable()) {

            viewModelScope.launch {

                _loading.value = true

                val productResponse = getProductDetail(goodsStkNo, isHinban)

                val productDetail = productResponse?.productDetail
                // A null response (offline, exception or nothing returned) and a missing
                // productDetail both end here, so recommendations are skipped.
                if (productDetail == null) {
                    // No product detail in the response
                    _isEmptyProductDetail.value = true
                    _loading.value = false
                    return@launch
                }

                // Waiting here keeps loading true until the recommendations have been stored or
                // cleared.
                listOf(
                    async { getRecommendItems(productDetail.attGrpId) }
                ).awaitAll()

                _loading.value = false
            }
        } else {
            _loading.value = false
        }
    }


    internal suspend fun getRecommendItems(productId: String) {
        // The repository calls run on the IO dispatcher.
        withContext(Dispatchers.IO + Job()) {
            try {
                val items = ArrayList<NaviPlusItem>()
                val kcode: String = configRepository.getKcode()
                items.addAll(
                    naviPlusRepository.fetchRecommendItems(
                        kcode, productId, NaviPlusConstants.PRODUCT_DETAIL_CART_RECOMMEND_TMPL
                    ).run {
                        LogUtils.e("fetchRecommendItems: " + this.size)
                        return@run this
                    }
                )
                // This replaces any earlier recommendations rather than adding to them.
                _recommendProducts.value = items
            } catch (e: Exception) {
                LogUtils.e(e.toString())
                // On any failure the list is cleared, so earlier recommendations are not left
                // showing.
                _recommendProducts.value = emptyList()
            }
        }
    }

    private suspend fun getProductDetail(
        sku: String,
        isHinban: Boolean = false,
    ): ProductDetailResponse? {
        _exceptionProductDetail.value = EMPTY_STRING
        // A null return here makes the caller mark the detail as empty.
        if (!NetworkUtils.isNetworkAvailable()) {
            return null
        }

        try {
            val productResponse: ProductDetailResponse? =
                if (isHinban) {
                    productDetailRepository.fetchProductDetailHinban(sku)
                } else {
                    productDetailRepository.fetchProductDetail(sku)
                }
            return productResponse
        } catch (e: Exception) {
            LogUtils.e(e.toString())
            // If the exception has no message, this stores the text "null".
            _exceptionProductDetail.value = e.message.toString()
            return null
        }
    }

    companion object {
        const val EMPTY_STRING = ""
    }
}
