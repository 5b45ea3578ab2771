/*
 * Exposes methods to a web page in InstagramDetailWebViewActivity. One closes the activity; the
 * other opens the native product detail screen for a tapped product and sends an analytics event
 * with that product's name, price and code.
 */
package com.seldedex.ma2.custom.view.home.instagram

import android.os.SystemClock
import android.webkit.JavascriptInterface

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity

class JavaScriptOnCloseInterface(val activity: InstagramDetailWebViewActivity, private val userName: String?) {

    @JavascriptInterface
    fun onCloseClicked() {
        activity.finish()
    }

    @JavascriptInterface
    fun onOpenProductDetail(urlString: String?, productName: String?, price: String?) {
        // Ignore repeated taps within debounceTime milliseconds
        if (SystemClock.elapsedRealtime() - mLastClickTime < debounceTime) return
        // The time is stored before the null check, so a tap with a null URL still starts the
        // one-second window. mLastClickTime lives in the companion, so every instance of this
        // class shares it.
        mLastClickTime = SystemClock.elapsedRealtime()
        urlString?.let {
            val productCode = it.removeSuffix(PATH).split(PATH).last()
            val intent = ProductDetailActivity.createIntent(activity, productCode, true)
            activity.startActivity(intent)

            // For example, "￥1,980" becomes 1980. A null or non-numeric price is sent as 0.
            val priceValue = price?.replace("￥","")?.replace(",","")?.toIntOrNull() ?: 0
            NautilusAnalytics.sendEvent(
                CustomAnalyticsEvent.TabInstagramRelatedItems(
                    productName ?: "",
                    priceValue,
                    userName,
                    productCode
                )
            )
        }
    }

    companion object {
        const val PATH = "/"
        private const val debounceTime = 1000
        private var mLastClickTime: Long = 0
    }
}
