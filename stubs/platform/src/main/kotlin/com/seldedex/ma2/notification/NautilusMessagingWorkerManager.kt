// Stand-in for the in-house platform SDK (notification module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.notification

import android.content.Context
import com.seldedex.ma2.core.PlatformContext
import com.seldedex.ma2.tools.logging.Plank

/** Runs the device registration in the background (stand-in for the platform's WorkManager worker). */
object NautilusMessagingWorkerManager {
    @Volatile
    private var running = false

    /** Starts the registration unless one is already running. */
    fun enqueueRegistrationWorker(context: Context) {
        PlatformContext.attach(context)
        if (running) return
        running = true
        NautilusNotification.registerNotificationDevice(object : NautilusNotification.NotificationDeviceRegistrationResponseListener {
            override fun onSuccess() {
                running = false
                Plank.d("NautilusMessagingWorker", "device registered")
            }

            override fun onFailure(error: Throwable?) {
                running = false
                Plank.d("NautilusMessagingWorker", "device registration failed: $error")
            }
        })
    }
}
