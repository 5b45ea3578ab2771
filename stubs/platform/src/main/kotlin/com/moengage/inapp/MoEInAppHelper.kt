// Stand-in for the MoEngage SDK (not served by any registry here): written from the app's calls.
package com.moengage.inapp

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.moengage.core.internal.MoESdkState
import com.moengage.inapp.listeners.OnClickActionListener
import com.moengage.inapp.model.ClickData
import com.moengage.inapp.model.actions.Action
import com.moengage.inapp.model.actions.CustomAction
import com.moengage.inapp.model.actions.NavigationAction
import com.seldedex.ma2.core.ActivityTracker
import com.seldedex.ma2.core.PlatformContext
import com.seldedex.ma2.core.PlatformServer
import com.seldedex.ma2.core.serverCallback
import com.seldedex.ma2.core.string
import org.json.JSONObject

/**
 * In-app messages from the stub server (GET inapp): a pop-up ("popup") or a nudge ("nudge") shown once per run as a
 * plain dialog; its button's action goes to the click listener.
 */
class MoEInAppHelper private constructor() {
    private var clickActionListener: OnClickActionListener? = null
    private val shown = mutableSetOf<String>()

    fun setClickActionListener(listener: OnClickActionListener) {
        clickActionListener = listener
    }

    fun showInApp(context: Context) {
        PlatformContext.attach(context)
        show("popup") { ActivityTracker.activity }
    }

    fun showNudge(activity: Activity) {
        PlatformContext.attach(activity)
        show("nudge") { activity }
    }

    /**
     * Campaigns come from PlatformServer rather than MoEngage's own service. Each one is shown as
     * a plain AlertDialog with a fixed close button, at most once per campaign id while the
     * process runs. The MoEngage SDK renders its own in-app message layouts instead.
     */
    private fun show(type: String, activity: () -> Activity?) {
        PlatformServer.get("inapp", mapOf("type" to type, "unique_id" to MoESdkState.uniqueId), serverCallback(
            onFailure = { MoESdkState.log("in-app: $it") },
            onResponse = { code, body ->
                val campaigns = body.optJSONArray("campaigns")
                if (code != 200 || campaigns == null) return@serverCallback
                val campaign = (0 until campaigns.length()).map { campaigns.getJSONObject(it) }
                    .firstOrNull { it.optString("type") == type && it.optString("campaign_id") !in shown } ?: return@serverCallback
                val target = activity()?.takeUnless { it.isFinishing } ?: return@serverCallback
                shown.add(campaign.optString("campaign_id"))
                dialog(target, campaign)
            }
        ), server = PlatformServer.MOENGAGE)
    }

    private fun dialog(activity: Activity, campaign: JSONObject) {
        val action = action(campaign.optJSONObject("action"))
        AlertDialog.Builder(activity)
            .setTitle(campaign.string("title"))
            .setMessage(campaign.string("message"))
            .setPositiveButton(campaign.string("button") ?: "OK") { _, _ ->
                if (action != null) click(activity, ClickData(campaign.optString("campaign_id"), action))
            }
            .setNegativeButton("閉じる", null)
            .show()
    }

    private fun click(activity: Activity, clickData: ClickData) {
        if (clickActionListener?.onClick(clickData) == true) return
        val url = (clickData.action as? NavigationAction)?.navigationUrl ?: return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            MoESdkState.log("no app opens $url")
        }
    }

    private fun action(json: JSONObject?): Action? {
        json ?: return null
        val pairs = json.optJSONObject("key_value_pairs")?.let { p -> p.keys().asSequence().associateWith { p.get(it) } }
        return when (json.optString("type")) {
            "navigate" -> NavigationAction(json.string("url"), pairs)
            "custom" -> CustomAction(pairs)
            else -> null
        }
    }

    companion object {
        private val instance = MoEInAppHelper()

        @JvmStatic
        fun getInstance(): MoEInAppHelper = instance
    }
}
