// Stand-in for the in-house platform SDK (content UI): plain screens written from the app's calls, not the real SDK.
package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.ContentSortKey
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.core.view.NautilusScreenActivity

/** The content list (plain): the common contents, or the favourite ones; a tap opens [ContentDetailActivity]. */
class CommonContentListPagerActivity : NautilusScreenActivity() {
    private val favoriteOnly: Boolean
        get() = intent.getBooleanExtra(EXTRA_FAVORITE_ONLY, parameters["favorite"] == "true")

    override val screenTitle: String
        get() = if (favoriteOnly) "お気に入りコンテンツ" else "コンテンツ一覧"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val status = addText("読み込み中…")
        val sort = listOf(
            ContentSortKey(ContentSortKey.KeyName.SORT_NUMBER, ContentSortKey.Order.ASCENDING),
            ContentSortKey(ContentSortKey.KeyName.PUBLISH_START_DATE_TIME, ContentSortKey.Order.DESCENDING)
        )
        NautilusContent.getCommonContentList(null, null, null, favoriteOnly.takeIf { it }, null, null, sort, null,
            object : NautilusContent.ContentListResponseListener {
                override fun onSuccess(result: List<Content>) {
                    status.text = if (result.isEmpty()) "コンテンツはありません" else "${result.size}件"
                    result.forEach { content ->
                        addText(content.contentTitle.orEmpty()) {
                            startActivity(ContentDetailActivity.createIntent(this@CommonContentListPagerActivity,
                                content.contentId, ContentForView.from(content).contentType))
                        }
                    }
                }

                override fun onFailure(exception: Exception) {
                    status.text = "取得できませんでした"
                }

                override fun onApiProcessFailure(error: ContentApiError) {
                    status.text = error.errorMessage ?: "取得できませんでした"
                }
            })
    }

    companion object {
        const val EXTRA_FAVORITE_ONLY = "favorite_only"

        fun createIntent(context: Context): Intent = Intent(context, CommonContentListPagerActivity::class.java)

        fun createIntent(context: Context, favoriteOnly: Boolean): Intent =
            createIntent(context).putExtra(EXTRA_FAVORITE_ONLY, favoriteOnly)
    }
}
