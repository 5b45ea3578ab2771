package com.seldedex.ma2.api.model

import com.google.gson.annotations.SerializedName

/**
 * 情報取得条件設定のレスポンスモデル
 */
data class KeyValueSettingAcquisition (
    @SerializedName("key") var key: String,
    @SerializedName("values") var values: MutableList<ValueSettingAcquisition> = mutableListOf()
)
