/*
 * Keeps one process-wide list of banners with no duplicates. notifyEventOccurred hands each event
 * JSON string to every registered banner, in the order they were registered.
 */
package jp.co.daldeto.unisizesdk

import org.json.JSONException

object UnisizeBannerManager {
private val views = mutableListOf<UnisizeBanner>()

fun registerView(view: UnisizeBanner) {
    if (!views.contains(view)) {
        views.add(view)
    }
}

fun unregisterView(view: UnisizeBanner) {
    views.remove(view)
}

// コールバックの通知
@Throws(JSONException::class)
fun notifyEventOccurred(jsonString: String) {
    views.forEach { view ->
        view.onEventOccurred(jsonString)
    }
}
}
