/*
 * Declares the single callback fired once an asynchronous inbox fetch has finished.
 */
package com.seldedex.ma2.custom.view.news.inbox

interface MoEInboxDoneListener {

    fun doneInbox()
}
