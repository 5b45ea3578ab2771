/*
 * Declares the spinner callback type and an empty default callback.
 */
package com.seldedex.ma2.custom.view.product

typealias ProductSpinnerItemSelectedCallback = () -> Unit

internal val ProductSpinnerNoOpCallback: ProductSpinnerItemSelectedCallback = {}
