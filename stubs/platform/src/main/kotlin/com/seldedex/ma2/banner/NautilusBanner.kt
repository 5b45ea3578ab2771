// Stand-in for the in-house platform SDK (banner module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.banner

import android.content.Context
import com.seldedex.ma2.core.PlatformServer
import com.seldedex.ma2.core.serverCallback
import com.seldedex.ma2.identify.NautilusIdentify
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/** The banners of the platform server and the log of what was shown and tapped. */
object NautilusBanner {
    /** The answer of [flushBannerActionLog]. */
    interface BannerActionLogResponseListener {
        fun onSuccess()
        fun onFailure(error: Throwable?)
    }

    private val actionLogs = mutableListOf<JSONObject>()

    /** A carousel that loads its banners once a category is set (null: every category). */
    fun getBannerCarouselView(context: Context): NautilusBannerCarouselView = NautilusBannerCarouselView(context)

    /** Sends the kept impressions and taps to the platform server and forgets them once it took them. */
    fun flushBannerActionLog(listener: BannerActionLogResponseListener) {
        val logs = synchronized(actionLogs) { actionLogs.toList() }
        if (logs.isEmpty()) {
            listener.onSuccess()
            return
        }
        val body = JSONObject().put("cid", NautilusIdentify.getCurrentCId() ?: JSONObject.NULL).put("logs", JSONArray(logs))
        PlatformServer.post("banners/logs", body, serverCallback(
            onFailure = { listener.onFailure(it) },
            onResponse = { code, _ ->
                if (code == 200) {
                    synchronized(actionLogs) { actionLogs.removeAll(logs) }
                    listener.onSuccess()
                } else {
                    listener.onFailure(IllegalStateException("banners/logs: HTTP $code"))
                }
            }
        ))
    }

    internal fun log(banner: Banner, action: String) {
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(Date())
        synchronized(actionLogs) {
            actionLogs.add(JSONObject().put("banner_id", banner.bannerId).put("action", action).put("time", time))
        }
    }

    internal fun load(category: String?, done: (List<Banner>) -> Unit) {
        PlatformServer.get("banners", mapOf("category" to category), serverCallback(
            onFailure = { done(emptyList()) },
            onResponse = { code, body ->
                val items = body.optJSONArray("banners")
                done(if (code != 200 || items == null) emptyList() else (0 until items.length()).map { Banner.from(items.getJSONObject(it)) })
            }
        ))
    }
}
