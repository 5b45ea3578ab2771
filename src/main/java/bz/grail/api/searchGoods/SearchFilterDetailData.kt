package bz.grail.api.searchGoods

/**
 * A choice of a search-filter list: the label shown and the value sent.
 */
data class SearchFilterDetailData(
        val name: String,
        val value: String
)
