/*
 * Wraps one nullable position value as an immutable data holder with value equality.
 */
package com.seldedex.ma2.custom.view.home.ranking

data class EventItemRankingClick(
    val position: Int?
)
