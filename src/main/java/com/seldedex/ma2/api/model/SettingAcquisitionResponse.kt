/*
 * Wraps the configs list of a Gson-parsed settings response, defaulting empty.
 */
package com.seldedex.ma2.api.model

import com.google.gson.annotations.SerializedName

data class SettingAcquisitionResponse(
    @SerializedName("configs") var configs: List<KeyValueSettingAcquisition> = emptyList()
)
