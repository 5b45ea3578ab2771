package com.seldedex.ma2.custom.eventBus

/**
 * Data holder wrapping one nullable URL string, compared by value.
 */
data class EventOpenMyPage(
    val url: String?,
)
