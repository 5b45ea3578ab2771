/*
 * Holds two independent sets of facet-count search parameters as StateFlows: one for the keyword
 * and category filter and one for the tag filter. Setters replace a set by copying it. getData
 * chooses a set by isTag, modifyParam strips the fields that mode does not send, and getFacetCount
 * writes the response and its total into the matching goods and count flows, or writes an error
 * message into exceptionFacetCount. Size labels depend on getBaseSizes building a map from the low
 * config, which setDataSizes indexes by the first displayNo. Tag suggestions and popular tags come
 * from separate repository calls.
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.util.Log
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bz.grail.api.searchGoods.ConfigItem
import bz.grail.api.searchGoods.SearchFilterDetailData
import bz.grail.api.searchGoods.SearchGoodsResponse
import bz.grail.api.searchGoods.TagPopular
import bz.grail.logic.GrlSearchEngineLogic
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.SettingSystemAcquisitionKeyType
import com.seldedex.ma2.api.model.facetCount.RequestFacetCountParams
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.custom.repositories.ConfigRepository
import com.seldedex.ma2.custom.repositories.ConfigRepositoryImpl
import com.seldedex.ma2.custom.repositories.FacetCountRepository
import com.seldedex.ma2.custom.repositories.FacetCountRepositoryImpl
import com.seldedex.ma2.custom.repositories.SearchRepository
import com.seldedex.ma2.custom.repositories.SearchRepositoryImpl
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Every dependency is a constructor parameter with a default, so a caller can pass replacements;
 * the default search engine logic is built with the application context.
 */
