package com.seldedex.ma2.custom.eventBus

/**
 * Value-compared data holder carrying one nullable favorite-opening flag.
 */
data class EventOpenFavorite(
    val isOpenFavorite: Boolean?,
)
