/*
 * Callbacks that report when a content fetch or refresh has finished.
 */
package com.seldedex.ma2.custom.view.news.content

interface MAContentDoneListener {

    fun doneContent()

    fun doneRefreshContent()

}
