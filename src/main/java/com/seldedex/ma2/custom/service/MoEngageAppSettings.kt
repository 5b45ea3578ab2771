/*
 * Holds process-wide details of the last tapped MoEngage push, filled on click and read for
 * foreground analytics.
 */
package com.seldedex.ma2.custom.service

import com.moengage.inbox.core.model.enums.NavigationType

object MoEngageAppSettings {
    var campaignId: String? = null
    var campaignName: String? = null
    var notificationType: String? = null
    var navigationType: NavigationType? = null
    var launchPushCommand: String? = null
}
