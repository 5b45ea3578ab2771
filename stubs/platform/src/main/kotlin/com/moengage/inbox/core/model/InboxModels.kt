// Stand-in for the MoEngage SDK (not served by any registry here): written from the app's calls.
package com.moengage.inbox.core.model

import com.moengage.inbox.core.model.enums.MediaType
import org.json.JSONObject

data class TextContent(val title: String, val message: String, val summary: String?)

data class MediaContent(val mediaType: MediaType, val url: String)

/** A message of the user's inbox; [receivedTime] is "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" and [payload] its push payload. */
data class InboxMessage(
    val id: Long,
    val campaignId: String,
    val textContent: TextContent,
    val isClicked: Boolean,
    val mediaContent: MediaContent?,
    val tags: List<String>,
    val receivedTime: String,
    val expiry: String?,
    val payload: JSONObject
)

data class InboxData(val inboxMessages: List<InboxMessage>)
