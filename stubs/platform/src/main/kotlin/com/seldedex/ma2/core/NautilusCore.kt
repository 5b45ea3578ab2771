// Stand-in for the in-house platform SDK (core module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.core

import android.content.Context
import com.seldedex.ma2.tools.cryptography.CoreCryptographyUtil
import com.seldedex.ma2.tools.logging.LogLevel

/** What a platform module reads from the core ([NautilusApp] implements it; feature modules read through to it). */
interface NautilusCore {
    val applicationContext: Context
    val nautilusApiKey: String
    val shopAccountAppId: Int
    var nautilusGlobalEventListener: NautilusGlobalEventListener
    val nautilusAppInfo: NautilusAppInfo
    val nautilusDeviceInfo: NautilusDeviceInfo
    val nautilusConfig: NautilusAppConfig
    val nautilusLogLevel: LogLevel
    val cryptographyUtil: CoreCryptographyUtil
}
