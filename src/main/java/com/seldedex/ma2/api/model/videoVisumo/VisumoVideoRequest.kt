package com.seldedex.ma2.api.model.videoVisumo

import com.google.gson.annotations.SerializedName

/**
 * VISUMOリクエスト共通項目
 * @property [itemGroupId]                   アイテムグループID
 * @property [includesRelatedProducts]       関連商品の取得有無
 * @property [variationFlag]                 バリエーション商品取得有無
 */
class VisumoVideoRequest(
    // アイテムグループID
    @SerializedName("itemGroupId") val itemGroupId: String? = "",
    // 関連商品の取得有無
    @SerializedName("includesRelatedProducts") val includesRelatedProducts: Boolean? = false,
    // バリエーション商品取得(デフォルトはfalse)
    @SerializedName("variationFlag") val variationFlag: Boolean? = false
)
