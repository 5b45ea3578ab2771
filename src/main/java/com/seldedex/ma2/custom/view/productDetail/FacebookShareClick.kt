/*
 * A click handler that opens a fixed Facebook URL, read from string resources rather than from the
 * product, in a Chrome Custom Tab and then sends a TapSNSLinkConstructor analytics event labelled
 * Facebook.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.net.Uri
import android.view.View
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

internal class FacebookShareClick(private val view: View, private val fragment: ProductDetailFragment) :
    (View) -> Unit {
    override fun invoke(it: View) {
        // If the stored view has no context, the URL is not launched, but the analytics event
        // below is still sent.
        view.context?.let { context ->
            val urlHome =
                fragment.getString(R.string.grl_home_sns_facebook_url)
            val uri = Uri.parse(urlHome)
            NautilusWebHelper.launchUrl(context, uri, URLBrowseType.CHROME_CUSTOM_TABS)
        }
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapSNSLinkConstructor("Facebook"))
    }
}
