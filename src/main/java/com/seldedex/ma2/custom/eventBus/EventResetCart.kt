package com.seldedex.ma2.custom.eventBus

/**
 * Value-compared data holder carrying one nullable reset flag.
 */
data class EventResetCart(
    val isReset: Boolean?
)
