/*
 * Lets JavaScript in a web view act on the app. One method pops the hosting fragment's back stack,
 * and the other opens the product detail screen and logs an analytics event. The click timestamp
 * lives in the companion object, so its one-second debounce is shared by every instance.
 */
package com.seldedex.ma2.custom.view.home.instagram

import android.os.SystemClock
import android.webkit.JavascriptInterface

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity

class JavaScriptOnCloseInstagramInterface(
    val fragment: InstagramDetailWebViewFragment,
    private val userName: String?
) {
    @JavascriptInterface
    fun onCloseClicked() {
        // This pops the top entry of the fragment's parent manager, not the fragment's own child
        // stack.
        fragment.parentFragmentManager.popBackStack()
    }

    /**
     * Opens the product detail screen for the product code taken from the last
     * path segment of the URL and sends the TabInstagramRelatedItems event with
     * the product name, price, user name and product code.
     */
    @JavascriptInterface
    fun onOpenProductDetail(urlString: String?, productName: String?, price: String?) {
        // A tap within 1000 ms of the last accepted one is ignored, whichever instance received
        // it.
        val clickTimeInterval = SystemClock.elapsedRealtime() - mLastClickTime
        if (clickTimeInterval < debounceTime) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        if (urlString != null) {
            // Takes the last path segment after dropping one trailing slash. For example,
            // "a/b/12345/" gives "12345".
            val globalProductCode = urlString.removeSuffix("/").split("/").last()
            val intent = fragment.activity?.let {
                ProductDetailActivity.createIntent(
                    context = it,
                    goodsStkNo = globalProductCode,
                    true
                )
            }
            // When the fragment has no activity, the intent is null and no activity is started,
            // but the event is still sent.
            fragment.activity?.startActivity(intent)
            var cost = 0
            price?.let {
                // Strips that character and all commas before parsing. For example, "1,200"
                // becomes 1200, while a text that is not a number or is too large leaves the cost
                // at 0.
                cost = it.replace("\uffe5", "")
                    .replace(",", "").toIntOrNull() ?: 0
            }
            NautilusAnalytics.sendEvent(
                CustomAnalyticsEvent.TabInstagramRelatedItems(
                    productName = productName ?: "",
                    price = cost,
                    accountPost = userName,
                    productCode = globalProductCode
                )
            )
        }
    }

    companion object {
        private var mLastClickTime: Long = 0
        private const val debounceTime = 1000L // 1 second
        const val PATH: String = "/"
    }
}
