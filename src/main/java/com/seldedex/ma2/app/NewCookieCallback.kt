/*
 * Saves each returned cookie pair to shared info, then runs the given callback.
 */
package com.seldedex.ma2.app

import bz.grail.common.GrlSharedInfoManager

import com.seldedex.ma2.api.task.GetCookiesTask

import kotlin.Pair

class NewCookieCallback(private val callback: () -> Unit) : GetCookiesTask.GetCookiesCallback {
    override fun onComplete(results: List<Pair<String, String>>?) {
        // A null result saves nothing, but the callback still runs.
        results?.forEach {
            GrlSharedInfoManager.saveCookie(it.first, it.second)
        }
        callback()
    }
}
