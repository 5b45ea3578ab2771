/*
 * Callback that HomeProvider invokes once all three of its new-item checks have counted down.
 */
package com.seldedex.ma2.custom.view.home

interface HomeListener {
    fun setBadge()
}