class SearchFilterViewModel(
    private val facetCountRepository: FacetCountRepository = FacetCountRepositoryImpl(),
    private val searchRepository: SearchRepository = SearchRepositoryImpl.getInstance(),
    private val configRepository: ConfigRepository = ConfigRepositoryImpl.getInstance(),
    private val searchEngineLogic: GrlSearchEngineLogic = GrlSearchEngineLogic(MAApplication.self().applicationContext),
) : ViewModel() {

    /**
     * String flag values. updateParams compares functionType with INVENTORY_UNCHECKED, so "0"
     * rebuilds the keyword side and any other value rebuilds the tag side.
     */
    companion object {
        const val INVENTORY_CHECKED = "1"
        const val INVENTORY_UNCHECKED = "0"
        const val DISCOUNT_RECENT_TRUE = "1"
        const val DISCOUNT_RECENT_FALSE = "0"
    }

    /**
     * Outer job of the latest getData call. The fetch itself is launched directly in
     * viewModelScope rather than as a child of this job, so cancelling an in-flight request is
     * handled through facetCountFetchJobs.
     */
    private var facetCountJob: Job? = null
    // One count request per filter tab (keyed by isTag); the two tabs share this view model.
    private val facetCountFetchJobs = mutableMapOf<Boolean, Job>()

    /**
     * Last keyword-side facet response; it starts as an empty response so collectors never receive
     * null.
     */
    private var _searchGoods = MutableStateFlow(SearchGoodsResponse(null, null))
    var searchGoods: StateFlow<SearchGoodsResponse> = _searchGoods

    private var _tagSearchGoods = MutableStateFlow(SearchGoodsResponse(null, null))
    var tagSearchGoods: StateFlow<SearchGoodsResponse> = _tagSearchGoods
    /**
     * Popular tags from getTagInit, holding at most five entries.
     */
    private var _popularTag = MutableStateFlow<List<TagPopular>>(listOf())
    var popularTag: StateFlow<List<TagPopular>> = _popularTag

    /**
     * Declared internal, so code in the same module can replace the keyword-side parameters
     * directly without going through the update methods.
     */
    internal var _params = MutableStateFlow(RequestFacetCountParams())
    var params: StateFlow<RequestFacetCountParams> = _params
    internal var _tagParams = MutableStateFlow(RequestFacetCountParams())
    var tagParams: StateFlow<RequestFacetCountParams> = _tagParams

    /**
     * Total from the last keyword-side response, or 0 when the response has no attribute total.
     */
    private var _count = MutableStateFlow(0)
    var count: StateFlow<Int> = _count
    private var _tagCount = MutableStateFlow(0)
    var tagCount: StateFlow<Int> = _tagCount

    /**
     * Written with postValue, so observers receive the suggestion list on the main thread.
     */
    private var _tagSuggestResponse = MutableLiveData<List<String>>()
    var tagSuggestResponse: LiveData<List<String>> = _tagSuggestResponse

    /**
     * Maps each size key code from the SETTING_SIZE_KEY config to its ordered list of size items;
     * filled by getBaseSizes.
     */
    private var _baseSizeMap = MutableStateFlow<Map<String, List<ConfigItem>>>(emptyMap())
    var baseSizeMap: StateFlow<Map<String, List<ConfigItem>>> = _baseSizeMap

    /**
     * Size items for the current displayNo, chosen from baseSizeMap by setDataSizes.
     */
    private var _sizes: MutableStateFlow<List<ConfigItem>> = MutableStateFlow(listOf())
    var sizes: StateFlow<List<ConfigItem>> = _sizes

    // エラー時
    private var _exceptionFacetCount = MutableStateFlow("")
    /**
     * Message of the most recent fetch failure, cleared to "" when a fetch starts; a null
     * exception message is stored as the text "null".
     */
    val exceptionFacetCount: StateFlow<String> = _exceptionFacetCount

    /**
     * Reads only the keyword-side params, even in tag mode. Example: displayNo ["A","B"] gives
     * "A", and a null or empty list gives "".
     */
    fun getDisplayNoFromParam(): String {
        return if (params.value.displayNo.orEmpty().isEmpty()) {
            ""
        } else {
            params.value.displayNo?.first().orEmpty()
        }
    }

    /**
     * The async is awaited at once, so the call runs sequentially. Failures inside
     * fetchTagKeywordSuggest yield an empty list, so observers receive [] instead of nothing.
     */
    fun getDataTagSuggest(keyword: String) {
        viewModelScope.launch {
            val response = async { fetchTagKeywordSuggest(keyword) }
            _tagSuggestResponse.postValue(
                response.await()
            )
        }
    }

    /**
     * Rebuilds one side's parameters and resets the other side to defaults, so only one filter
     * mode is active at a time. With requestParams, most fields are copied from it, but displayNo
     * and keyword (keyword side) or tag (tag side) come from searchGoodsRequestParams. Without
     * requestParams, fixed defaults apply: limit 50, sort "01", page "1", group 0.
     */
    fun updateParams(
        searchGoodsRequestParams: RequestFacetCountParams,
        requestParams: RequestFacetCountParams?,
        functionType: String,
    ) {
        // The keyword and category side; the tag is cleared here because this side never sends
        // one.
        if (functionType == INVENTORY_UNCHECKED) {
            requestParams?.let {
                _params.apply {
                    with(it) {
                       // Inside with(it), the bare names read requestParams' fields. A null group
                       // becomes 0.
                       value = value.copy(
                            displayNo = searchGoodsRequestParams.displayNo,
                            limit = limit,
                            keywordSearch = searchGoodsRequestParams.keywordSearch,
                            isInventory = isInventory,
                            sort = sort,
                            page = page,
                            minPrice = minPrice,
                            maxPrice = maxPrice,
                            colorFilter = colorFilter,
                            sizeFilter = sizeFilter,
                            styleDisplay = styleDisplay,
                            keywordOperator = keywordOperator,
                            isResponseCategory = isResponseCategory,
                            tag = null,
                            goodsType = goodsType,
                            pType = pType,
                            group = group ?: 0,
                            orate = orate,
                            discountRecent = discountRecent,
                            discountRecentPeriod = it.discountRecentPeriod,
                        )
                    }
                }
            } ?: run {
                // No request parameters, so every optional filter is cleared to null.
                _params.apply {
                    value = value.copy(
                        displayNo = searchGoodsRequestParams.displayNo,
                        limit = 50,
                        keywordSearch = searchGoodsRequestParams.keywordSearch,
                        isInventory = null,
                        sort = "01",
                        page = "1",
                        minPrice = null,
                        maxPrice = null,
                        colorFilter = null,
                        sizeFilter = null,
                        styleDisplay = null,
                        keywordOperator = null,
                        isResponseCategory = null,
                        tag = null,
                        goodsType = null,
                        pType = null,
                        group = 0,
                        orate = null,
                        discountRecent = null,
                        discountRecentPeriod = null,
                    )
                }
            }
            // Resets the tag side so stale tag filters do not survive a switch to keyword search.
            _tagParams.apply {
                value = RequestFacetCountParams().getParamsDefault()
            }
        } else {
            requestParams?.let {
                _tagParams.apply {
                    with(it) {
                        // This copy does not touch sizeFilter, goodsType or pType, so they keep
                        // their previous tag-side values; modifyParam nulls them before any tag
                        // request.
                        value = value.copy(
                            displayNo = null,
                            limit = limit,
                            keywordSearch = null,
                            isInventory = isInventory,
                            sort = sort,
                            page = page,
                            minPrice = minPrice,
                            maxPrice = maxPrice,
                            colorFilter = colorFilter,
                            styleDisplay = styleDisplay,
                            keywordOperator = keywordOperator,
                            isResponseCategory = isResponseCategory,
                            tag = searchGoodsRequestParams.tag,
                            group = group ?: 0,
                            orate = orate,
                            discountRecent = discountRecent,
                            discountRecentPeriod = it.discountRecentPeriod,
                        )
                    }
                }
            } ?: run {
                _tagParams.apply {
                    value = value.copy(
                        displayNo = null,
                        limit = 50,
                        keywordSearch = null,
                        isInventory = null,
                        sort = "01",
                        page = "1",
                        minPrice = null,
                        maxPrice = null,
                        colorFilter = null,
                        styleDisplay = null,
                        keywordOperator = null,
                        isResponseCategory = null,
                        tag = searchGoodsRequestParams.tag,
                        group = 0,
                        orate = null,
                        discountRecent = null,
                        discountRecentPeriod = null,
                    )
                }
            }
            // Resets the keyword side so its displayNo and keyword do not survive a switch to tag
            // search.
            _params.apply {
                value = RequestFacetCountParams().getParamsDefault()
            }
        }
    }

    /**
     * A null response is replaced by an empty one, keeping the flow non-null.
     */
    fun updateSearchGoods(searchGoodsResponse: SearchGoodsResponse?) {
        _searchGoods.apply {
            value = (searchGoodsResponse ?: SearchGoodsResponse(null, null))
        }
    }

    fun updateTagSearchGoods(searchGoodsResponse: SearchGoodsResponse?) {
        _tagSearchGoods.apply {
            value = (searchGoodsResponse ?: SearchGoodsResponse(null, null))
        }
    }

    /**
     * Stores a single-element list; a null displayNo becomes [""], for which getDisplayNoFromParam
     * returns "".
     */
    fun updateDisplayNo(displayNo: String?) {
        _params.apply {
            value = value.copy(displayNo = listOf(displayNo ?: ""))
        }
    }

    /**
     * The only setter that starts a fetch itself: the keyword is set first and then getData runs
     * for the keyword side.
     */
    fun updateKeyword(keyword: String?) {
        viewModelScope.launch {
            _params.apply {
                value = value.copy(
                    keywordSearch = keyword
                )
                getData()
            }
        }
    }

    /**
     * Strips one leading "#" and compares against the stored comma list by exact match. Example:
     * stored "red,blue" with "#blue" gives true, and "#blu" gives false.
     */
    fun hasTagParam(tag: String): Boolean {
        val helper: (String) -> String = { it.removePrefix("#") }
        val paramsTag: String? = _tagParams.value.tag
        val tag2 = helper(tag)

        return if (paramsTag.isNullOrEmpty())
            false
        else {
            val list = paramsTag.split(",")
            tag2 in list    // check contain
        }
    }

    /**
     * Compares against chip text exactly, including any "#"; children that are not Chips are
     * skipped.
     */
    fun hasTag(chipGroup: ChipGroup, label: String): Boolean {
        for (child in chipGroup.children) {
            if (child is Chip && child.text.toString() == label) {
                return true
            }
        }
        return false
    }

    fun hasSearchedTag(chipGroup: ChipGroup): Boolean {
        return chipGroup.childCount > 0
    }

    /**
     * Requires every child of the group to be a Chip, because each child is cast without a check.
     */
    fun getTags(chipGroup: ChipGroup): Array<String> {
        return (0 until chipGroup.childCount)
            .map { chipGroup.getChildAt(it) as Chip }
            .map { it.text.toString() }
            .toTypedArray()
    }

    /**
     * Duplicates are rejected before launching, and the current list is read before the launch.
     * Example: stored "a" with "#b" becomes "a,b"; an empty or null list becomes "b".
     */
    fun updateTag(tag: String) {
        if (hasTagParam(tag)) return
        val paramsTag = _tagParams.value.tag
        val addTag = tag.removePrefix("#")
        viewModelScope.launch {
            // append to the comma separated tag list
            _tagParams.value = _tagParams.value.copy(
                tag = if (paramsTag.isNullOrEmpty()) addTag else "$paramsTag,$addTag"
            )
        }
    }

    /**
     * Replaces the whole tag list, and spaces become commas. Only the first "#" is removed: "#a b"
     * becomes "a,b", but "#a #b" becomes "a,#b".
     */
    fun clearAndAddTag(tag: String) {
        val updateTag = tag
            .removePrefix("#")
            .replace(" ", ",")

        viewModelScope.launch {
            _tagParams.value = _tagParams.value.copy(tag = updateTag)
        }
    }

    /**
     * Removes exact matches only. Example: "a,b" minus "#a" gives "b"; removing the last tag
     * yields "", which is stored as null, so getData for tags then skips the request.
     */
    fun removeTag(tag: String) {
        viewModelScope.launch {
            val removeStr = tag.removePrefix("#")
            val newTag = _tagParams.value.tag
                ?.split(",")
                ?.filter { it != removeStr }
                ?.joinToString(",")
            _tagParams.value = _tagParams.value.copy(
                tag = if (newTag.isNullOrEmpty()) null else newTag
            )
        }
    }

    /**
     * An empty color string is normalised to null so no empty filter is sent.
     */
    fun updateColor(color: String?, isTag: Boolean = false) {
        viewModelScope.launch {
            val colorFilter = if (color.isNullOrEmpty()) null else color
            if (isTag) {
                _tagParams.value = _tagParams.value.copy(colorFilter = colorFilter)
            } else {
                _params.value = _params.value.copy(colorFilter = colorFilter)
            }
        }
    }

    /**
     * Changes only the keyword side; tag requests never carry a size filter because modifyParam
     * clears it.
     */
    fun updateSize(size: String?) {
        viewModelScope.launch {
            _params.apply {
                value = value.copy(
                    sizeFilter = if (size.isNullOrEmpty()) null else size
                )
            }
        }
    }

    /**
     * Set on the keyword side only; modifyParam clears goodsType for tag requests.
     */
    fun updateGoodsType(goodsType: Int?) {
        _params.apply {
            value = value.copy(goodsType = goodsType)
        }
    }

    /**
     * Set on the keyword side only; modifyParam clears pType for tag requests.
     */
    fun updatePType(pType: Int?) {
        _params.apply {
            value = value.copy(pType = pType)
        }
    }

    fun updateOrate(orate: Int?, isTag: Boolean = false) {
        if (isTag) {
            _tagParams.apply {
                value = value.copy(orate = orate)
            }
        } else {
            _params.apply {
                value = value.copy(orate = orate)
            }
        }
    }

    /**
     * The text is parsed to an Int: "1" gives 1, and non-numeric text or null gives null.
     */
    fun updateDiscountRecent(discountRecent: String?, isTag: Boolean = false) {
        if (isTag) {
            _tagParams.apply {
                value = value.copy(discountRecent = discountRecent?.toIntOrNull())
            }
        } else {
            _params.apply {
                value = value.copy(discountRecent = discountRecent?.toIntOrNull())
            }
        }
    }

    /**
     * The text is parsed with toIntOrNull, so "1000" gives 1000 while "1,000" or "" give null and
     * clear the bound.
     */
    fun updatePriceRangeMin(priceRangeMin: String?, isTag: Boolean) {
        viewModelScope.launch {
            if (isTag) {
                _tagParams.value = _tagParams.value.copy(minPrice = priceRangeMin?.toIntOrNull())
            } else {
                _params.value = _params.value.copy(minPrice = priceRangeMin?.toIntOrNull())
            }
        }
    }

    fun updatePriceRangeMax(priceRangeMax: String?, isTag: Boolean) {
        viewModelScope.launch {
            if (isTag) {
                _tagParams.value = _tagParams.value.copy(maxPrice = priceRangeMax?.toIntOrNull())
            } else {
                _params.value = _params.value.copy(maxPrice = priceRangeMax?.toIntOrNull())
            }
        }
    }

    /**
     * Stored as given, so the INVENTORY constants or null are passed straight into the request.
     */
    fun updateIsInventory(isInventory: String?, isTag: Boolean = false) {
        if (isTag) {
            _tagParams.apply {
                value = value.copy(isInventory = isInventory)
            }
        } else {
            _params.apply {
                value = value.copy(isInventory = isInventory)
            }
        }
    }

    /**
     * Unlike updateParams, a null group is kept as null here instead of becoming 0.
     */
    fun updateHowToDisplay(group: Int?, isTag: Boolean = false) {
        if (isTag) {
            _tagParams.apply {
                value = value.copy(group = group)
            }
        } else {
            _params.apply {
                value = value.copy(group = group)
            }
        }
    }

    fun updateSort(sort: String?, isTag: Boolean = false) {
        if (isTag) {
            _tagParams.apply {
                value = value.copy(sort = sort)
            }
        } else {
            _params.apply {
                value = value.copy(sort = sort)
            }
        }
    }

    /**
     * Only the keyword side is reset; the tag side keeps its values.
     */
    fun resetParam() {
        _params.apply {
            value = RequestFacetCountParams().getParamsDefault()
        }
    }

    fun resetTagParam() {
        _tagParams.apply {
            value = RequestFacetCountParams().getParamsDefault()
        }
    }

    /**
     * Cancels the previous outer job and reads displayNo from the keyword params in both modes.
     * getFacetCount returns as soon as it has launched its request, so setDataSizes runs without
     * waiting for the response; it depends only on params, not on the response.
     */
    fun getData(isTag: Boolean = false) {
        facetCountJob?.cancel()
        facetCountJob = viewModelScope.launch {
            val displayNo = getDisplayNoFromParam()
            if (isTag) {
                // Tag mode sends nothing while no tag is stored; removeTag and resetTagParam can
                // lead here.
                if (_tagParams.value.tag != null) async { getFacetCount(displayNo, modifyParam(isTag), isTag) }.await()
            } else {
                async { getFacetCount(displayNo, modifyParam(isTag), isTag) }.await()
            }
            setDataSizes()
        }
    }

    /**
     * Uses the current tag-side parameters unchanged as the request.
     */
    fun getPopularTag() {
        viewModelScope.launch {
            async { getTagInit(_tagParams.value) }.await()
        }
    }

    /**
     * Clears the error, then cancels only the previous request for the same mode, so a keyword
     * fetch and a tag fetch can run at the same time.
     */
    internal fun getFacetCount(displayNo: String, requestFacetCountParams: RequestFacetCountParams, isTag: Boolean) {
        _exceptionFacetCount.value = ""
        facetCountFetchJobs[isTag]?.cancel()
        facetCountFetchJobs[isTag] = viewModelScope.launch {
            try {
                val response = facetCountRepository.fetchFacetCount(displayNo, requestFacetCountParams)
                // Stops here if a newer request for the same mode cancelled this one, so a stale
                // response cannot overwrite newer results.
                ensureActive()
                // A null response leaves the goods and count flows unchanged.
                response?.let {
                    if (isTag) {
                        _tagSearchGoods.value = it
                        _tagCount.value = it.result?.attribute?.total ?: 0
                    } else {
                        _searchGoods.value = it
                        _count.value = it.result?.attribute?.total ?: 0
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _exceptionFacetCount.value = e.message.toString()
            }
        }
    }

    /**
     * Returns a copy without changing either flow. Tag requests drop the keyword, category, size
     * and type filters, and keyword requests drop the tag.
     */
    fun modifyParam(isTag: Boolean): RequestFacetCountParams {
        return if (isTag) {
            _tagParams.value.copy(
                displayNo = null,
                keywordSearch = null,
                sizeFilter = null,
                keywordOperator = null,
                goodsType = null,
                pType = null,
            )
        } else {
            _params.value.copy(
                tag = null
            )
        }
    }

    /**
     * Shares exceptionFacetCount with the facet fetches, and a later call does not cancel an
     * earlier one.
     */
    internal fun getTagInit(requestFacetCountParams: RequestFacetCountParams) {
        _exceptionFacetCount.value = ""
        viewModelScope.launch {
            try {
                val response = searchRepository.tagInit(requestFacetCountParams)
                response?.let {
                    _popularTag.value = it.result
                        ?.tag?.tagPopular?.take(5) ?: listOf()
                }
            } catch (e: Exception) {
                _exceptionFacetCount.value = e.message.toString()
            }
        }
    }

    /**
     * Each code is parsed as an Int and looked up in SearchFilterColorType; non-numeric or unknown
     * codes become "指定なし". Example: ["1","x"] gives the title for code 1, then "/指定なし".
     */
    fun convertColorNames(colorList: List<String>): String {
        val colorListInString = colorList.map { colorCode ->
            colorCode.toIntOrNull()?.let { code ->
                SearchFilterColorType.fromCode(code)?.title ?: "指定なし"
            } ?: "指定なし"
        }

        // join as a string with "/" separator
        return colorListInString.joinToString("/")
    }

    /**
     * Refreshes _sizes from the current displayNo first. Codes are matched on dtlNo, and unmatched
     * codes become "", so ["a","b"] with only "a" known gives "nameA/".
     */
    fun convertSizeNames(sizeList: List<String>): String {
        setDataSizes()
        val sizeListInString = sizeList.map { sizeCode ->
            val sizeName = _sizes.value.find { it.dtlNo == sizeCode }?.value ?: ""
            sizeName
        }

        return sizeListInString.joinToString("/")
    }

    /**
     * A null value or a value with no match in the detail list gives "指定なし".
     */
    fun getSearchFilterDetailNameByValue(detailType: SearchFilterDetailType, value: String?): String {
        return value?.let { detailType.list.find { it.value == value } }?.name
            ?: SearchFilterDetailData("指定なし", "").name
    }

    /**
     * A null value returns true only if some detail item has a null value.
     */
    fun hasSearchFilterDetailNameByValue(detailType: SearchFilterDetailType, value:String?): Boolean {
        return detailType.list.map { it.value }.contains(value)
    }

    /**
     * Bridges the callback API with suspendCoroutine and asks for 10 suggestions. The callback
     * must resume exactly once; without a resume the coroutine stays suspended. The extra Job()
     * detaches this block from the caller's job, and errors are logged and turned into an empty
     * list.
     */
    internal suspend fun fetchTagKeywordSuggest(keyword: String?) = withContext(Dispatchers.IO + Job()) {
        try {
            val result = suspendCoroutine<List<String>> { continuation ->
                searchEngineLogic.executeGettingTagSuggest(
                    keyword,
                    10,
                    null,
                    FetchTagKeywordSuggestCallback(continuation)
                )
            }
            result
        } catch (e: Exception) {
            Log.e("API_GET_TAG_ERROR", "Exception occurred: ${e.message}")
            listOf()
        }
    }

    /**
     * Splits each candidate name on spaces after removing a leading "#" and drops blanks. It then
     * removes tags already sent in the request meta and re-adds "#". Example: candidates "#a b"
     * and "#b c" with searched ["#a"] give ["#b","#c"].
     */
    fun getRelationTag(): List<String> {
        val relationTag = tagSearchGoods.value.result?.tag?.tagCand ?: return listOf()
        val uniqueRelationTag = relationTag.map { it.tagCandName }.filterNotNull()
        // toMutableSet removes duplicates while keeping first-seen order.
        var newRelationTag = uniqueRelationTag.map { it.removePrefix("#").split(" ") }.flatten().filter { !it.isBlank() }.toMutableSet()

        val searchedTag = tagSearchGoods.value.meta?.requestParams?.tag ?: emptyList()
        // map is used only for its side effect of removing searched tags from the set.
        searchedTag.map { newRelationTag.remove(it.removePrefix("#")) }
        return newRelationTag.map { "#$it"}.toList()
    }

    /**
     * Runs synchronously against the low config. SIZE_DETAIL supplies the known sizes. Each
     * SETTING_SIZE_KEY entry has "|"-separated size codes in exp and key codes in value. Example:
     * value "K1|K2" with exp "S|M" maps both K1 and K2 to [S, M]. Nothing changes when the config
     * or SETTING_SIZE_KEY is missing.
     */
    fun getBaseSizes() {
        val map = mutableMapOf<String, List<ConfigItem>>()
        val lowConfig = configRepository.getLowConfig()
        lowConfig?.let {
            val sizes =
                it.items
                    .find { config -> config.key == SettingSystemAcquisitionKeyType.SIZE_DETAIL.key }
                    ?.let { item ->
                        convertConfigList(item.values)
                    } ?: listOf()
            it.items.find { config -> config.key == SettingSystemAcquisitionKeyType.SETTING_SIZE_KEY.key }
                ?.let { item ->
                    item.values.forEach { keySetting ->
                        val configItems = keySetting.exp.split("|").map { sizeCd ->
                            sizes.firstOrNull { size -> size.value == sizeCd }?.prirSeq?.let { prirSeq ->
                                return@map ConfigItem(
                                    dtlNo = prirSeq,
                                    value = sizeCd,
                                    exp = "",
                                    prirSeq = prirSeq,
                                )
                            } ?: ConfigItem(
                                dtlNo = "",
                                value = sizeCd,
                                exp = "",
                                prirSeq = "",
                            )
                        }
                        keySetting.value.split("|").forEach { keyCd ->
                            map[keyCd] = configItems
                        }
                    }
                    // Assigned only when SETTING_SIZE_KEY exists; otherwise the previous map
                    // stays.
                    _baseSizeMap.value =
                        if (map.isEmpty()) emptyMap()
                        else map
                }
        }
    }

    /**
     * The key is the first nine characters of the first displayNo, so "123456789012" uses
     * "123456789". A missing key leaves the previous _sizes in place.
     */
    private fun setDataSizes() {
        val key = _params.value.displayNo?.firstOrNull()?.take(9) ?: ""
        val config = _baseSizeMap.value[key]
        config?.let {
            _sizes.value =
                if (it.isEmpty()) emptyList()
                else it
        }
    }

    /**
     * Splits on "/" and returns true when any current size value appears. Example: "S/M" with
     * sizes [M] gives true.
     */
    fun checkUsedSize(dispSizeList: String): Boolean {
        return _sizes.value.any { config ->
            config.value in dispSizeList.split("/")
        }
    }

    /**
     * Maps each dtlNo to its size value, dropping entries with no match; the inner lambda's title
     * is the size value, not the outer item.
     */
    fun getSizeTitle(list: List<String>): List<String> {
        val titles = mutableListOf<String>()
        list.forEach { title ->
            val item = _sizes.value.firstOrNull { config -> config.dtlNo == title }
            item?.value?.let { title ->
                titles.add(title)
            }
        }
        return titles
    }

    /**
     * Converts the engine's ConfigItem into the search ConfigItem field by field.
     */
    private fun convertConfigList(list: List<bz.grail.api.ConfigItem>): List<ConfigItem> {
        return list.map {
            ConfigItem(it.dtlNo, it.value, it.exp, it.prirSeq)
        }
    }

    fun getSendingValue(textView: TextView): String {
        return textView.text.toString()
    }

    /**
     * "a/b" gives [a,b], "a" gives [a], and "" gives the placeholder string resource. Empty
     * segments are kept, so "a/" gives ["a",""].
     */
    fun getArrayValue(textView: TextView): Array<String> {
        val text = textView.text.toString()
        return if (text.isNotEmpty() && text.contains("/")) {
            text.split("/").toTypedArray()
        } else if (text.isNotEmpty()) {
            arrayOf(text)

        } else {
            arrayOf(
                MAApplication.self().applicationContext.getString(
                    R.string.grl_search_filter_row_value
                )
            )
        }
    }
}
