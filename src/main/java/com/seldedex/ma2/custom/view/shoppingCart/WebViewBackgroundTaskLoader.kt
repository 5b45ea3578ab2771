/*
 * Sends a background GET to a URL, carrying cookies saved in GrlSharedInfoManager, and reports
 * through a callback whether the server answered 2xx with a Set-Cookie header. execute checks the
 * URL first, then runs the request on Dispatchers.IO. The callback therefore runs on a background
 * thread, except in the invalid-URL case, which answers on the caller's thread.
 */
package com.seldedex.ma2.custom.view.shoppingCart

import android.webkit.URLUtil

import bz.grail.common.GrlSharedInfoManager

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WebViewBackgroundTaskLoader(
    private val url: String
) {

    /**
     * Names of saved cookies to forward; a name with no stored value is skipped.
     */
    private val cookieKeys = listOf(
        "V3_COMM_017",
        "V3_COMM_005",
        "V3_COMM_012",
        "V3_COMM_014",
        "V3_COMM_015",
        "V3_COMM_021",
        "V3_MEM_002"
    )

    /**
     * リクエストにクッキーを追加("Cookie"ヘッダーをリクエストに追加する)
     * */
    private fun addCookies(request: HttpURLConnection)
    {
        val cookiesNameValue = ArrayList<String>()
        //保存済みのクッキーから「key=value」を作成
        for (key in cookieKeys)
        {
            val cookie = GrlSharedInfoManager.getCookie(key)
            if (cookie != null)
            {
                cookiesNameValue.add("$key=$cookie")
            }
        }
        //アプリであるというマーカーも追加
        cookiesNameValue.add("V3_isApp=true")
        //クッキーがある場合は「Cookie」ヘッダーをリクエストに追加する。
        if (cookiesNameValue.isNotEmpty())
        {
            // With one saved cookie this yields a header such as V3_COMM_017=abc; V3_isApp=true.
            request.setRequestProperty("Cookie", cookiesNameValue.joinToString("; "))
        }
    }

    fun execute(callback: (Boolean) -> Unit) {
        if (!URLUtil.isValidUrl(url)) {
            callback(false)
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            // The cast gives null for non-HTTP schemes, which is reported as false.
            val connection = URL(url).openConnection() as? HttpURLConnection
            if (connection != null) {
                connection.connectTimeout = 60000
                connection.readTimeout = 60000
                connection.requestMethod = "GET"
                connection.setRequestProperty("Accept-Charset", "utf-8")
                connection.setRequestProperty("Content-Type", "application/json")
                addCookies(connection)
                try {
                    // Reading responseCode sends the request; network errors and timeouts land in
                    // the catch.
                    val statusCode = connection.responseCode
                    if (statusCode in 200..299) {
                        // getHeaderField returns a single value, the last one when the header is
                        // sent several times.
                        val getCookie = connection.getHeaderField("Set-Cookie")
                        callback(getCookie != null && getCookie.isNotEmpty())
                    } else {
                        callback(false)
                    }
                } catch (e: Exception) {
                    callback(false)
                } finally {
                    connection.disconnect()
                }
            } else {
                callback(false)
            }
        }
    }
}
