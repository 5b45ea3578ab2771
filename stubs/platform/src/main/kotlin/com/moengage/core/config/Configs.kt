// Stand-in for the MoEngage SDK (not served by any registry here): its state is kept in memory; written from the app's calls.
package com.moengage.core.config

/** The icons of MoEngage notifications. */
class NotificationConfig(val smallIcon: Int, val largeIcon: Int)

/** How much the SDK logs. */
class LogConfig(val level: Int, val isEnabledForReleaseBuild: Boolean)
