// Stand-in for the in-house platform SDK (content module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.content

import android.net.Uri
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.core.string
import org.json.JSONObject

/** Who a content is for: everybody, this user, or the users of a favourite shop. */
enum class ContentType(val apiName: String) {
    COMMON("common"),
    PRIVATE("private"),
    FAVORITE_SHOP("favorite_shop");

    companion object {
        fun fromApiName(name: String?): ContentType? = values().firstOrNull { it.apiName == name }
    }
}

data class ContentImage(val imageUrl: Uri)

/** A content (news, campaign, article) as the platform server gives it. */
data class Content(
    val contentId: Int,
    val contentType: ContentType?,
    val contentTitle: String?,
    val contentBody: String?,
    val sortNumber: Int,
    val publishStartDateTime: NautilusZonedDateTime?,
    val eventStartDateTime: NautilusZonedDateTime?,
    val eventEndDateTime: NautilusZonedDateTime?,
    val contentImages: List<ContentImage>?,
    val isFavorited: Boolean?,
    val linkUrl: String?
) {
    companion object {
        internal fun from(json: JSONObject): Content {
            fun date(key: String) = json.string(key)?.takeIf { it.isNotEmpty() }?.let { NautilusZonedDateTime(it) }
            val images = json.optJSONArray("images")
            return Content(
                json.getInt("content_id"),
                ContentType.fromApiName(json.string("content_type")),
                json.string("title"),
                json.string("body"),
                json.optInt("sort_number", 0),
                date("publish_start_date_time"),
                date("event_start_date_time"),
                date("event_end_date_time"),
                images?.let { a -> (0 until a.length()).map { ContentImage(Uri.parse(a.getString(it))) } },
                if (json.has("is_favorited")) json.optBoolean("is_favorited") else null,
                json.string("link_url")?.takeIf { it.isNotEmpty() }
            )
        }
    }
}

/** The platform server's answer when it could not do a content request. */
data class ContentApiError(val statusCode: Int, val errorCode: String?, val errorMessage: String?)

/** One sort key of a content list. */
data class ContentSortKey(val keyName: KeyName, val order: Order) {
    enum class KeyName(val apiName: String) {
        SORT_NUMBER("sort_number"),
        PUBLISH_START_DATE_TIME("publish_start_date_time"),
        EVENT_START_DATE_TIME("event_start_date_time"),
        CONTENT_ID("content_id")
    }

    enum class Order(val apiName: String) {
        ASCENDING("asc"),
        DESCENDING("desc")
    }

    internal val apiValue: String
        get() = "${keyName.apiName}:${order.apiName}"
}
