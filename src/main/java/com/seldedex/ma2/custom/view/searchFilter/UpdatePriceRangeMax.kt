/*
 * Sets the maximum price on the tag or regular parameters, then reloads data for that mode.
 */
package com.seldedex.ma2.custom.view.searchFilter

/**
 * 価格の上限を設定する.
 */
internal class UpdatePriceRangeMax(
    private val isTag: Boolean,
    private val model: SearchFilterViewModel,
    private val priceRangeMax: String?
) {
    operator fun invoke() {
        if (isTag) {
            // Null or non-integer text is stored as null, so "abc" sets maxPrice to null.
            model._tagParams.value = model._tagParams.value.copy(
                maxPrice = priceRangeMax?.toIntOrNull()
            )
        } else {
            model._params.value = model._params.value.copy(
                maxPrice = priceRangeMax?.toIntOrNull()
            )
        }
        model.getData(isTag)
    }
}
