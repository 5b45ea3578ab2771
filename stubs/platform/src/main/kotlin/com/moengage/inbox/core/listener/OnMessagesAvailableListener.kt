// Stand-in for the MoEngage SDK (not served by any registry here): written from the app's calls.
package com.moengage.inbox.core.listener

import com.moengage.inbox.core.model.InboxData

fun interface OnMessagesAvailableListener {
    /** The inbox, or null when it could not be fetched. */
    fun onMessagesAvailable(data: InboxData?)
}
