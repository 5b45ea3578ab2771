// Stand-in for the in-house platform SDK (banner module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.banner

import com.seldedex.ma2.core.string
import org.json.JSONObject

/** Where a banner leads. */
sealed class NautilusBannerLink

/** A web page: [external] ones open outside the app, the others in it. */
class NautilusBannerWebLink(val linkUrl: String?, val external: Boolean) : NautilusBannerLink()

/** A place in the app, given by a transition parameter (a navigation path). */
class NautilusBannerAppLink(val transParam: String?) : NautilusBannerLink()

/** A banner of the home carousel, as the platform server gives it. */
data class Banner(
    val bannerId: Int,
    val category: String?,
    val title: String?,
    val imageUrl: String?,
    val link: NautilusBannerLink?
) {
    companion object {
        internal fun from(json: JSONObject): Banner {
            val link = json.optJSONObject("link")?.let { l ->
                when (l.optString("type")) {
                    "web_external" -> NautilusBannerWebLink(l.string("url"), true)
                    "web_internal" -> NautilusBannerWebLink(l.string("url"), false)
                    "app" -> NautilusBannerAppLink(l.string("trans_param"))
                    else -> null
                }
            }
            return Banner(json.getInt("banner_id"), json.string("category"), json.string("title"),
                json.string("image_url"), link)
        }
    }
}

/** What the app does when a banner is tapped; true from a web-link callback means the app opened the link. */
interface NautilusBannerViewActionListener {
    fun onClickBannerExternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean
    fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink)
    fun onClickBannerInternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean
}
