/*
 * Only logs whether registering the device for notifications succeeded. Nothing is retried, and a
 * failure without an error logs "null" as its message.
 */
package com.seldedex.ma2.app

import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.tools.logging.Plank

/**
 * 端末登録の結果を受け取るリスナー
 */
class DeviceRegistrationResponseListener : NautilusNotification.NotificationDeviceRegistrationResponseListener {
    override fun onSuccess() {
        Plank.d("registerNotificationDevice onSuccess")
    }

    override fun onFailure(error: Throwable?) {
        Plank.d("registerNotificationDevice onFailure: ${error?.message}")
    }
}
