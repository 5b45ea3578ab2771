/*
 * Builds a browser-style user agent from the API level, the device model and the screen size
 * class, ending with the SDK version tag.
 */
package jp.co.daldeto.unisizesdk

import android.content.Context
import android.content.res.Configuration
import android.os.Build

internal object Utility {
    fun generateUserAgent(context: Context): String {
        val androidVersion = Build.VERSION.SDK_INT
        val deviceModel: String = Build.MODEL
        val screenSize: Int = context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK

        val baseUserAgent =
            "Mozilla/5.0 (Linux; U; Android $androidVersion; ja-jp; $deviceModel) " +
                    "AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 "

        // Large and extra-large screens drop the Mobile token. A normal screen gives "…Version/4.0
        // Mobile Safari/533.1 unisizeSDK v2.0", while a large screen gives "…Version/4.0
        // Safari/533.1…".
        val mobileIdentifier = when (screenSize) {
            Configuration.SCREENLAYOUT_SIZE_LARGE,
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> ""

            else -> "Mobile "
        }

        return "$baseUserAgent${mobileIdentifier}Safari/533.1 unisizeSDK v${UnisizeSDKConst.unisizeSdkVers}"
    }
}
