/*
 * Wraps the callback-based config loader in suspend functions that fetch the low and high config
 * sets on the IO dispatcher. A successful fetch keeps the response in companion fields shared by
 * every instance and also persists it through GrlSharedInfoManager. A failed request falls back to
 * the persisted copy. The getters read memory first and storage second, but getKcode reads only
 * the in-memory low config.
 */
package com.seldedex.ma2.custom.repositories

import bz.grail.api.ConfigItemsResponse
import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlConfigLogic
import bz.grail.params.ConfigGetParams

import com.seldedex.ma2.api.exceptions.MaintenanceException
import com.seldedex.ma2.app.MAApplication

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class ConfigRepositoryImpl(
    private val grlConfigGetUseCase: GrlConfigLogic = GrlConfigLogic(MAApplication.self().applicationContext)
) : ConfigRepository {

    companion object {
        /**
         * Created lazily by getInstance; instances made by calling the constructor directly are
         * separate but still share the two config fields below.
         */
        private var instance: ConfigRepositoryImpl? = null
        private var _highConfig: ConfigItemsResponse? = null
        private var _lowConfig: ConfigItemsResponse? = null

        fun getInstance(): ConfigRepositoryImpl {
            if (instance == null) {
                instance = ConfigRepositoryImpl()
            }
            return instance!!
        }
    }

    override suspend fun fetchLowConfig(params: ConfigGetParams): ConfigItemsResponse {
        // Runs the request off the main thread; the caller stays suspended until one of the four
        // callbacks resumes the continuation.
        return withContext(Dispatchers.IO + Job()) {
            suspendCoroutine { continuation ->
                grlConfigGetUseCase.executeLowConfig(params, object : GrlConfigLogic.GetConfigCallback {
                    override fun onSuccess(response: ConfigItemsResponse) {

                        // Kept in memory for getLowConfig and getKcode, and persisted so a later
                        // failed request can fall back to it.
                        _lowConfig = response
                        GrlSharedInfoManager.saveConfigLow(response)
                        continuation.resume(response)
                    }

                    // Maintenance gets its own exception type, so callers can tell it apart from
                    // server errors and request failures.
                    override fun onMaintain(errorMessage: String) {
                        continuation.resumeWithException(MaintenanceException(errorMessage))
                    }

                    // Unlike onFailure, there is no fallback here: a server error fails the call
                    // even when a stored config exists.
                    override fun onServerError(errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }

                    override fun onFailure(errorMessage: String?) {
                        // Fall back to the stored config when the request fails
                        val configLow = GrlSharedInfoManager.getConfigLow()
                        configLow?.let {
                            _lowConfig = configLow
                            continuation.resume(configLow)
                        } ?: run {
                            // Nothing is stored either, so the call fails with the request's error
                            // message.
                            continuation.resumeWithException(Exception(errorMessage))
                        }
                    }
                })
            }
        }
    }

    override suspend fun fetchHighConfig(params: ConfigGetParams): ConfigItemsResponse {
        // Same flow as fetchLowConfig, but it uses the high config and its own memory and storage
        // slots.
        return withContext(Dispatchers.IO + Job()) {
            suspendCoroutine { continuation ->
                grlConfigGetUseCase.executeHighConfig(params, object : GrlConfigLogic.GetConfigCallback {
                    override fun onSuccess(response: ConfigItemsResponse) {
                        _highConfig = response
                        GrlSharedInfoManager.saveConfigHigh(response)
                        continuation.resume(response)
                    }

                    override fun onMaintain(errorMessage: String) {
                        continuation.resumeWithException(MaintenanceException(errorMessage))
                    }

                    override fun onServerError(errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }

                    override fun onFailure(errorMessage: String?) {
                        // Fall back to the stored config when the request fails
                        val configHigh = GrlSharedInfoManager.getConfigHigh()
                        configHigh?.let {
                            _highConfig = configHigh
                            continuation.resume(configHigh)
                        } ?: run {
                            continuation.resumeWithException(Exception(errorMessage))
                        }
                    }
                })
            }
        }
    }

    override fun getLowConfig(): ConfigItemsResponse? {
        // An in-memory config with an empty items list counts as missing. For example, a
        // successful fetch that returned no items makes this read the stored copy instead.
        return _lowConfig?.takeIf { it.items.isNotEmpty() } ?: GrlSharedInfoManager.getConfigLow()
    }

    override fun getHighConfig(): ConfigItemsResponse? {
        return _highConfig?.takeIf { it.items.isNotEmpty() } ?: GrlSharedInfoManager.getConfigHigh()
    }

    override fun getKcode(): String {
        // Stays empty when no low config is in memory, the key is absent, or none of its values
        // has that detail number.
        var kcode = ""
        _lowConfig?.let { item ->
            val kcodeItems = item.items.firstOrNull { it.key == "10023" }?.let { data ->
                data.values.firstOrNull { it.dtlNo == "2" }
            }
            kcodeItems?.let { kcode = it.value }
        }
        return kcode
    }
}
