// Stand-in for the in-house platform SDK (notification UI module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.notification_ui.view

import com.seldedex.ma2.notification.NautilusRemoteMessage

/** A message as the notification list shows it. */
class RemoteMessageForView(private val message: NautilusRemoteMessage) {
    fun getPushId(): Int = message.pushId
    fun getTitle(): String? = message.title
    fun getBody(): String? = message.body
    fun getSendDate(): String = message.sendDate
    fun getTransitionParameter(): String? = message.transitionParameter
}

interface NautilusNotificationListItemOnClickListener {
    /** True when the app handled the tap. */
    fun onClickNotification(item: RemoteMessageForView): Boolean
}
