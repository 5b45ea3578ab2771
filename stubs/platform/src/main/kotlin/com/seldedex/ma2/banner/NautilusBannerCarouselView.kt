// Stand-in for the in-house platform SDK (banner module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.banner

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

/**
 * The banner carousel (plain): one tile per banner with its title, side by side. A tap goes to the action listener;
 * a web link the listener does not open is opened here.
 */
class NautilusBannerCarouselView(context: Context) : FrameLayout(context) {
    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private var listener: NautilusBannerViewActionListener? = null

    /** The banners shown now. */
    var banners: List<Banner> = emptyList()
        private set

    init {
        addView(HorizontalScrollView(context).apply { addView(row) }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Loads the banners of [category] (every category when null) from the platform server. */
    fun setCurrentBannerCategory(category: String?) {
        NautilusBanner.load(category) { show(it) }
    }

    fun setBannerActionListener(listener: NautilusBannerViewActionListener) {
        this.listener = listener
    }

    private fun show(list: List<Banner>) {
        banners = list
        row.removeAllViews()
        val padding = dp(12)
        list.forEach { banner ->
            NautilusBanner.log(banner, "impression")
            row.addView(TextView(context).apply {
                text = banner.title ?: banner.imageUrl.orEmpty()
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.rgb(0x55, 0x55, 0x55))
                setPadding(padding, padding, padding, padding)
                setOnClickListener { tap(banner) }
            }, LinearLayout.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = dp(8) })
        }
        visibility = if (list.isEmpty()) GONE else VISIBLE
    }

    private fun tap(banner: Banner) {
        NautilusBanner.log(banner, "tap")
        val listener = listener
        when (val link = banner.link) {
            is NautilusBannerWebLink -> {
                val handled = listener != null &&
                    (if (link.external) listener.onClickBannerExternalLink(banner, link) else listener.onClickBannerInternalLink(banner, link))
                if (!handled) link.linkUrl?.let {
                    NautilusWebHelper.launchUrl(context, Uri.parse(it),
                        if (link.external) URLBrowseType.EXTERNAL_APP else URLBrowseType.CHROME_CUSTOM_TABS)
                }
            }
            is NautilusBannerAppLink -> listener?.onClickBannerInAppLink(banner, link)
            null -> {}
        }
    }

    private fun dp(value: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
