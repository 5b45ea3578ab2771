/*
 * Drops one tag from the comma-separated tag parameter, then reloads tag data.
 */
package com.seldedex.ma2.custom.view.searchFilter

/**
 * 選択中のタグから指定タグを外す.
 */
internal class RemoveTag(
    private val tag: String,
    private val model: SearchFilterViewModel
) {
    operator fun invoke() {
        // A leading "#" is stripped, so "#red" removes "red".
        val selectedTag = if (tag.startsWith("#")) tag.substring(1) else tag
        var modifiedTag: String? = model._tagParams.value.tag?.split(",")?.filter { it != selectedTag }?.joinToString(",")

        // Removing the last tag stores null rather than an empty string.
        if ((modifiedTag?.isEmpty() ?: false)) {
            modifiedTag = null
        }

        model._tagParams.value = model._tagParams.value.copy(tag = modifiedTag)
        model.getData(true)
    }
}
