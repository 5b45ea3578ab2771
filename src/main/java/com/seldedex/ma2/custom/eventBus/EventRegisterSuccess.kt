package com.seldedex.ma2.custom.eventBus

/**
 * Data holder carrying one nullable enKey string, with value-based equality.
 */
data class EventRegisterSuccess(
    val enKey: String?,
)
