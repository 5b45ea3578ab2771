// Stand-in for the in-house platform SDK (content module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.content

import com.seldedex.ma2.core.PlatformServer
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.core.serverCallback
import com.seldedex.ma2.core.string
import com.seldedex.ma2.identify.NautilusIdentify
import org.json.JSONArray
import org.json.JSONObject

/** The contents the platform server holds for this user: lists, counts of new ones, one content, favourites. */
object NautilusContent {
    interface ContentResponseListener<T> {
        fun onSuccess(result: T)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: ContentApiError)
    }

    interface ContentListResponseListener : ContentResponseListener<List<Content>>
    interface ContentCountResponseListener<T> : ContentResponseListener<T>
    interface UpdateFavoriteResponseListener : ContentResponseListener<Unit>

    fun getCommonContentList(
        contentIds: List<Int>?, categoryIds: List<Int>?, keyword: String?, favoriteOnly: Boolean?, offset: Int?, limit: Int?,
        sortKeys: List<ContentSortKey>?, since: NautilusZonedDateTime?, listener: ContentListResponseListener
    ) = list(ContentType.COMMON, contentIds, categoryIds, keyword, favoriteOnly, offset, limit, sortKeys, since, listener)

    fun getPrivateContentList(
        contentIds: List<Int>?, categoryIds: List<Int>?, keyword: String?, favoriteOnly: Boolean?, offset: Int?, limit: Int?,
        sortKeys: List<ContentSortKey>?, since: NautilusZonedDateTime?, listener: ContentListResponseListener
    ) = list(ContentType.PRIVATE, contentIds, categoryIds, keyword, favoriteOnly, offset, limit, sortKeys, since, listener)

    fun getFavoriteShopContentList(
        contentIds: List<Int>?, categoryIds: List<Int>?, keyword: String?, favoriteOnly: Boolean?, offset: Int?, limit: Int?,
        sortKeys: List<ContentSortKey>?, since: NautilusZonedDateTime?, listener: ContentListResponseListener
    ) = list(ContentType.FAVORITE_SHOP, contentIds, categoryIds, keyword, favoriteOnly, offset, limit, sortKeys, since, listener)

    /** How many common contents were published after [since]. */
    fun getCommonContentCount(since: NautilusZonedDateTime?, listener: ContentCountResponseListener<Int>) =
        count(ContentType.COMMON, since, listener)

    fun getPrivateContentCount(since: NautilusZonedDateTime?, listener: ContentCountResponseListener<Int>) =
        count(ContentType.PRIVATE, since, listener)

    fun getFavoriteShopContentCount(since: NautilusZonedDateTime?, listener: ContentCountResponseListener<Int>) =
        count(ContentType.FAVORITE_SHOP, since, listener)

    /** One content, with this user's favourite state. */
    fun getContent(contentId: Int, listener: ContentResponseListener<Content>) {
        PlatformServer.get("contents/$contentId", mapOf("cid" to NautilusIdentify.getCurrentCId()), answer(listener) { body ->
            Content.from(body.getJSONObject("content"))
        })
    }

    /** Adds the contents [addIds] to this user's favourites and removes [removeIds]. */
    fun updateFavorite(addIds: List<Int>?, removeIds: List<Int>?, listener: UpdateFavoriteResponseListener) {
        val body = JSONObject()
            .put("cid", NautilusIdentify.getCurrentCId() ?: JSONObject.NULL)
            .put("add", JSONArray(addIds.orEmpty()))
            .put("remove", JSONArray(removeIds.orEmpty()))
        PlatformServer.post("contents/favorites", body, answer(listener) { })
    }

    private fun list(
        type: ContentType, contentIds: List<Int>?, categoryIds: List<Int>?, keyword: String?, favoriteOnly: Boolean?,
        offset: Int?, limit: Int?, sortKeys: List<ContentSortKey>?, since: NautilusZonedDateTime?,
        listener: ContentListResponseListener
    ) {
        val query = mapOf(
            "type" to type.apiName,
            "ids" to contentIds?.joinToString(","),
            "category_ids" to categoryIds?.joinToString(","),
            "keyword" to keyword,
            "favorite" to favoriteOnly,
            "offset" to offset,
            "limit" to limit,
            "sort" to sortKeys?.joinToString(",") { it.apiValue },
            "since" to since?.dateTimeString,
            "cid" to NautilusIdentify.getCurrentCId()
        )
        PlatformServer.get("contents", query, answer(listener) { body ->
            val items = body.getJSONArray("contents")
            (0 until items.length()).map { Content.from(items.getJSONObject(it)) }
        })
    }

    private fun count(type: ContentType, since: NautilusZonedDateTime?, listener: ContentCountResponseListener<Int>) {
        val query = mapOf("type" to type.apiName, "since" to since?.dateTimeString, "cid" to NautilusIdentify.getCurrentCId())
        PlatformServer.get("contents/count", query, answer(listener) { body -> body.getInt("count") })
    }

    private fun <T> answer(listener: ContentResponseListener<T>, read: (JSONObject) -> T) = serverCallback(
        onFailure = { listener.onFailure(it) },
        onResponse = { code, body ->
            if (code != 200) {
                listener.onApiProcessFailure(ContentApiError(code, body.string("error_code"), body.string("error_message")))
            } else {
                val result = try {
                    read(body)
                } catch (e: Exception) {
                    listener.onFailure(e)
                    return@serverCallback
                }
                listener.onSuccess(result)
            }
        }
    )
}
