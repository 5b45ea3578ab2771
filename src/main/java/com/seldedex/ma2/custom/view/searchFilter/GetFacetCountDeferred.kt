/*
 * Forwards the stored facet-count arguments to the model when invoked.
 */
package com.seldedex.ma2.custom.view.searchFilter

/**
 * ファセットカウント処理.
 */
internal class GetFacetCountDeferred(
    private val model: SearchFilterViewModel,
    private val isTag: Boolean,
    private val displayNo: String
) {
    operator fun invoke() {
        // Tag mode passes an empty string instead of the display number.
        model.getFacetCount(
            if (isTag) "" else displayNo,
            model.modifyParam(isTag),
            isTag
        )
    }
}
