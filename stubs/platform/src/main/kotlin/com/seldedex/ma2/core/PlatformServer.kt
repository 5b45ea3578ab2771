// Stand-in for the in-house platform SDK's network layer: reaches the stub server (stubs/server, PlatformRoutes) at the
// base URL of the app's string resource nautilus_server_url (MoEngage's stand-ins: moengage_server_url).
package com.seldedex.ma2.core

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/** The application context every stand-in module shares; set by the first initialize/prepare call that has one. */
internal object PlatformContext {
    @Volatile
    var application: Application? = null
        private set

    /** Keeps the application of [context]; a new application (a new run of the app) replaces the old one. */
    fun attach(context: Context) {
        val app = context.applicationContext as? Application ?: return
        if (app !== application) {
            application = app
            ActivityTracker.register(app)
        }
    }
}

/** Calls to the stub server, off the main thread; both outcomes reach the caller on the main thread. */
internal object PlatformServer {
    const val PLATFORM = "nautilus_server_url"
    const val MOENGAGE = "moengage_server_url"
    private const val DEFAULT_BASE = "http://localhost:18089/"

    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()
    private val main = Handler(Looper.getMainLooper())

    interface ResponseCallback {
        /** Any HTTP answer with a JSON object body (the status code tells success from an API error). */
        fun onResponse(code: Int, body: JSONObject)

        /** No answer, or an answer that is not JSON. */
        fun onFailure(exception: Exception)
    }

    fun baseUrl(context: Context, server: String): String {
        val id = context.resources.getIdentifier(server, "string", context.packageName)
        val url = if (id != 0) context.getString(id) else DEFAULT_BASE + (if (server == MOENGAGE) "moengage/" else "platform/")
        return if (url.endsWith("/")) url else "$url/"
    }

    fun get(path: String, query: Map<String, Any?>, callback: ResponseCallback, server: String = PLATFORM, timeoutSeconds: Int? = null) =
        call("GET", path, query, null, callback, server, timeoutSeconds)

    fun post(path: String, body: JSONObject, callback: ResponseCallback, server: String = PLATFORM) =
        call("POST", path, emptyMap(), body, callback, server, null)

    private fun call(
        method: String, path: String, query: Map<String, Any?>, body: JSONObject?, callback: ResponseCallback,
        server: String, timeoutSeconds: Int?
    ) {
        val context = PlatformContext.application
        if (context == null) {
            main.post { callback.onFailure(IllegalStateException("the platform is not initialized")) }
            return
        }
        val url = try {
            baseUrl(context, server).toHttpUrl().newBuilder().addPathSegments(path.trimStart('/')).apply {
                query.forEach { (k, v) -> if (v != null) addQueryParameter(k, v.toString()) }
            }.build()
        } catch (e: IllegalArgumentException) {
            main.post { callback.onFailure(e) }
            return
        }
        val request = Request.Builder().url(url)
            .header("X-Nautilus-Api-Key", NautilusApp.apiKeyOrEmpty())
            .method(method, body?.toString()?.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        val http = if (timeoutSeconds != null && timeoutSeconds > 0) {
            client.newBuilder().callTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS).build()
        } else client
        http.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback.onFailure(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                val result: Any = try {
                    response.use { r ->
                        val text = r.body?.string().orEmpty()
                        Pair(r.code, if (text.isBlank()) JSONObject() else JSONObject(text))
                    }
                } catch (e: Exception) {
                    e
                }
                main.post {
                    @Suppress("UNCHECKED_CAST")
                    if (result is Exception) callback.onFailure(result)
                    else (result as Pair<Int, JSONObject>).let { callback.onResponse(it.first, it.second) }
                }
            }
        })
    }
}

/** Builds a [PlatformServer.ResponseCallback] from two lambdas. */
internal inline fun serverCallback(
    crossinline onFailure: (Exception) -> Unit,
    crossinline onResponse: (Int, JSONObject) -> Unit
) = object : PlatformServer.ResponseCallback {
    override fun onResponse(code: Int, body: JSONObject) = onResponse(code, body)
    override fun onFailure(exception: Exception) = onFailure(exception)
}

/** The text under [key], or null when it is missing or JSON null (optString would give "null"). */
internal fun JSONObject.string(key: String): String? = if (isNull(key)) null else optString(key)
