package com.seldedex.ma2.custom.eventBus

/**
 * BaseEvent subtype carrying one non-null nununi tag string.
 */
data class NununiTagClickEvent(
    val nununiTag: String
) : BaseEvent()
