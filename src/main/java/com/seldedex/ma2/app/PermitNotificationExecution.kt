/*
 * Suspends until the given request's execute call returns.
 */
package com.seldedex.ma2.app

import com.seldedex.ma2.apputil.PermitNotificationRequest

suspend fun executePermitNotification(request: PermitNotificationRequest) {
    request.execute()
}
