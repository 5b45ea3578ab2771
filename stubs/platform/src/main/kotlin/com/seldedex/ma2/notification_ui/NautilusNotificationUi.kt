// Stand-in for the in-house platform SDK (notification UI module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.notification_ui

import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener

object NautilusNotificationUi {
    /** Gets the first say when an item of the notification list is tapped. */
    var notificationListItemOnClickListener: NautilusNotificationListItemOnClickListener? = null
        private set

    fun setNotificationListItemOnClickListener(listener: NautilusNotificationListItemOnClickListener) {
        notificationListItemOnClickListener = listener
    }
}
