/*
 * Immutable data event carrying one non-null cart flag; it is a BaseEvent subtype.
 */
package com.seldedex.ma2.custom.eventBus

data class AddCartEvent(
    val isAddCart: Boolean,
) : BaseEvent()
