// Stand-in for the in-house platform SDK (messaging module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.messaging

import java.net.MalformedURLException
import java.net.URL

/** Where a platform message leads: the app's transaction listener decides how a path or a web address opens. */
interface NautilusTransactionListener {
    fun invokeInAppTransition(transitionParams: String)
    fun transactUrl(url: URL)
    fun isAppHandlingTransactUrl(url: URL): Boolean
}

object NautilusMessaging {
    private var listener: NautilusTransactionListener? = null

    fun setTransactionListener(listener: NautilusTransactionListener) {
        this.listener = listener
    }

    /** A web address goes to transactUrl unless the app handles it in app; anything else is an in-app path. */
    fun transit(transitionParams: String) {
        val listener = listener ?: return
        val url = if (transitionParams.startsWith("http://") || transitionParams.startsWith("https://")) {
            try {
                URL(transitionParams)
            } catch (e: MalformedURLException) {
                null
            }
        } else null
        when {
            url == null -> listener.invokeInAppTransition(transitionParams)
            listener.isAppHandlingTransactUrl(url) -> listener.invokeInAppTransition(transitionParams)
            else -> listener.transactUrl(url)
        }
    }
}
