package com.seldedex.ma2.custom.eventBus

/**
 * Data holder carrying a non-null integer screen type, compared by value.
 */
data class EventOpenRestockReduce(
    val typeScreen: Int,
)
