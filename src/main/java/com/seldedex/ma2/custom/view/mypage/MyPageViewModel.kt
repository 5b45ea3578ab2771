/*
 * Exposes a StateFlow of menu entry strings that starts empty and is filled only when
 * fetchItemFunctions runs. The list is fixed in code, and observers read it through the read-only
 * itemFunctions view.
 */
package com.seldedex.ma2.custom.view.mypage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.seldedex.ma2.api.model.FunctionType

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MyPageViewModel : ViewModel() {

    private val _itemFunctions = MutableStateFlow<List<String>>(emptyList())
    /**
     * Typed as StateFlow so callers cannot write values; only _itemFunctions is set, inside this
     * class.
     */
    var itemFunctions: StateFlow<List<String>> = _itemFunctions

    fun fetchItemFunctions() {
        viewModelScope.launch {
            // Publishes eleven FunctionType values in this order as one list. Calling again sets
            // an equal list, which a StateFlow does not re-emit.
            _itemFunctions.value = listOf(FunctionType.MY_PAGE_TOP.value,
                FunctionType.REGISTER_DETAIL.value,
                FunctionType.CHANGE_EMAIL.value,
                FunctionType.REGISTER_CHANGE_DELIVERY.value,
                FunctionType.FAVORITE_PRODUCTION.value,
                FunctionType.PRODUCT_RESTOCKED.value,
                FunctionType.PRICE_REDUCTION.value,
                FunctionType.ORDER_HISTORY.value,
                FunctionType.POINT.value,
                FunctionType.TOTAL_POINT.value,
                FunctionType.WITH_DRAWAL.value
            )
        }
    }
}
