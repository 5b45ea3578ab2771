/*
 * Keeps each cart row's spinner quantity in memory, keyed by seq. Saving appends without checking
 * for duplicates, and lookups use the first match. Unknown seqs read as VALUE_DEFAULT, updates to
 * them do nothing, and removal drops every match.
 */
package com.seldedex.ma2.custom.view.shoppingCart.controller

class CartItemSpinnerController {
    companion object{
        const val VALUE_DEFAULT = 0
    }

    private val spinnerStates = mutableListOf<SpinnerState>()

    fun saveSpinnerState(seq: Int, spinnerValue: Int) {
        spinnerStates.add(SpinnerState(seq, spinnerValue))
    }

    fun updateSpinnerState(seq: Int, spinnerValue: Int) {
        val item = spinnerStates.find { it.seq == seq }
        item?.apply {
            numberOfProduct = spinnerValue
        }
    }

    fun getSpinnerState(seq: Int): Int {
        val item = spinnerStates.find { it.seq == seq }
        return item?.numberOfProduct ?: VALUE_DEFAULT
    }

    fun removeSpinnerState(seq: Int) {
        spinnerStates.removeAll { it.seq == seq }
    }
}
