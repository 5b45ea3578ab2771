// Stand-in for the MoEngage SDK (not served by any registry here): written from the app's calls.
package com.moengage.inbox.core

import android.content.Context
import com.moengage.core.internal.MoESdkState
import com.moengage.inbox.core.listener.OnMessagesAvailableListener
import com.moengage.inbox.core.model.InboxData
import com.moengage.inbox.core.model.InboxMessage
import com.moengage.inbox.core.model.MediaContent
import com.moengage.inbox.core.model.TextContent
import com.moengage.inbox.core.model.enums.MediaType
import com.seldedex.ma2.core.PlatformContext
import com.seldedex.ma2.core.PlatformServer
import com.seldedex.ma2.core.serverCallback
import com.seldedex.ma2.core.string
import org.json.JSONObject

/** The user's inbox, from the stub server (GET inbox), newest first. */
class MoEInboxHelper private constructor() {
    fun fetchAllMessagesAsync(context: Context, listener: OnMessagesAvailableListener) {
        PlatformContext.attach(context)
        PlatformServer.get("inbox", mapOf("unique_id" to MoESdkState.uniqueId), serverCallback(
            onFailure = {
                MoESdkState.log("inbox: $it")
                listener.onMessagesAvailable(null)
            },
            onResponse = { code, body ->
                val items = body.optJSONArray("messages")
                val data = if (code == 200 && items != null) {
                    try {
                        InboxData((0 until items.length()).map { message(items.getJSONObject(it)) })
                    } catch (e: Exception) {
                        MoESdkState.log("inbox: $e")
                        null
                    }
                } else null
                listener.onMessagesAvailable(data)
            }
        ), server = PlatformServer.MOENGAGE)
    }

    fun trackMessageClicked(context: Context, inboxMessage: InboxMessage) {
        PlatformServer.post("inbox/${inboxMessage.id}/clicked", JSONObject().put("unique_id", MoESdkState.uniqueId ?: JSONObject.NULL),
            serverCallback(onFailure = { MoESdkState.log("inbox click: $it") }, onResponse = { _, _ -> }),
            server = PlatformServer.MOENGAGE)
    }

    private fun message(json: JSONObject): InboxMessage {
        val media = json.optJSONObject("media")?.let { m ->
            MediaType.values().firstOrNull { it.name == m.optString("type") }?.let { MediaContent(it, m.getString("url")) }
        }
        val tags = json.optJSONArray("tags")
        return InboxMessage(
            json.getLong("id"),
            json.optString("campaign_id"),
            TextContent(json.string("title").orEmpty(), json.string("message").orEmpty(), json.string("summary")),
            json.optBoolean("clicked", false),
            media,
            tags?.let { t -> (0 until t.length()).map { t.getString(it) } }.orEmpty(),
            json.getString("received_time"),
            json.string("expiry"),
            json.optJSONObject("payload") ?: JSONObject()
        )
    }

    companion object {
        private val instance = MoEInboxHelper()

        @JvmStatic
        fun getInstance(): MoEInboxHelper = instance
    }
}
