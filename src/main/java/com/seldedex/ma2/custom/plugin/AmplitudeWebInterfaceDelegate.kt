/*
 * Receives requests from the web bridge to reload the favorite and cart lists.
 */
package com.seldedex.ma2.custom.plugin

interface AmplitudeWebInterfaceDelegate {
    fun refreshFavoriteList()
    fun refreshCartList()
}
