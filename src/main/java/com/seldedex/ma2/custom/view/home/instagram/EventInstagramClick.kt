/*
 * Click event carrying a URL, a user name and a home-origin flag.
 */
package com.seldedex.ma2.custom.view.home.instagram

data class EventInstagramClick(
    val url: String?,
    val userName: String?,
    var isFromHome: Boolean?
)
