/*
 * Appends a tag to the comma-separated tag parameter, then reloads tag data.
 */
package com.seldedex.ma2.custom.view.searchFilter

/**
 * 選択中のタグに指定タグを追加する.
 */
internal class UpdateTag(
    private val originTag: String?,
    private val model: SearchFilterViewModel,
    private val addStr: String
) {
    operator fun invoke() {
        // With originTag "a" and addStr "b" the tag becomes "a,b"; a null or empty originTag gives
        // "b".
        if (!originTag.isNullOrEmpty()) {
            model._tagParams.value = model._tagParams.value.copy(tag = "$originTag,$addStr")
        } else {
            model._tagParams.value = model._tagParams.value.copy(tag = addStr)
        }
        model.getData(true)
    }
}
