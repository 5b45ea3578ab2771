// Stand-in for the MoEngage SDK (not served by any registry here): its state is kept in memory; written from the app's calls.
package com.moengage.firebase

import android.content.Context
import com.moengage.pushbase.MoEPushHelper

class MoEFireBaseHelper private constructor() {
    /** Shows a MoEngage push payload received through Firebase. */
    fun passPushPayload(context: Context, payload: Map<String, String>) {
        if (MoEPushHelper.getInstance().isFromMoEngagePlatform(payload)) {
            MoEPushHelper.getInstance().showNotification(context, payload)
        }
    }

    companion object {
        private val instance = MoEFireBaseHelper()

        @JvmStatic
        fun getInstance(): MoEFireBaseHelper = instance
    }
}
