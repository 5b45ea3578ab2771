package com.seldedex.ma2.custom.eventBus

/**
 * Data holder with two nullable flags, compared by value through the generated equals.
 */
data class EventBackHome(
    val isBackHome: Boolean?,
    val isLogout: Boolean?
)
