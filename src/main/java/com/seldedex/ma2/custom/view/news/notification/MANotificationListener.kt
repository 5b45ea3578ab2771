/*
 * Receives a fresh notification list to display; MANotificationFragment implements it and rebuilds
 * its rows.
 */
package com.seldedex.ma2.custom.view.news.notification

import com.seldedex.ma2.notification.NautilusRemoteMessage

public interface MANotificationListener {
    public fun setNotification(notificationList: ArrayList<NautilusRemoteMessage>)
}
