package com.seldedex.ma2.api.model.videoVisumo

import com.google.gson.annotations.SerializedName

/**
 * VisumoVideoDetail
 * @property [id]                    動画ID
 * @property [thumbnailUrl]          サムネイルURL
 * @property [title]                 タイトル
 * @property [description]           動画説明
 * @property [videoUrl]              動画URL
 * @property [selectedVideoUrl]      選択動画URL
 * @property [videoInfo]             動画情報
 * @property [collectionMediaId]     メディアID
 * @property [width]                 動画幅
 * @property [height]                動画高さ
 * @property [postTags]              タグリスト
 * @property [relatedProducts]       関連商品リスト
 * @property [chapters]              章リスト
 */
data class VisumoVideoDetail(
    // 動画ID
    @SerializedName("id") val id: String? = "",
    // サムネイルURL
    @SerializedName("thumbnailUrl") val thumbnailUrl: String? = "",
    // タイトル
    @SerializedName("title") val title: String? = "",
    // 動画説明
    @SerializedName("description") val description: String? = "",
    // 動画URL
    @SerializedName("videoUrl") val videoUrl: String? = "",
    @SerializedName("selectedVideoUrl") val selectedVideoUrl: String? = "",
    // 動画情報
    @SerializedName("videoInfo") val videoInfo: VideoInfo? = null,
    // メディアID
    @SerializedName("collectionMediaId") val collectionMediaId: String? = "",
    // 動画幅
    @SerializedName("width") val width: Int? = 0,
    // 動画高さ
    @SerializedName("height") val height: Int? = 0,
    // タグリスト
    @SerializedName("postTags") val postTags: List<String>? = emptyList(),
    // 関連商品リスト
    @SerializedName("relatedProducts") val relatedProducts: List<RelatedProducts>? = emptyList(),
    // 章リスト
    @SerializedName("chapters") val chapters: List<Chapter>? = emptyList()
)
