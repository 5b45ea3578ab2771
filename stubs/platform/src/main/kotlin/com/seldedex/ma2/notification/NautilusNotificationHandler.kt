// Stand-in for the in-house platform SDK (notification module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.seldedex.ma2.tools.logging.Plank

/**
 * Shows the platform's push messages. A platform message carries the data keys nt_push_id, nt_push_id_type,
 * nt_title, nt_body and nt_command; tapping it opens the intent the app provides for the command.
 */
object NautilusNotificationHandler {
    const val CHANNEL_ID = "nautilus_notification"
    const val KEY_PUSH_ID = "nt_push_id"
    const val KEY_PUSH_ID_TYPE = "nt_push_id_type"
    const val KEY_TITLE = "nt_title"
    const val KEY_BODY = "nt_body"
    const val KEY_COMMAND = "nt_command"

    interface NotificationIntentProvider {
        fun provideIntent(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Intent
    }

    private var provider: NotificationIntentProvider? = null

    fun setNotificationIntentProvider(provider: NotificationIntentProvider) {
        this.provider = provider
    }

    fun hasNotificationPermission(context: Context): Boolean {
        val granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        return granted && NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "お知らせ", NotificationManager.IMPORTANCE_DEFAULT))
    }

    fun isNautilusPushNotification(remoteMessage: RemoteMessage): Boolean = remoteMessage.data.containsKey(KEY_PUSH_ID)

    fun handleNautilusMessage(context: Context, remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val pushId = data[KEY_PUSH_ID]
        val title = data[KEY_TITLE]
        val command = data[KEY_COMMAND].orEmpty()
        val intent = provider?.provideIntent(command, pushId, data[KEY_PUSH_ID_TYPE], title)
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: return
        createNotificationChannel(context)
        val requestCode = pushId?.toIntOrNull() ?: command.hashCode()
        val pending = PendingIntent.getActivity(
            context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val iconId = context.resources.getIdentifier("ma2_push_notification_icon_small", "drawable", context.packageName)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(if (iconId != 0) iconId else android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(data[KEY_BODY])
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        try {
            NotificationManagerCompat.from(context).notify(requestCode, notification)
        } catch (e: SecurityException) {
            Plank.d("NautilusNotificationHandler", "not allowed to notify: $e")
        }
    }
}
