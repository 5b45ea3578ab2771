package com.seldedex.ma2.custom.eventBus

/**
 * BaseEvent subtype pairing a non-null open flag with an integer screen type.
 */
public data class OpenShoppingCartEvent(
    val isOpenShoppingCart: Boolean,
    val typeScreen: Int
) : BaseEvent()
