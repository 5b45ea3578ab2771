/*
 * Loads up to 30 pickup entries from the news repository in a coroutine and exposes the list, a
 * loading flag and an error message as read-only state flows. Each fetchDataPickup call resets
 * loading and the error first; the launched job then fills the list and clears loading on the
 * success, null-response and exception paths.
 */
package com.seldedex.ma2.custom.view.home.pickup

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.api.model.pickUp.PickUp
import com.seldedex.ma2.custom.repositories.NewsRepository
import com.seldedex.ma2.custom.repositories.NewsRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PickupViewModel(
    private val newsRepository: NewsRepository = NewsRepositoryImpl()
) : ViewModel() {

    companion object {
        const val TYPE_PICK_UP = 3
        const val EMPTY_STRING = ""
        const val LIMIT = 30
    }

    private val _pickups = MutableStateFlow<List<PickUp>>(listOf())
    var pickups: StateFlow<List<PickUp>> = _pickups

    private val _loading = MutableStateFlow(true)
    var loading: StateFlow<Boolean> = _loading

    private val _pickUpException = MutableStateFlow(EMPTY_STRING)
    var pickUpException: StateFlow<String> = _pickUpException

    fun fetchDataPickup() {
        _loading.value = true
        // Cleared before the request, so an error from an earlier call does not linger while the
        // new one runs.
        _pickUpException.value = EMPTY_STRING
        viewModelScope.launch {
            try {
                newsRepository.fetchApiGetNews(
                    sortNo = TYPE_PICK_UP,
                    limit = LIMIT
                )?.let { result ->
                    result.newsCons?.let { data ->
                        _pickups.value = data
                    }
                    // Reached whether or not newsCons was null; a null list leaves the previous
                    // pickups in place.
                    _loading.value = false
                } ?: run {
                    _loading.value = false
                }
            } catch (e: Exception) {
                // When the exception has no message, calling toString on the null gives the text
                // null, so observers receive that word rather than an empty string.
                _pickUpException.value = e.message.toString()
                _loading.value = false
                Log.e("GET_NEWS_ERROR", e.message.toString())
            }
        }
    }
}
