/*
 * Holds cart, category-tree and configuration state for screens, exposing each piece as a
 * read-only StateFlow backed by a private MutableStateFlow. Cart methods call the cart repository
 * inside viewModelScope and, after an update or delete succeeds, reload the mini cart through
 * getDataCart so count, price and products are refreshed together. Category loads fill
 * _allCategory, _productListCategory and _rankingCategory, which the synchronous lookup methods
 * then search by display numbers and their DEFAULT_LENGTH-character parent prefixes. getConfigs
 * must run before the methods that read _lowConfig, while itemRecommendClick and getItemRanking
 * read the config repository directly.
 */
package com.seldedex.ma2.app

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bz.grail.api.ConfigItem
import bz.grail.api.ConfigItemResponse
import bz.grail.api.ConfigItemsResponse
import bz.grail.api.searchGoods.Category1
import bz.grail.api.searchGoods.Category2
import bz.grail.api.searchGoods.CategoryList
import bz.grail.params.NaviPlusParams
import com.seldedex.ma2.api.model.cart.CartProduct
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.enums.HighConfig
import com.seldedex.ma2.custom.repositories.CartRepository
import com.seldedex.ma2.custom.repositories.CartRepositoryImpl
import com.seldedex.ma2.custom.repositories.CategoryRepository
import com.seldedex.ma2.custom.repositories.CategoryRepositoryImpl
import com.seldedex.ma2.custom.repositories.ConfigRepository
import com.seldedex.ma2.custom.repositories.ConfigRepositoryImpl
import com.seldedex.ma2.custom.repositories.NaviPlusRepository
import com.seldedex.ma2.custom.repositories.NaviPlusRepositoryImpl
import com.seldedex.ma2.utils.NetworkUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Repositories are constructor parameters with defaults, so callers can substitute their own
 * implementations; the navi-plus one is constructed per view model rather than obtained through
 * getInstance.
 */
