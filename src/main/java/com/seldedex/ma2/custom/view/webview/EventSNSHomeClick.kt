/*
 * Event data carrying an optional URL string, with null as its default.
 */
package com.seldedex.ma2.custom.view.webview

data class EventSNSHomeClick (
    val url: String? = null
)
