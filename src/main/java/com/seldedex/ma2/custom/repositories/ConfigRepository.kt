/*
 * Declares config access: a kcode getter, nullable getters for low and high configs, and suspend
 * fetches taking ConfigGetParams.
 */
package com.seldedex.ma2.custom.repositories

import bz.grail.api.ConfigItemsResponse
import bz.grail.params.ConfigGetParams

interface ConfigRepository {
    fun getKcode(): String

    fun getLowConfig(): ConfigItemsResponse?
    fun getHighConfig(): ConfigItemsResponse?

    suspend fun fetchLowConfig(params: ConfigGetParams): ConfigItemsResponse
    suspend fun fetchHighConfig(params: ConfigGetParams): ConfigItemsResponse
}
