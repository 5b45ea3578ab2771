/*
 * Keeps one pending URL to open on the my-page tab or the cart tab, along with the previously
 * selected tab. Setting either URL to a non-empty value clears the other, so at most one is
 * pending. Setting previousTabId to anything except the cart or my-page tab clears both URLs.
 */
package com.seldedex.ma2.custom.view.login

import java.util.concurrent.atomic.AtomicReference

object LoginTransManager {
    private const val TAB_MY_PAGE = 6
    private const val TAB_CART = 5

    private val urlOpenMyPageRef = AtomicReference<String>("")
    var urlOpenMyPage: String
        get() = urlOpenMyPageRef.get()
        set(value) {
            if (value != "") {
                // Assigning null runs the previousTabId setter, which blanks both URLs. The new
                // value is stored only afterwards, so it survives that reset.
                previousTabId = null

                urlOpenCartRef.set("")
            }
            urlOpenMyPageRef.set(value)
        }
    private val urlOpenCartRef = AtomicReference<String>("")
    var urlOpenCart: String
        get() = urlOpenCartRef.get()
        set(value) {
            if (value != "") {
                previousTabId = null

                urlOpenMyPageRef.set("")
            }
            urlOpenCartRef.set(value)
        }

    var previousTabId: Int? = null
        set(tabId) {
            field = tabId
            // Tabs 6 and 5 keep any pending URL, and every other id or null drops it.
            if (field == null || (field != TAB_MY_PAGE && field != TAB_CART)) {
                // Reset open url
                urlOpenMyPageRef.set("")
                urlOpenCartRef.set("")
            }
        }
}