class SharedViewModel(
    private val categoryRepository: CategoryRepository = CategoryRepositoryImpl.getInstance(),
    private val configRepository: ConfigRepository = ConfigRepositoryImpl.getInstance(),
    private val cartRepository: CartRepository = CartRepositoryImpl.getInstance(),
    private val naviPlusRepository: NaviPlusRepository = NaviPlusRepositoryImpl(),
) : ViewModel() {

    /**
     * Config item keys, detail numbers and category display numbers used for lookups;
     * DEFAULT_LENGTH is the prefix length that identifies a parent category inside a longer
     * display number, and CATEGORY_ALL is the label placed at index 0 of every spinner name list
     * built here.
     */
    companion object {
        const val KEY_POPULAR_KEYWORD = "40063"
        const val EMPTY_STRING = ""
        const val DEFAULT_LENGTH = 9
        const val CATEGORY_ALL = "すべて"
        const val KEY_SLIDE_MENU = "40064"
        const val K_CODE = "2"
        const val APP_CONFIG = "10023"
        const val ITEM_RANKING = "itemRanking"
        const val KEY_CATEGORY1_NAME = "KEY_CATEGORY1_NAME"
        const val KEY_CATEGORY2_NAME = "KEY_CATEGORY2_NAME"
        const val PRODUCT_LIST = "001"
        const val PRODUCT_LIST_CATEGORY = "001002"
        const val RANKING_CATEGORY = "001001004"
        const val PRODUCT_TYPE = "001001"
    }

    private val _listCartProducts = MutableStateFlow<List<CartProduct>>(emptyList())
    var listCartProducts: StateFlow<List<CartProduct>> = _listCartProducts

    private val _listKeywordPopular = MutableStateFlow<List<ConfigItem>>(emptyList())
    var listKeywordPopular: StateFlow<List<ConfigItem>> = _listKeywordPopular

    private val _productListCategory = MutableStateFlow<List<CategoryList>>(emptyList())
    var productListCategory: StateFlow<List<CategoryList>> = _productListCategory

    private val _allCategory = MutableStateFlow<List<Category1>>(emptyList())
    var allCategory: StateFlow<List<Category1>> = _allCategory

    /**
     * Null means the ranking tree has not been set yet; getPositionSpinnerRanking suspends on this
     * until a non-null list arrives, and the offline branch of getItemsCategory leaves it null.
     */
    private val _rankingCategory = MutableStateFlow<List<CategoryList>?>(null)

    private val _cartTotalCount = MutableStateFlow(0)
    var cartTotalCount: StateFlow<Int> = _cartTotalCount

    private val _cartTotalPrice = MutableStateFlow(0)
    var cartTotalPrice: StateFlow<Int> = _cartTotalPrice

    private val _exceptionCart = MutableStateFlow(EMPTY_STRING)
    var exceptionCart: StateFlow<String> = _exceptionCart

    private val _exceptionDeleteCart = MutableStateFlow(EMPTY_STRING)
    var exceptionDeleteCart: StateFlow<String> = _exceptionDeleteCart

    /**
     * Starts true, so observers treat the cart as loading until a cart call clears it.
     */
    private val _loading = MutableStateFlow(true)
    var loading: StateFlow<Boolean> = _loading

    /**
     * Both config snapshots stay null until getConfigs copies them from the repository.
     */
    private val _highConfig = MutableStateFlow<ConfigItemsResponse?>(null)
    val highConfig: StateFlow<ConfigItemsResponse?> = _highConfig

    private val _lowConfig = MutableStateFlow<ConfigItemsResponse?>(null)
    val lowConfig: StateFlow<ConfigItemsResponse?> = _lowConfig

    /**
     * get data cart
     */
    fun getDataCart(callback: () -> Unit = {}) {
        // When offline nothing changes and callback is not invoked; otherwise callback runs after
        // the coroutine finishes, whether the fetch succeeded, returned null or threw.
        if (!NetworkUtils.isNetworkAvailable()) return
        _loading.value = true
        viewModelScope.launch {
            try {
                val listCart = cartRepository.fetchApiGetListMiniCart()
                // A null response and an exception both fall back to the locally held cart through
                // getDefaultDataCart, and every path clears _loading.
                if (listCart != null) {
                    _listCartProducts.value = listCart.goods
                    _cartTotalCount.value = listCart.totalCount
                    _cartTotalPrice.value = listCart.totalPrice
                    _loading.value = false
                } else {
                    getDefaultDataCart()
                    _loading.value = false
                }
            } catch (e: Exception) {
                Log.e("GET_CART_API_ERROR", "Msg: ${e.message}")
                getDefaultDataCart()
                _loading.value = false
            }
            callback()
        }
    }

    /**
     * Reads the repository's stored cart separately for each field; if it is null the list becomes
     * empty and count and price become 0.
     */
    private fun getDefaultDataCart() {
        _listCartProducts.value = cartRepository.getDataCart()?.goods ?: listOf()
        _cartTotalCount.value = cartRepository.getDataCart()?.totalCount ?: 0
        _cartTotalPrice.value = cartRepository.getDataCart()?.totalPrice ?: 0
    }

    /**
     * Update cart
     */
    fun updateCart(seq: Int, count: Int) {
        // Offline, only the product list is emptied; count and price keep their previous values.
        if (!NetworkUtils.isNetworkAvailable()) {
            _listCartProducts.value = listOf()
            return
        }
        viewModelScope.launch {
            try {
                val result = cartRepository.fetchApiUpdateMiniCart(seq, count)
                // The returned count is shown at once, then getDataCart reloads products and
                // price; a null result changes nothing.
                if (result != null) {
                    _cartTotalCount.value = result.totalCount
                    getDataCart()
                }
            } catch (e: Exception) {
                Log.e("UPDATE_CART_API_ERROR", "Msg: ${e.message}")
                _exceptionDeleteCart.value = e.message.toString()
            }
        }
        // Runs as soon as launch returns, clearing the previous message, so the same failure text
        // set again later is a new value for the StateFlow and reaches collectors.
        _exceptionDeleteCart.value = EMPTY_STRING
    }

    /**
     * delete item cart
     */
    fun deleteCartItem(seq: Int) {
        // There is no network check here; _loading is cleared directly on a null result or an
        // exception, and on success it is left to the getDataCart reload.
        _loading.value = true
        viewModelScope.launch {
            try {
                val result = cartRepository.fetchApiDeleteCart(seq)
                if (result != null) {
                    _cartTotalCount.value = result.totalCount
                    // GET MINI CART AGAIN
                    getDataCart()
                } else {
                    _loading.value = false
                }
            } catch (e: Exception) {
                Log.e("DELETE_CART_API_ERROR", "Msg: ${e.message}")
                _loading.value = false
                _exceptionCart.value = e.message.toString()
            }
        }
        // Same clearing pattern as in updateCart, applied to _exceptionCart.
        _exceptionCart.value = EMPTY_STRING
    }

    /**
     * reset cart data
     */
    fun resetDataCart() {
        cartRepository.resetDataCart()
        // Count, total price and list are all reset here.
        _cartTotalCount.value = 0
        _cartTotalPrice.value = 0
        _listCartProducts.value = emptyList()
    }

    /**
     * get popular keyword
     */
    fun getKeywordPopular() {
        // Does nothing when getConfigs has not run or the key is missing, leaving any earlier
        // keyword list in place.
        _lowConfig.value?.let { configItemsResponse ->
            val response = configItemsResponse.items.firstOrNull { it.key == KEY_POPULAR_KEYWORD }
            response?.let {
                _listKeywordPopular.value = it.values
            }
        }
    }

    /**
     * get all category
     */
    fun getAllItemsCategory() {
        // Offline clears the list synchronously and an exception inside the coroutine does the
        // same, while an empty response keeps whatever was loaded before.
        if (!NetworkUtils.isNetworkAvailable()) {
            _allCategory.value = emptyList()
            return
        }
        viewModelScope.launch {
            try {
                val categoryList = categoryRepository.fetchAllCategory()
                if (categoryList.isNotEmpty()) {
                    // Each Category1 gets a synthetic first Category2 whose code is the Category1
                    // code itself, so picking it selects the whole parent; for example a parent
                    // with children A and B becomes [synthetic, A, B]. copy builds a new Category1
                    // with only category2List replaced.
                    val modifiedAllCategory = categoryList.map { category ->
                        val modifiedCategory2List = category.category2List.orEmpty().toMutableList()
                        val category2 = Category2(
                            "すべての${category.category1Name.orEmpty()}",
                            category.category1Code,
                            1,
                            emptyList()
                        )
                        modifiedCategory2List.add(0, category2)
                        category.copy(category2List = modifiedCategory2List)
                    }
                    _allCategory.value = modifiedAllCategory
                }
            } catch (e: Exception) {
                // use default value
                _allCategory.value = emptyList()
            }
        }
    }

    /**
     * Get category name from result search
     */
    fun getCategoryName(displayNo: String): Map<String, String?> {
        // Example: '001002003004' gives code '001002003'; anything shorter than nine characters
        // gives an empty code, which matches no Category1 unless one has an empty code, so both
        // names come back null.
        val code = if (displayNo.length >= DEFAULT_LENGTH) displayNo.take(DEFAULT_LENGTH) else EMPTY_STRING
        val category1 = _allCategory.value.firstOrNull { it.category1Code.equals(code) }
        var category1Name: String? = null
        val category2Name = category1?.let {
            category1Name = it.category1Name?.replace(" ", "")
            // An exactly nine-character displayNo denotes the parent itself, so the second name is
            // built from the space-stripped first name; longer values are looked up by exact code
            // among the children.
            if (displayNo.length == DEFAULT_LENGTH) {
                "すべての${category1Name}"
            } else {
                it.category2List?.firstOrNull { itemList2 ->
                    itemList2.category2Code.equals(displayNo)
                }?.category2Name?.replace(" ", "")
            }
        }
        return mapOf(
            KEY_CATEGORY1_NAME to category1Name,
            KEY_CATEGORY2_NAME to category2Name
        )
    }

    /**
     * Get category from dispNo of Category1
     */
    fun getSubCategory(displayNo: String): List<Category2> {
        // Returns the children, including the synthetic leading entry once getAllItemsCategory has
        // loaded data; an unknown code or an unloaded list gives an empty list.
        val value = _allCategory.value
        val findFirst = value.firstOrNull { it.category1Code.equals(displayNo) }
        return findFirst?.category2List ?: listOf()
    }

    fun getCategory1(displayNo: String): Category1? {
        return _allCategory.value.firstOrNull { it.category1Code.equals(displayNo) }
    }

    /**
     * get category for product list Type: 001
     */
    fun getItemsCategory() {
        if (!NetworkUtils.isNetworkAvailable()) {
            _productListCategory.value = emptyList()
            return
        }
        viewModelScope.launch {
            try {
                // The response is walked as a tree: the top-level node PRODUCT_LIST, then its
                // child PRODUCT_LIST_CATEGORY whose children become the product list categories,
                // and its child PRODUCT_TYPE whose child RANKING_CATEGORY supplies the ranking
                // categories.
                val categorys = categoryRepository.fetchItemCategory()
                if (categorys.isNotEmpty()) {
                    val categoryProducts = categorys.filter { it.dispNo.equals(PRODUCT_LIST) }
                    // first() throws if no top-level node equals PRODUCT_LIST; the catch below
                    // then empties both the product and ranking lists.
                    val categoryList = categoryProducts.first().subDisplayList?.filter {
                        it.dispNo.equals(PRODUCT_LIST_CATEGORY)
                    }
                    val rankingList = categoryProducts.first().subDisplayList?.filter {
                        it.dispNo.equals(PRODUCT_TYPE)
                    }
                    if (categoryList?.isNotEmpty() == true) {
                       _productListCategory.value = categoryList.first().subDisplayList ?: emptyList()
                    }
                    if (rankingList?.isNotEmpty() == true) {
                        val categoryItemLst = rankingList.first().subDisplayList
                        val rankingData = categoryItemLst?.filter {
                            it.dispNo.equals(RANKING_CATEGORY)
                        }
                        if (rankingData?.isNotEmpty() == true) {
                            // Ranking children go to both the flow and the repository cache; a
                            // missing node at any level leaves the previous ranking value, which
                            // may still be null.
                            rankingData.first().subDisplayList?.let {
                                _rankingCategory.value = it
                                // save to cache
                                categoryRepository.setDataCategory(it)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // use default value
                _productListCategory.value = emptyList()
                // Setting an empty list rather than null also releases any caller waiting in
                // getPositionSpinnerRanking.
                _rankingCategory.value = emptyList()
            }
        }
    }

    /**
     * get name category from categoryProduct
     */
    fun getDataCategoryProductList(): List<String> {
        // Names line up with spinner positions shifted by one: index 0 is CATEGORY_ALL and
        // _productListCategory[i] sits at i + 1.
        val categories = mutableListOf<String>()
        categories.add(CATEGORY_ALL)
        if (_productListCategory.value.isNotEmpty()) {
            for (itemCategory in _productListCategory.value) {
                categories.add(itemCategory.dispNm)
            }
        }
        return categories
    }

    /**
     * Get position spinner when searching by category
     */
    fun getPositionSpinnerCategory(displayNo: String): List<Int> {
        val listResultPosition = mutableListOf<Int>()
        // Example: '001002003004' splits into parent '001002003' at index i and the exact child at
        // index j, giving [i, j], or just [i] if the child is absent; a value of nine characters
        // or fewer yields [i] for an exact match. An unknown parent gives an empty list, and
        // indices are into _productListCategory with no CATEGORY_ALL offset.
        if (displayNo.length > DEFAULT_LENGTH) {
            val parent = displayNo.substring(0, DEFAULT_LENGTH)
            val parentItem = _productListCategory.value.firstOrNull { it.dispNo.equals(parent) }
            parentItem?.let {
                listResultPosition.add(_productListCategory.value.indexOf(it))
                parentItem.subDisplayList?.firstOrNull { it1 ->
                    it1.dispNo.equals(displayNo)
                }?.let { it2 ->
                    listResultPosition.add(parentItem.subDisplayList.indexOf(it2))
                }
            }
        } else {
            val parentItem = _productListCategory.value.firstOrNull { it.dispNo.equals(displayNo) }
            parentItem?.let {
                listResultPosition.add(_productListCategory.value.indexOf(it))
            }
        }
        return listResultPosition
    }

    /**
     * get category ranking
     */
    fun getNameCategoryRanking(): List<String> {
        val categoryRankingNames = mutableListOf<String>()
        categoryRankingNames.add(CATEGORY_ALL)
        // Empty or unloaded ranking data still yields a one-element list holding CATEGORY_ALL.
        if(_rankingCategory.value?.isNotEmpty() == true) {
            _rankingCategory.value?.let { categories ->
                for (category in categories) {
                    categoryRankingNames.add(category.dispNm)
                }
            }
        }
        return categoryRankingNames
    }

    /**
     * Returns the ranking list without suspending, empty before it is loaded, unlike
     * getPositionSpinnerRanking which waits.
     */
    fun getDataCategoryRanking(): List<CategoryList> = _rankingCategory.value ?: listOf()

    /**
     * get sub category ranking names
     */
    fun getSubCategoryRanking(position: Int): List<String> {
        val subCategoryRankingNames = mutableListOf<String>()
        subCategoryRankingNames.add(CATEGORY_ALL)
        // position indexes _rankingCategory directly with no CATEGORY_ALL offset; an out-of-range
        // position, or a node without children, gives only CATEGORY_ALL.
        _rankingCategory.value?.getOrNull(position)?.subDisplayList?.let { subCategories ->
            for (subCategory in subCategories) {
                subCategoryRankingNames.add(subCategory.dispNm)
            }
        }
        return subCategoryRankingNames
    }

    /**
     * get position spinner
     */
    suspend fun getPositionSpinnerRanking(displayNo: String): List<Int> {
        val listResultPosition = mutableListOf<Int>()
        // Values of nine characters or fewer return an empty list without waiting; longer ones
        // suspend until _rankingCategory is non-null.
        if(displayNo.length <= DEFAULT_LENGTH) return listResultPosition
        _rankingCategory.filterNotNull().first().let { items ->
            val parent = items.firstOrNull { it.dispNo.equals(displayNo) }
            // A top-level match gives [i]; otherwise every parent's children are searched and each
            // hit appends a [parent index, child index] pair, so a code present under two parents
            // yields four numbers.
            parent?.let {
                listResultPosition.add(items.indexOf(parent))
            }
            if(listResultPosition.isEmpty()) {
                for (item in items) {
                    val subDisplayList = item.subDisplayList
                    subDisplayList?.firstOrNull { it.dispNo.equals(displayNo) }?.let {
                        listResultPosition.add(items.indexOf(item))
                        listResultPosition.add(subDisplayList.indexOf(it))
                    }
                }
            }
        }
        return listResultPosition
    }

    /**
     * Get Config
     */
    fun getConfigs() {
        // Copies the repository's current configs synchronously; getKeywordPopular,
        // getDataSlideMenuHome and getPositionSlideMenu see nothing until this has run.
        val configs = configRepository.getHighConfig()
        val lowConfigs = configRepository.getLowConfig()
        _highConfig.value = configs
        _lowConfig.value = lowConfigs
    }

    /**
     * Get data config Slide Menu home
     */
    fun getDataSlideMenuHome(): List<ConfigItem> {
        // A missing config or key returns an empty list instead of null.
        val data = _lowConfig.value?.let { config ->
            config.items.firstOrNull { it.key.equals(KEY_SLIDE_MENU) }?.values?.sortedBy { it.dtlNo }
        }
        return data ?: emptyList()
    }

    /**
     * get position by code
     */
    fun getPositionSlideMenu(displayNo: String): Int? {
        // listSlideMenu has the same order as getDataSlideMenuHome, so the returned value is a
        // position in that list.
        val listSlideMenu = _lowConfig.value?.let { config ->
            config.items.firstOrNull { it.key.equals(KEY_SLIDE_MENU) }?.values?.sortedBy { it.dtlNo }
        }
        val slideMenuItem = _lowConfig.value?.let {
            it.items.firstOrNull { it.key.equals(KEY_SLIDE_MENU) }?.values?.firstOrNull {
                // The item whose exp contains the 9-character prefix (a shorter displayNo whole) is
                // searched in the unsorted values.
                it.exp.contains(displayNo.take(DEFAULT_LENGTH))
            }
        }
        // Null when the config or key is absent; -1 when no item matches, because indexOf finds no
        // null entry in a list of config items.
        return listSlideMenu?.indexOf(slideMenuItem)
    }

    /**
     * Log click event of recommended item
     * attGrpId
     * tmpl Int
     */
    fun itemRecommendClick(attGrpId: String, tmpl: Int) {
        // Reads the low config straight from the repository, so this works even if getConfigs was
        // never called.
        val cidValue = CustomUtility.cidValue()
        val lowConfig = configRepository.getLowConfig()
        var attGrpId1 = EMPTY_STRING
        lowConfig?.let {
            val configItem = it.items.firstOrNull { config -> config.key.equals(APP_CONFIG) }
            val kCode = configItem?.values?.firstOrNull { value -> value.dtlNo.equals(K_CODE) }
            kCode?.let { item ->
                attGrpId1 = item.value
            }
        }
        // No click is sent when the APP_CONFIG item, its K_CODE entry, or that entry's value is
        // missing or blank.
        if (attGrpId1.isBlank()) return
        val naviPlusParams = NaviPlusParams(
            k = attGrpId1,
            tmpl = tmpl,
            id = attGrpId,
            cid = cidValue
        )
        // The caller's attGrpId is sent as id, while k carries the value read from config.
        naviPlusRepository.recommendItemClick(naviPlusParams)
    }

    fun getItemRanking(): List<ConfigItem> {
        // Returns the values under ITEM_RANKING from the repository's low config, or an empty list
        // when either is absent.
        val lowConfig = configRepository.getLowConfig()
        return lowConfig?.let {
            it.items.firstOrNull { configItem ->
                configItem.key.equals(ITEM_RANKING)
            }?.values
        } ?: emptyList()
    }

    /**
     * get promotion string
     */
    fun getPromotionString(config: ConfigItemsResponse): String? {
        // Each flag or amount is the first value of its config item; a missing item counts as
        // false or as no amount.
        val delvComFree = config.items.firstOrNull { it.key.equals(HighConfig.delvComFree.value) }
        val grantNovelty = config.items.firstOrNull { it.key.equals(HighConfig.grantNovelty.value) }
        val grantNoveltyAmount = config.items.firstOrNull { it.key.equals(HighConfig.grantNoveltyAmount.value) }
        val delvComFreeAmount = config.items.firstOrNull { it.key.equals(HighConfig.delvComFreeAmount.value) }

        // Branches are tested in order. Example: free delivery true and novelty true but no
        // novelty amount fails the first branch, fails the second because novelty is true, and
        // fails the rest because they need free delivery false, so the result is null.
        return when {
            isDelvComFree(delvComFree) &&
                    isGrantNovelty(grantNovelty) &&
                    hasGrantNoveltyAmount(grantNoveltyAmount) ->
                "ALL WEAR 送料無料 ｜ ノベルティキャンペーン中!!"

            isDelvComFree(delvComFree) &&
                    !isGrantNovelty(grantNovelty) ->
                "ALL WEAR 送料無料 !!"

            // With free delivery off and novelty on, the combined message needs both amounts; with
            // only the novelty amount the fifth branch applies instead.
            !isDelvComFree(delvComFree) &&
                    isGrantNovelty(grantNovelty) &&
                    hasDelvComFreeAmount(delvComFreeAmount) &&
                    hasGrantNoveltyAmount(grantNoveltyAmount) ->
                "￥${getValue(grantNoveltyAmount)}以上でノベルティ / ￥${getValue(delvComFreeAmount)}以上で送料無料"

            // Free delivery off, novelty off and a delivery amount present picks the
            // delivery-threshold message; without that amount the result is null.
            !isDelvComFree(delvComFree) &&
                    !isGrantNovelty(grantNovelty) &&
                    hasDelvComFreeAmount(delvComFreeAmount) ->
                "￥${getValue(delvComFreeAmount)}以上お買い上げで送料無料!!"

            !isDelvComFree(delvComFree) &&
                    isGrantNovelty(grantNovelty) &&
                    hasGrantNoveltyAmount(grantNoveltyAmount) ->
                "￥${getValue(grantNoveltyAmount)}以上お買い上げでノベルティプレゼント!!"

            else -> null
        }
    }

    private fun isDelvComFree(delv: ConfigItemResponse?): Boolean {
        // Only the exact lowercase string true counts; values such as TRUE or 1 are false.
        return delv?.values?.firstOrNull()?.value == "true"
    }

    private fun isGrantNovelty(grant: ConfigItemResponse?): Boolean {
        return grant?.values?.firstOrNull()?.value == "true"
    }

    private fun hasDelvComFreeAmount(delvAmount: ConfigItemResponse?): Boolean {
        // An empty string counts as no amount, the same as a missing item or value.
        return getValue(delvAmount)?.isNotEmpty() == true
    }

    private fun hasGrantNoveltyAmount(grantAmount: ConfigItemResponse?): Boolean {
        return getValue(grantAmount)?.isNotEmpty() == true
    }

    private fun getValue(item: ConfigItemResponse?): String? {
        return item?.values?.firstOrNull()?.value
    }
}
