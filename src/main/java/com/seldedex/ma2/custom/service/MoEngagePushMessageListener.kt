/*
 * Handles taps on MoEngage notifications. It works out a navigation type and launch command from
 * the payload bundle and stores them, together with the campaign id and name, in
 * MoEngageAppSettings. It then marks the launch as a MoEngage push and restarts at the splash
 * screen. Clicks that are not the default action return false and leave all state untouched.
 */
package com.seldedex.ma2.custom.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.google.gson.Gson
import com.seldedex.ma2.app.SplashActivity
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.tools.logging.Plank
import com.moengage.inbox.core.model.enums.NavigationType
import com.moengage.pushbase.push.PushMessageListener

class MoEngagePushMessageListener: PushMessageListener() {

    /**
     * A web notification type maps to DEEP_LINK. Otherwise a non-empty gcm_webUrl gives
     * RICH_LANDING, and a missing or empty one gives SCREEN_NAME.
     */
    private fun Bundle.navigationType(): NavigationType {
        val notificationType = getString("gcm_notificationType")
        return when(notificationType) {
            "gcm_webNotification" -> NavigationType.DEEP_LINK
            else -> {
               getString("gcm_webUrl")?.
                    let { if (it.isEmpty()) NavigationType.SCREEN_NAME else NavigationType.RICH_LANDING } ?:
                   NavigationType.SCREEN_NAME
            }
        }
    }

    /**
     * DEEP_LINK prefers a non-empty moe_webUrl and falls back to gcm_webUrl. For example,
     * moe_webUrl "" with gcm_webUrl set yields the gcm value. SCREEN_NAME uses the activity name.
     */
    private fun Bundle.launchActionCommand(navigationType: NavigationType): String?
    = when(navigationType) {
            NavigationType.DEEP_LINK ->
                getString("moe_webUrl")?.
                    let { if (it.isEmpty()) getString("gcm_webUrl") else getString("moe_webUrl") } ?:
                    getString("gcm_webUrl")
            NavigationType.RICH_LANDING ->
                getString("gcm_webUrl")
            else -> getString("gcm_activityName")
        }

    override fun handleCustomAction(context: Context, payload: String) {
        super.handleCustomAction(context, payload)

        Plank.d("CustomFireBaseMessagingService", "CustomPushMessageListener.handleCustomAction")
    }

    override fun onNotificationClick(activity: Activity, payload: Bundle): Boolean {
        // A missing moe_isDefaultAction flag counts as a default action.
        if (!payload.getBoolean("moe_isDefaultAction", true)) return false

        // Without a campaign attribute the click is reported as handled, but nothing is stored and
        // no activity starts.
        val cidAttr = payload.getString("moe_cid_attr") ?: return true
        val cidData = Gson().fromJson(cidAttr, MoEngagePayloadAttribute::class.java)

        val navigationType = payload.navigationType()
        val launchPushCommand = payload.launchActionCommand(navigationType)

        // These writes come before startActivity so the values are in place when
        // sendMoveAppForegroundEvent reads them.
        AppSettings.appLaunchType = AppSettings.AppLaunchType.PUSH_MO_ENGAGE
        MoEngageAppSettings.campaignId = cidData.campaignId
        MoEngageAppSettings.campaignName = cidData.campaignName
        MoEngageAppSettings.notificationType = payload.getString("gcm_notificationType")
        MoEngageAppSettings.navigationType = navigationType
        MoEngageAppSettings.launchPushCommand = launchPushCommand

        // CLEAR_TOP removes activities above an existing splash instance. The extra marks this
        // launch as coming from MoEngage.
        activity.startActivity(
            Intent(activity, SplashActivity::class.java)
                .putExtra("__mo_engage_launch", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        return true
    }
}
