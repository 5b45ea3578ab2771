/*
 * Holds one integer type; as a data class, two instances are equal when their type values match.
 */
package com.seldedex.ma2.custom.view.mypage

data class EventMenuMyPageClick (
    val type : Int
)
