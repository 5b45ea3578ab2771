/*
 * Builds foreground and background analytics events and sends them through NautilusAnalytics. The
 * foreground event pairs a startup state, taken from the app's running state, with a startup
 * trigger. When the launch type is PUSH_MO_ENGAGE, the campaign id, title and command come from
 * MoEngageAppSettings as filled by the push click listener. Otherwise they come from AppSettings
 * launch fields, and only the command or URL that fits the launch type is kept.
 */
package com.seldedex.ma2.custom.service

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.moengage.inbox.core.model.enums.NavigationType

/**
 * アプリのフォアグラウンド/バックグラウンド移行イベントを送信
 */
object MoEngageUtility {
    fun sendMoveAppForegroundEvent(isStartApp: Boolean) {
        // Any running state other than initial launch or version-up is reported as a usual launch.
        val startupState = when(AppSettings.getRunningState()) {
            AppRunningState.INITIAL_LAUNCH -> NautilusBasicAnalyticsEvent.StartupState.INITIAL_LAUNCH
            AppRunningState.VERSION_UP -> NautilusBasicAnalyticsEvent.StartupState.UPGRADED_LAUNCH
            else -> NautilusBasicAnalyticsEvent.StartupState.USUALLY_LAUNCH
        }

        val analyticsEvent = if (AppSettings.AppLaunchType.PUSH_MO_ENGAGE == AppSettings.appLaunchType) {
            // キャンペーン経由
            val pushUrl = when(MoEngageAppSettings.navigationType) {
                NavigationType.DEEP_LINK,
                NavigationType.RICH_LANDING -> { MoEngageAppSettings.launchPushCommand }
                else -> null
            }
            val pushCommand = if (MoEngageAppSettings.navigationType == NavigationType.SCREEN_NAME) { MoEngageAppSettings.launchPushCommand } else null

            CustomAnalyticsEvent.MoveAppForeground(
                isStartApp = isStartApp,
                startupState = startupState,
                startupTrigger = NautilusBasicAnalyticsEvent.StartupTrigger.PUSH_NOTIFICATION,
                startupTriggerPushId = MoEngageAppSettings.campaignId,
                startupTriggerPushTitle = MoEngageAppSettings.campaignName,
                startupTriggerPushTransition = pushCommand,
                startupTriggerUrl = pushUrl
            )
        } else {
            // 非キャンペーン経由
            val trigger = when(AppSettings.appLaunchType) {
                AppSettings.AppLaunchType.PUSH_NOTIFICATION -> NautilusBasicAnalyticsEvent.StartupTrigger.PUSH_NOTIFICATION
                AppSettings.AppLaunchType.URL_SCHEME -> NautilusBasicAnalyticsEvent.StartupTrigger.URL_SCHEME
                else -> NautilusBasicAnalyticsEvent.StartupTrigger.OTHER
            }
            // Id and title are sent for every non-MoEngage launch type, including URL_SCHEME and
            // OTHER, with whatever values AppSettings holds.
            val id = AppSettings.appLaunchPushId
            val title = AppSettings.appLaunchPushTitle
            // The command is sent only for PUSH_NOTIFICATION and the URL only for URL_SCHEME. An
            // OTHER launch sends neither.
            val pushCmd = if (AppSettings.AppLaunchType.PUSH_NOTIFICATION == AppSettings.appLaunchType)
                AppSettings.appLaunchPushCommand else null
            val pushUrl = if (AppSettings.AppLaunchType.URL_SCHEME == AppSettings.appLaunchType) AppSettings.appLaunchUrl?.toString() else null
            CustomAnalyticsEvent.MoveAppForeground(
                isStartApp = isStartApp,
                startupState = startupState,
                startupTrigger = trigger,
                startupTriggerPushId = id,
                startupTriggerPushTitle = title,
                startupTriggerPushTransition = pushCmd,
                startupTriggerUrl = pushUrl
            )
        }

        NautilusAnalytics.sendEvent(analyticsEvent)
    }

    fun sendMoveAppBackgroundEvent() {
        // The background event carries no fields of its own.
        val analyticsEvent = CustomAnalyticsEvent.MoveAppBackground()
        NautilusAnalytics.sendEvent(analyticsEvent)
    }
}
