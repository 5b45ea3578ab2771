/*
 * Pairs a seq with a product count that CartItemSpinnerController changes in place.
 */
package com.seldedex.ma2.custom.view.shoppingCart.controller

data class SpinnerState(
    val seq: Int,
    var numberOfProduct: Int
)
