/*
 * Routes incoming Firebase push messages. A message recognized as a Nautilus notification goes to
 * its handler. Any other message whose data MoEngage claims as its own is passed to MoEngage, and
 * everything else is ignored. A new token only enqueues a registration worker, and the token
 * string itself is not forwarded.
 */
package com.seldedex.ma2.custom.service

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.pushbase.MoEPushHelper

class CustomFireBaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The Nautilus check runs first, so a message matching both senders is handled only by
        // Nautilus.
        when {
            NautilusNotificationHandler.isNautilusPushNotification(remoteMessage) -> {
                Log.d("CustomFireBaseMessagingService", "onMessageReceived：NautilusPushNotification")
                NautilusNotificationHandler.handleNautilusMessage(applicationContext, remoteMessage)
            }
            else -> {
                val isFromMoEngage = MoEPushHelper.getInstance()
                    .isFromMoEngagePlatform(remoteMessage.data)
                // Non-MoEngage messages that are not Nautilus messages reach no handler and are
                // not logged.
                if (isFromMoEngage) {
                    Log.d("CustomFireBaseMessagingService", "onMessageReceived：MoEngagePushNotification")
                    MoEFireBaseHelper.getInstance()
                        .passPushPayload(applicationContext, remoteMessage.data)
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        NautilusMessagingWorkerManager.enqueueRegistrationWorker(
            applicationContext
        )
    }
}
