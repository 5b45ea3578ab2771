// Stand-in for the in-house platform SDK (identify module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.identify

import android.content.Context
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.PlatformContext
import com.seldedex.ma2.core.PlatformServer
import com.seldedex.ma2.core.serverCallback
import com.seldedex.ma2.core.string
import com.seldedex.ma2.tools.logging.Plank
import java.util.UUID
import org.json.JSONObject

/** What a module that reads the user's ids offers. */
interface NautilusIdentifyModule {
    val pId: String
    val cId: String
}

/** The user as the platform knows them: [pId] is the platform's id for the user. */
data class NautilusUser(val pId: String?)

/**
 * The ids of this installation: cId is made here once and kept; pId is the id the platform server gives the user
 * for that cId (POST identify). Both are kept in SharedPreferences.
 */
object NautilusIdentify : NautilusIdentifyModule {
    private const val PREFS = "nautilus_identify"
    private const val KEY_CID = "cid"
    private const val KEY_PID = "pid"

    @Volatile
    var moduleStatus: NautilusModuleStatus = NautilusModuleStatus.NOT_INITIALIZED
        private set

    override val pId: String
        get() = prefs()?.getString(KEY_PID, null).orEmpty()

    override val cId: String
        get() = getCurrentCId().orEmpty()

    fun getCurrentUser(): NautilusUser? = prefs()?.getString(KEY_PID, null)?.let { NautilusUser(it) }

    /** This installation's id, made on first use. */
    fun getCurrentCId(): String? {
        val prefs = prefs() ?: return null
        return prefs.getString(KEY_CID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_CID, it).apply()
        }
    }

    internal fun clear() {
        moduleStatus = NautilusModuleStatus.NOT_INITIALIZED
    }

    /** Registers this installation's cId with the platform server and keeps the pId it answers. */
    internal fun identify(done: () -> Unit) {
        val cid = getCurrentCId()
        if (cid == null) {
            moduleStatus = NautilusModuleStatus.FAILURE
            done()
            return
        }
        moduleStatus = NautilusModuleStatus.INITIALIZING
        val body = JSONObject().put("cid", cid).put("pid", prefs()?.getString(KEY_PID, null) ?: JSONObject.NULL)
        PlatformServer.post("identify", body, serverCallback(
            onFailure = { e ->
                Plank.d("NautilusIdentify", "identify failed: $e")
                moduleStatus = NautilusModuleStatus.FAILURE
                done()
            },
            onResponse = { code, answer ->
                val pid = answer.string("pid") ?: ""
                if (code == 200 && pid.isNotEmpty()) {
                    prefs()?.edit()?.putString(KEY_PID, pid)?.apply()
                    moduleStatus = NautilusModuleStatus.SUCCESS
                } else {
                    moduleStatus = NautilusModuleStatus.FAILURE
                }
                done()
            }
        ))
    }

    private fun prefs() = PlatformContext.application?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
