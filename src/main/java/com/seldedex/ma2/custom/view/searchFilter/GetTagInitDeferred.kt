/*
 * Passes the model's current tag parameters to its tag initialisation when invoked.
 */
package com.seldedex.ma2.custom.view.searchFilter

/**
 * Tag特別処理.
 */
internal class GetTagInitDeferred(
    private val model: SearchFilterViewModel
) {
    operator fun invoke() {
        model.getTagInit(model.tagParams.value)
    }
}
