// Stand-in for the in-house platform SDK (content UI): plain screens written from the app's calls, not the real SDK.
package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.core.view.NautilusScreenActivity
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

/** A content's detail (plain): title, period and text from the platform server, its link and a favourite switch. */
class ContentDetailActivity : NautilusScreenActivity() {
    private val contentId: Int
        get() = intent.getIntExtra(EXTRA_CONTENT_ID, parameters["content_id"]?.toIntOrNull() ?: -1)

    override val screenTitle: String
        get() = "コンテンツ詳細"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        load()
    }

    private fun load() {
        clearRows()
        val status = addText("読み込み中…")
        NautilusContent.getContent(contentId, object : NautilusContent.ContentResponseListener<Content> {
            override fun onSuccess(result: Content) {
                status.text = result.contentTitle.orEmpty()
                val start = result.eventStartDateTime?.dateTimeString?.take(10)
                val end = result.eventEndDateTime?.dateTimeString?.take(10)
                if (start != null) addText("期間: $start 〜 ${end.orEmpty()}")
                addText(result.contentBody.orEmpty())
                result.linkUrl?.let { url ->
                    addButton("詳しく見る") {
                        NautilusWebHelper.launchUrl(this@ContentDetailActivity, Uri.parse(url), URLBrowseType.CHROME_CUSTOM_TABS)
                    }
                }
                val favorite = result.isFavorited == true
                addButton(if (favorite) "お気に入りから外す" else "お気に入りに追加") {
                    val ids = listOf(result.contentId)
                    NautilusContent.updateFavorite(if (favorite) null else ids, if (favorite) ids else null,
                        object : NautilusContent.UpdateFavoriteResponseListener {
                            override fun onSuccess(result: Unit) = load()
                            override fun onFailure(exception: Exception) {}
                            override fun onApiProcessFailure(error: ContentApiError) {}
                        })
                }
            }

            override fun onFailure(exception: Exception) {
                status.text = "取得できませんでした"
            }

            override fun onApiProcessFailure(error: ContentApiError) {
                status.text = error.errorMessage ?: "コンテンツが見つかりません"
            }
        })
    }

    companion object {
        const val EXTRA_CONTENT_ID = "content_id"
        const val EXTRA_CONTENT_TYPE = "content_type"

        fun createIntent(context: Context, contentId: Int, contentType: ContentType): Intent =
            Intent(context, ContentDetailActivity::class.java)
                .putExtra(EXTRA_CONTENT_ID, contentId)
                .putExtra(EXTRA_CONTENT_TYPE, contentType.name)

        /** From a navigation path's parameters (content_id). */
        fun createIntent(context: Context, parameters: Map<String, String>): Intent =
            intentFor(context, ContentDetailActivity::class.java, null, parameters)
    }
}
