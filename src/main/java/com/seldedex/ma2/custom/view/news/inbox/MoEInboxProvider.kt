/*
 * Holds inbox messages that are fetched asynchronously, and tells a registered listener when a
 * fetch completes. loadData swaps in a new empty list at once, so getData returns it empty until
 * the callback fills that same object. release drops both the listener and the list, after which
 * getData returns null and pending callbacks are ignored. setListener must be called before the
 * fetch finishes for doneInbox to be heard.
 */
package com.seldedex.ma2.custom.view.news.inbox

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.moengage.inbox.core.MoEInboxHelper
import com.moengage.inbox.core.listener.OnMessagesAvailableListener
import com.moengage.inbox.core.model.InboxData
import com.moengage.inbox.core.model.InboxMessage

class MoEInboxProvider(app: Application) : AndroidViewModel(app) {
    private var inboxMessageListener: MoEInboxDoneListener? = null

    private var inboxMessageList: ArrayList<InboxMessage>? = null

    fun getData(): ArrayList<InboxMessage>? {
        return inboxMessageList
    }

    fun loadData() {
        fetchInBox()
    }

    private fun fetchInBox() {
        // Each fetch owns its own list object, and the identity check in the callback ties results
        // to it.
        val list = ArrayList<InboxMessage>()
        inboxMessageList = list
        MoEInboxHelper.getInstance().fetchAllMessagesAsync(
            getApplication<Application>(),
            object : OnMessagesAvailableListener {
                override fun onMessagesAvailable(data: InboxData?) {
                    // A fetch that release() or a newer fetch replaced adds and reports nothing.
                    if (inboxMessageList !== list) return
                    data?.let {
                        // Null data or an empty inbox still reaches doneInbox, leaving the list
                        // empty.
                        if (it.inboxMessages.isNotEmpty()) {
                            list.addAll(it.inboxMessages)
                        }
                    }

                    // Without a listener the list is still filled, but nothing is signaled.
                    inboxMessageListener?.doneInbox()
                }
            }
        )
    }

    fun setListener(listener: MoEInboxDoneListener) {
        this.inboxMessageListener = listener
    }

    fun release() {
        // After release, a later loadData fetches again, but the listener stays null until
        // setListener is called again.
        this.inboxMessageListener = null
        this.inboxMessageList = null
    }
}
