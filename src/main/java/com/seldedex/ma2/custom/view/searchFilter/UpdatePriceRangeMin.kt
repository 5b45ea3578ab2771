/*
 * Sets the minimum price on the tag or regular parameters, then reloads data for that mode.
 */
package com.seldedex.ma2.custom.view.searchFilter

/**
 * 価格の下限を設定する.
 */
internal class UpdatePriceRangeMin(
    private val isTag: Boolean,
    private val model: SearchFilterViewModel,
    private val priceRangeMin: String?
) {
    operator fun invoke() {
        // Input such as "1,000" fails toIntOrNull, so minPrice is stored as null.
        if (isTag) {
            model._tagParams.value = model._tagParams.value.copy(
                minPrice = priceRangeMin?.toIntOrNull()
            )
        } else {
            model._params.value = model._params.value.copy(
                minPrice = priceRangeMin?.toIntOrNull()
            )
        }
        model.getData(isTag)
    }
}
