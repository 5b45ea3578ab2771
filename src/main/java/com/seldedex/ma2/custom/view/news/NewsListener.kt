/*
 * Lets fragments read the loaded notification, inbox and content lists from their host and ask it
 * to reload content.
 */
package com.seldedex.ma2.custom.view.news

import com.seldedex.ma2.content.Content
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.moengage.inbox.core.model.InboxMessage

interface NewsListener {
    fun getNotification(): ArrayList<NautilusRemoteMessage>

    fun getInbox(): ArrayList<InboxMessage>

    fun getContent(): ArrayList<Content>

    fun refreshContent()
}
