// Stand-in for the in-house platform SDK (config module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.config

import com.seldedex.ma2.core.PlatformServer
import com.seldedex.ma2.core.serverCallback
import com.seldedex.ma2.tools.logging.Plank
import org.json.JSONObject

/**
 * The app's remote configuration, as the platform server gives it (GET config). Fetched values take effect on
 * [activate]; [isReady] is true from the first activation on.
 */
object NautilusConfig {
    @Volatile
    private var fetched: Map<String, Any?>? = null
    @Volatile
    private var active: Map<String, Any?> = emptyMap()
    @Volatile
    private var ready = false

    fun isReady(): Boolean = ready

    /** Puts the last fetched values in force. */
    fun activate() {
        val values = fetched ?: return
        active = values
        ready = true
    }

    /** Fetches the values again; they take effect on the next [activate]. */
    fun reload() {
        fetch { error -> if (error != null) Plank.d("NautilusConfig", "reload failed: $error") }
    }

    fun getValueForKey(key: String, default: Boolean): NautilusConfigValue = value(key, default)

    fun getValueForKey(key: String, default: String): NautilusConfigValue = value(key, default)

    fun getValueForKey(key: String, default: Int): NautilusConfigValue = value(key, default)

    private fun value(key: String, default: Any): NautilusConfigValue =
        NautilusConfigValue(active[key]?.takeUnless { it == JSONObject.NULL } ?: default)

    /** Forgets the values: a new start of the platform fetches them again. */
    internal fun clear() {
        fetched = null
        active = emptyMap()
        ready = false
    }

    /** GET config; [done] gets null on success. */
    internal fun fetch(done: (Exception?) -> Unit) {
        PlatformServer.get("config", emptyMap(), serverCallback(
            onFailure = { done(it) },
            onResponse = { code, body ->
                val values = body.optJSONObject("values")
                if (code != 200 || values == null) {
                    done(IllegalStateException("config: HTTP $code ${body.optString("message")}"))
                } else {
                    fetched = values.keys().asSequence().associateWith { values.get(it) }
                    done(null)
                }
            }
        ))
    }
}
