package com.seldedex.ma2.custom.eventBus

/**
 * Data holder passing a single nullable attGrpId string, compared by value.
 */
data class EventMiniCartOpenProductDetail(
    val attGrpId: String?,
)
