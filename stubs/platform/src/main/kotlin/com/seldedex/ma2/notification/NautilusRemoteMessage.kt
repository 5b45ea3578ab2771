// Stand-in for the in-house platform SDK (notification module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.notification

import android.net.Uri
import com.seldedex.ma2.core.string
import org.json.JSONObject

/** A push message the platform sent, as its notification list gives it. */
data class NautilusRemoteMessage(
    val pushId: Int,
    val pushIdType: Int,
    val title: String?,
    val body: String?,
    /** "yyyy-MM-dd'T'HH:mm:ssXXX" */
    val sendDate: String,
    val imageUrl: Uri?,
    /** A navigation path or a web address the message leads to. */
    val transitionParameter: String?
) {
    companion object {
        internal fun from(json: JSONObject) = NautilusRemoteMessage(
            json.getInt("push_id"),
            json.optInt("push_id_type", 0),
            json.string("title"),
            json.string("body"),
            json.getString("send_date"),
            json.string("image_url")?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) },
            json.string("transition_parameter")?.takeIf { it.isNotEmpty() }
        )
    }
}

/** The platform server's answer when it could not give the notifications. */
data class NotificationApiError(val statusCode: Int, val errorCode: String?, val errorMessage: String?)

/** How a push message was opened. */
enum class PushOpenType {
    NOTIFICATION,
    NOTIFICATION_LIST
}
