/*
 * Sets the color filter on the tag or regular parameters, chosen by isTag, without reloading data.
 */
package com.seldedex.ma2.custom.view.searchFilter

/**
 * 色設定.
 */
internal class UpdateColor(
    private val isTag: Boolean,
    private val model: SearchFilterViewModel,
    private val color: String?
) {
    operator fun invoke() {
        // An empty color string is stored as null, the same as no color.
        val value = if (color.isNullOrEmpty()) null else color

        if (isTag) {
            model._tagParams.value = model._tagParams.value.copy(
                colorFilter = value
            )
        } else {
            model._params.value = model._params.value.copy(
                colorFilter = value
            )
        }
    }
}
