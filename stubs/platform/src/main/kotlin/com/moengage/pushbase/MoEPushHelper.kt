// Stand-in for the MoEngage SDK (not served by any registry here): its state is kept in memory; written from the app's calls.
package com.moengage.pushbase

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.moengage.core.internal.MoESdkState
import com.moengage.pushbase.activities.PushTracker
import com.moengage.pushbase.push.PushMessageListener

/** MoEngage push messages: a payload with push_from=moengage; tapping one goes through [PushTracker]. */
class MoEPushHelper private constructor() {
    internal var listener: PushMessageListener? = null
        private set
    var pushPermissionGranted: Boolean? = null
        private set

    fun requestPushPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
        }
    }

    fun pushPermissionResponse(context: Context, isGranted: Boolean) {
        pushPermissionGranted = isGranted
    }

    fun setUpNotificationChannels(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        context.getSystemService(NotificationManager::class.java)
            ?.createNotificationChannel(NotificationChannel(CHANNEL_ID, "General", NotificationManager.IMPORTANCE_DEFAULT))
    }

    fun registerMessageListener(listener: PushMessageListener) {
        this.listener = listener
    }

    fun isFromMoEngagePlatform(payload: Map<String, String>): Boolean = payload["push_from"] == "moengage"

    internal fun showNotification(context: Context, payload: Map<String, String>) {
        setUpNotificationChannels(context)
        val intent = Intent(context, PushTracker::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        payload.forEach { (k, v) -> intent.putExtra(k, v) }
        val id = (payload["moe_cid_attr"] ?: payload.toString()).hashCode()
        val pending = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val icon = MoESdkState.instance?.notificationConfig?.smallIcon?.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info
        // Only the small icon, gcm_title and gcm_alert reach the notification in this stub, unlike
        // the MoEngage SDK, which also renders rich payload content such as images and action
        // buttons.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(icon)
            .setContentTitle(payload["gcm_title"])
            .setContentText(payload["gcm_alert"])
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        try {
            NotificationManagerCompat.from(context).notify(id, notification)
        } catch (e: SecurityException) {
            MoESdkState.log("not allowed to notify: $e")
        }
    }

    companion object {
        private const val CHANNEL_ID = "moe_default_channel"
        private const val REQUEST_CODE = 0x70e
        private val instance = MoEPushHelper()

        @JvmStatic
        fun getInstance(): MoEPushHelper = instance
    }
}
