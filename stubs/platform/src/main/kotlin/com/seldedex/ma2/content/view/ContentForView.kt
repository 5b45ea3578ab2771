// Stand-in for the in-house platform SDK (content UI): plain screens written from the app's calls, not the real SDK.
package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentType

/** A content as the platform's lists show it. */
data class ContentForView(val contentId: Int, val contentType: ContentType, val contentTitle: String?) {
    companion object {
        fun from(content: Content) = ContentForView(content.contentId, content.contentType ?: ContentType.COMMON, content.contentTitle)
    }
}

/** Implemented by the app to open a content's detail screen from a platform list. */
interface ContentDetailActivityIntentCreator {
    fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent
}
