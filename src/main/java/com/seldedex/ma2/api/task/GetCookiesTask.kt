/*
 * Fetches a URL in the background and returns the name/value pairs from its Set-Cookie response
 * headers on the main thread. execute hands work to a single-thread executor, which builds the
 * request and enqueues it on a new OkHttpClient. OkHttp's callbacks then post the outcome through
 * a main-looper Handler. A failure reports null, and a response without Set-Cookie headers reports
 * an empty list.
 */
package com.seldedex.ma2.api.task

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.concurrent.Executors
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.toImmutableList

class GetCookiesTask(private val url: String) {
    interface GetCookiesCallback {
        fun onComplete(results: List<Pair<String, String>>?)
    }

    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())
    fun execute(callback: GetCookiesCallback) {
        executor.execute {
            val request = Request.Builder()
                .url(url)
                .build()
            val client = OkHttpClient()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handler.post {
                        callback.onComplete(null)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    val headers = response.headers
                    // The headers are captured first, so closing here releases the connection
                    // without ever reading the body.
                    response.close()
                    handler.post {
                        // OkHttp's toMultimap lowercases header names, so the lowercase key
                        // matches any casing, and each Set-Cookie line becomes one list entry.
                        val cookies = headers.toMultimap()["set-cookie"]
                            ?.mapNotNull { parseKeyAndValueCookie(it) }
                            ?: emptyList()
                        callback.onComplete(cookies.toImmutableList())
                    }
                }
            })
        }
    }

    fun parseKeyAndValueCookie(text: String): Pair<String, String>? {
        // Only the leading name=value pair is taken, so attributes after ';' are ignored. A cookie
        // with an empty value gives "", which clears the stored one.
        val pattern = Regex("^\\s*([^=;\\s]+)=([^=;\\s]*)")
        // For example, "  sid=abc; Path=/" gives ("sid", "abc"), and "a=b=c" gives ("a", "b").
        // "=x" gives null because the name needs at least one character.
        val match = pattern.find(text) ?: return null
        return Pair(match.groupValues[1], match.groupValues[2])
    }
}
