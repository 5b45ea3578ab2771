/*
 * Declares how a finished list of inbox messages is handed over for display.
 */
package com.seldedex.ma2.custom.view.news.inbox

import com.moengage.inbox.core.model.InboxMessage

interface MoEInboxListener {
    fun setInbox(inboxMessageList: ArrayList<InboxMessage>)
}
