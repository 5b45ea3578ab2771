// Stand-in for the in-house platform SDK (apputil module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.apputil

import android.content.Intent

/** How the current launch intent started the app. */
enum class AppLaunchType {
    PUSH_NOTIFICATION,
    URL_SCHEME,
    NORMAL
}

/** A push launch carries the [LaunchedParams] push command; a URL-scheme launch has data with [urlSchemeName]. */
fun launchType(intent: Intent?, urlSchemeName: String): AppLaunchType = when {
    intent == null -> AppLaunchType.NORMAL
    intent.extras?.containsKey(LaunchedParams.KEY_PUSH_COMMAND) == true -> AppLaunchType.PUSH_NOTIFICATION
    intent.data?.scheme != null && intent.data?.scheme.equals(urlSchemeName, ignoreCase = true) -> AppLaunchType.URL_SCHEME
    else -> AppLaunchType.NORMAL
}
