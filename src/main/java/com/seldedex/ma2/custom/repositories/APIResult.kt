package com.seldedex.ma2.custom.repositories

/**
 * The outcome of a repository call: its data, or the exception it failed with.
 */
sealed class APIResult<out T> {
    data class Success<out T>(val data: T) : APIResult<T>()
    data class Error(val exception: Exception) : APIResult<Nothing>()
}
