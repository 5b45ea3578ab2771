/*
 * Holds the cart goods as a StateFlow for observers to collect; setMiniCartData resets that list
 * to empty.
 */
package com.seldedex.ma2.custom.view.shoppingCart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import bz.grail.api.Goods

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ShoppingCartViewModel: ViewModel() {
    private var _cartProductList = MutableStateFlow(emptyList<Goods>())
    var cartProductList: StateFlow<List<Goods>> = _cartProductList

    fun setMiniCartData() {
        // Launching in viewModelScope drops the update if the ViewModel is cleared first.
        viewModelScope.launch {
            _cartProductList.value = emptyList()
        }
    }
}
