/*
 * Lets the news screen push a content list or request a redraw.
 */
package com.seldedex.ma2.custom.view.news.content

import com.seldedex.ma2.content.Content
import java.util.ArrayList

interface MAContentListener {

    fun setContent(contentList: ArrayList<Content>)

    fun refreshContent()

}
