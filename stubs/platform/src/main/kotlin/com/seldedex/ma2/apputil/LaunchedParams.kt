// Stand-in for the in-house platform SDK (apputil module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.apputil

import android.os.Bundle

/** The launch parameters a push notification or a URL-scheme link hands from the splash screen to the main one. */
class LaunchedParams private constructor(
    val appLaunchPushId: String?,
    val appLaunchPushIdType: String?,
    val appLaunchPushTitle: String?,
    val appLaunchPushCommand: String?,
    val appLaunchUrlScheme: String?
) {
    companion object {
        /** Set on a push launch; the main screen reads it to route the push command. */
        const val KEY_NOTIFICATION_LAUNCH = "__ma2_notification_launch"
        const val KEY_PUSH_ID = "__ma2_launch_push_id"
        const val KEY_PUSH_ID_TYPE = "__ma2_launch_push_id_type"
        const val KEY_PUSH_TITLE = "__ma2_launch_push_title"
        const val KEY_PUSH_COMMAND = "__ma2_launch_push_command"
        const val KEY_URL_SCHEME = "__ma2_launch_url_scheme"

        fun parse(extras: Bundle?): LaunchedParams = LaunchedParams(
            extras?.getString(KEY_PUSH_ID),
            extras?.getString(KEY_PUSH_ID_TYPE),
            extras?.getString(KEY_PUSH_TITLE),
            extras?.getString(KEY_PUSH_COMMAND),
            extras?.getString(KEY_URL_SCHEME)
        )

        /** The extras of a URL-scheme launch. */
        fun createBundle(url: String): Bundle = Bundle().apply { putString(KEY_URL_SCHEME, url) }

        /** The extras of a push launch. */
        fun createBundle(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Bundle =
            Bundle().apply {
                putBoolean(KEY_NOTIFICATION_LAUNCH, true)
                putString(KEY_PUSH_COMMAND, command)
                putString(KEY_PUSH_ID, pushId)
                putString(KEY_PUSH_ID_TYPE, pushIdType)
                putString(KEY_PUSH_TITLE, pushTitle)
            }
    }
}
