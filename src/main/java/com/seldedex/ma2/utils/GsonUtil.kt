/*
 * Converts objects to JSON and back with one shared Gson instance.
 */
package com.seldedex.ma2.utils

import com.google.gson.Gson

object GsonUtil {
    private val gson = Gson()

    fun <T> toJson(obj: T): String = gson.toJson(obj)
    fun <T> fromJson(json: String, type: Class<T>): T {
        return gson.fromJson(json, type)
    }
}
