// Stand-in for the in-house platform SDK (notification module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.notification

import android.location.Location
import android.os.Build
import com.seldedex.ma2.core.PlatformContext
import com.seldedex.ma2.core.PlatformServer
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.core.serverCallback
import com.seldedex.ma2.core.string
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.logging.Plank
import org.json.JSONObject

/** The platform's push messages: device registration, the list of sent messages and their opening. */
object NautilusNotification {
    interface NotificationDeviceRegistrationResponseListener {
        fun onSuccess()
        fun onFailure(error: Throwable?)
    }

    interface RemoteMessageListListener {
        fun onSuccess(result: List<NautilusRemoteMessage>)
        fun onApiProcessFailure(error: NotificationApiError)
        fun onFailure(exception: Exception)
    }

    /** Registers this device (its cId and pId, and whether it may show notifications) for push messages. */
    fun registerNotificationDevice(listener: NotificationDeviceRegistrationResponseListener) {
        val context = PlatformContext.application
        val body = JSONObject()
            .put("cid", NautilusIdentify.getCurrentCId() ?: JSONObject.NULL)
            .put("pid", NautilusIdentify.getCurrentUser()?.pId ?: JSONObject.NULL)
            .put("os", "android")
            .put("os_version", Build.VERSION.RELEASE ?: "")
            .put("notification_permitted", context != null && NautilusNotificationHandler.hasNotificationPermission(context))
        PlatformServer.post("devices", body, serverCallback(
            onFailure = { listener.onFailure(it) },
            onResponse = { code, answer ->
                if (code == 200) listener.onSuccess()
                else listener.onFailure(IllegalStateException("devices: HTTP $code ${answer.optString("error_message")}"))
            }
        ))
    }

    /** Tells the platform server that the message [messageId] was opened. */
    fun registerOpenPushMessage(messageId: Int, messageGroupId: Int, type: PushOpenType, location: Location?) {
        val body = JSONObject()
            .put("push_id_type", messageGroupId)
            .put("open_type", type.name)
            .put("cid", NautilusIdentify.getCurrentCId() ?: JSONObject.NULL)
            .put("latitude", location?.latitude ?: JSONObject.NULL)
            .put("longitude", location?.longitude ?: JSONObject.NULL)
        PlatformServer.post("notifications/$messageId/open", body, serverCallback(
            onFailure = { Plank.d("NautilusNotification", "open $messageId: $it") },
            onResponse = { code, _ -> Plank.d("NautilusNotification", "open $messageId: HTTP $code") }
        ))
    }

    /** All sent messages, newest first. */
    fun getRemoteNotifications(listener: RemoteMessageListListener) = getRemoteNotifications(0, null, null, listener)

    /** The messages sent after [since] (all when null), newest first, from [offset], at most [limit]. */
    fun getRemoteNotifications(offset: Int, limit: Int?, since: NautilusZonedDateTime?, listener: RemoteMessageListListener) {
        PlatformServer.get(
            "notifications",
            mapOf("offset" to offset, "limit" to limit, "since" to since?.dateTimeString, "cid" to NautilusIdentify.getCurrentCId()),
            serverCallback(
                onFailure = { listener.onFailure(it) },
                onResponse = { code, body ->
                    if (code != 200) {
                        listener.onApiProcessFailure(NotificationApiError(code, body.string("error_code"), body.string("error_message")))
                    } else {
                        val result = try {
                            val items = body.getJSONArray("notifications")
                            (0 until items.length()).map { NautilusRemoteMessage.from(items.getJSONObject(it)) }
                        } catch (e: Exception) {
                            listener.onFailure(e)
                            return@serverCallback
                        }
                        listener.onSuccess(result)
                    }
                }
            )
        )
    }
}
