/*
 * One Gson-parsed setting value entry, plus an isSelected flag.
 */
package com.seldedex.ma2.api.model

import com.google.gson.annotations.SerializedName

/**
 * isSelected has no SerializedName, so Gson matches it by field name; prirSeq defaults to 0.
 */
data class ValueSettingAcquisition(@SerializedName("dtlNo") var dtlNo: String? = null,
                                   @SerializedName("value") var value: String? = null,
                                   @SerializedName("exp") var exp: String? = null,
                                   @SerializedName("prirSeq") var prirSeq: Int? = 0,
                                   var isSelected: Boolean = false)
