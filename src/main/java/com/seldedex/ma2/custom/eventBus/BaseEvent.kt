package com.seldedex.ma2.custom.eventBus

/**
 * Sealed root type for events; it cannot be instantiated directly and is subclassed by data
 * events.
 */
sealed class BaseEvent
