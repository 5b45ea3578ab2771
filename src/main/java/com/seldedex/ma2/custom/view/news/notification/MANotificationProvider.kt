/*
 * Fetches the remote notification list on each loadData call and keeps it for getData. Each fetch
 * installs a new empty list right away, so getData returns an empty list while a request is
 * pending. On success the results are appended to that list and the done listener is told.
 */
package com.seldedex.ma2.custom.view.news.notification

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.notification.NotificationApiError

class MANotificationProvider(app: Application) : AndroidViewModel(app) {
    private var notificationList: ArrayList<NautilusRemoteMessage>? = null
    private var notificationListener: MANotificationDoneListener? = null

    public fun loadData() {
        fetchNotification()
    }

    private fun fetchNotification() {
        val list = ArrayList<NautilusRemoteMessage>()
        notificationList = list

        NautilusNotification.getRemoteNotifications(object :
            NautilusNotification.RemoteMessageListListener {
            override fun onSuccess(result: List<NautilusRemoteMessage>) {
                // This identity check drops results from a fetch that was superseded by a later
                // loadData or by release.
                if (notificationList !== list) return
                list.addAll(result)
                notificationListener?.doneNotification()
            }

            // Failures are ignored, which leaves the list empty and the listener never called.
            override fun onFailure(exception: Exception) {
            }

            override fun onApiProcessFailure(error: NotificationApiError) {
            }
        })
    }

    public fun getData(): ArrayList<NautilusRemoteMessage>? {
        return notificationList
    }

    public fun setListener(listener: MANotificationDoneListener) {
        notificationListener = listener
    }

    public fun release() {
        notificationListener = null
        notificationList = null
    }
}
