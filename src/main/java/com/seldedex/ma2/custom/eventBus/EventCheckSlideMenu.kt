package com.seldedex.ma2.custom.eventBus

/**
 * Value-compared data holder carrying one nullable display number string.
 */
public data class EventCheckSlideMenu(
    val displayNo: String?
)
