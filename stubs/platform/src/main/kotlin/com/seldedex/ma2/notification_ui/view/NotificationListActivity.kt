// Stand-in for the in-house platform SDK (notification UI module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.notification_ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.view.NautilusScreenActivity
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.notification.PushOpenType
import com.seldedex.ma2.notification_ui.NautilusNotificationUi

/** The platform's notification list (plain): the sent messages; a tap goes to the app's listener first. */
class NotificationListActivity : NautilusScreenActivity() {
    override val screenTitle: String
        get() = "お知らせ一覧"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val status = addText("読み込み中…")
        NautilusNotification.getRemoteNotifications(object : NautilusNotification.RemoteMessageListListener {
            override fun onSuccess(result: List<NautilusRemoteMessage>) {
                status.text = if (result.isEmpty()) "お知らせはありません" else "${result.size}件"
                result.forEach { message ->
                    addText("${message.sendDate.take(10)}  ${message.title.orEmpty()}\n${message.body.orEmpty()}") { open(message) }
                }
            }

            override fun onApiProcessFailure(error: NotificationApiError) {
                status.text = "取得できませんでした (${error.errorMessage})"
            }

            override fun onFailure(exception: Exception) {
                status.text = "取得できませんでした"
            }
        })
    }

    private fun open(message: NautilusRemoteMessage) {
        NautilusNotification.registerOpenPushMessage(
            message.pushId, message.pushIdType, PushOpenType.NOTIFICATION_LIST, NautilusApp.getLatestLocation()
        )
        val handled = NautilusNotificationUi.notificationListItemOnClickListener?.onClickNotification(RemoteMessageForView(message)) == true
        if (!handled) message.transitionParameter?.let { NautilusMessaging.transit(it) }
    }

    companion object {
        fun createIntent(context: Context, parameters: Map<String, String> = emptyMap()): Intent =
            intentFor(context, NotificationListActivity::class.java, null, parameters)
    }
}
