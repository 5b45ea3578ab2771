package com.seldedex.ma2.custom.view.news.tab

/**
 * 各タブの RecyclerView に持たせたいデータ.
 *
 * @param kind データの種類.
 * @param isFavorite お気に入り登録済みかどうか.
 * @param title タイトル.
 * @param description 説明文 .
 * @param imagePath 画像の URL.
 * @param metaData その他必要なもの.
 */
data class TabListData(
    val kind: String,
    val isFavorite: Boolean?,
    val title: String?,
    val description: String?,
    val imagePath: String?,
    val metaData: Any?,
)
