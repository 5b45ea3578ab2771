package com.seldedex.ma2.custom.eventBus

/**
 * Data holder carrying one nullable link URL, with value-based equality.
 */
data class EventOpenDeepLink(
    val linkUrl: String?
)
