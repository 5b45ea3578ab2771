/*
 * Singleton that answers every NautilusCore and NautilusIdentifyModule property by reading from
 * the NautilusApp and NautilusIdentify objects, so it holds no state of its own. Its one action,
 * getURL, builds a GetRedirectURLRequest from app info, the shop account app id, optional identity
 * ids and the caller's key. It hands that request, with the API key and the caller's callback, to
 * APIClient.getURL. Identity ids go into the request only when the identify module reports SUCCESS
 * and are null otherwise. The work runs in a coroutine launched on the main dispatcher, so getURL
 * returns without waiting for the request.
 */
package com.seldedex.ma2.api

import android.content.Context
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusDeviceInfo
import com.seldedex.ma2.core.NautilusGlobalEventListener
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.tools.cryptography.CoreCryptographyUtil
import com.seldedex.ma2.tools.logging.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 遷移URLの導出を提供する
 */
@Suppress("unused")
object NautilusRedirectURL : NautilusCore, NautilusIdentifyModule {

    /**
     * Each property getter forwards to nautilusApp on every access, so the values always reflect
     * that object's current state.
     */
    override val applicationContext: Context
        get() = nautilusApp.applicationContext
    override val nautilusApiKey: String
        get() = nautilusApp.nautilusApiKey
    override val shopAccountAppId: Int
        get() = nautilusApp.shopAccountAppId

    /**
     * The setter writes through to nautilusApp, so a listener set here is the same one seen
     * through NautilusApp.
     */
    override var nautilusGlobalEventListener: NautilusGlobalEventListener
        get() = nautilusApp.nautilusGlobalEventListener
        set(value) {
            nautilusApp.nautilusGlobalEventListener = value
        }

    override val nautilusAppInfo: NautilusAppInfo
        get() = nautilusApp.nautilusAppInfo
    override val nautilusDeviceInfo: NautilusDeviceInfo
        get() = nautilusApp.nautilusDeviceInfo
    override val nautilusConfig: NautilusAppConfig
        get() = nautilusApp.nautilusConfig
    override val nautilusLogLevel: LogLevel
        get() = nautilusApp.nautilusLogLevel

    /**
     * These read nautilusIdentify without checking moduleStatus, unlike getURL, which checks it
     * before reading ids.
     */
    override val pId: String
        get() = nautilusIdentify.pId
    override val cId: String
        get() = nautilusIdentify.cId

    override val cryptographyUtil: CoreCryptographyUtil
        get() = nautilusApp.cryptographyUtil

    /** 内部的に使用するModule */
    private val nautilusApp: NautilusApp = NautilusApp
    private val nautilusIdentify: NautilusIdentify = NautilusIdentify

    /**
     * getURLApiのレスポンスを取得
     *
     * @param key API使用時の識別キー
     * @param cb コールバック
     */
    fun getURL(key: String,
               cb: GetURLCallback) {
        // Each call launches in a new scope on the main dispatcher, and the caller only hears back
        // through cb.
        CoroutineScope(Dispatchers.Main).launch {
            // pId is null when the module is not SUCCESS or when getCurrentUser returns null.
            val pId = if (NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS) {
                NautilusIdentify.getCurrentUser()?.pId
            } else null
            val cId = if (NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS) {
                NautilusIdentify.getCurrentCId()
            } else null
            val apiClient = APIClient()
            val postBody = GetRedirectURLRequest(
                nautilusAppInfo.appVersion,
                0,
                nautilusAppInfo.appLocale,
                nautilusAppInfo.osVersion,
                shopAccountAppId,
                cId,
                pId,
                key)

            // The callback is passed down unchanged; this object never calls onSuccess or
            // onFailure itself.
            apiClient.getURL(nautilusApiKey, nautilusAppInfo, postBody, cb)
        }
    }

    /**
     * Reads the config value on each access with a default of 3; the !! throws if intValue is
     * null.
     */
    private val networkTimeoutTime: Int
        get() = NautilusConfig.getValueForKey("app_version_check_network_timeout_time", 3).intValue!!

    /**
     * onSuccess receives the URL string; onFailure carries no detail about the cause.
     */
    interface GetURLCallback {
        fun onSuccess(url: String)
        fun onFailure()
    }
}
