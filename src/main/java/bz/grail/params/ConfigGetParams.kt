/*
 * Builds a key/pid map and derives a timestamp plus "high" and "low" authentication strings via
 * HashUtils.sha256, all from one creation time.
 */
package bz.grail.params

import com.seldedex.ma2.utils.HashUtils
import java.util.Date

class ConfigGetParams(private val key: String, private val pid: String) {

    private val kKey = "key"
    private val kPid = "pid"
    /**
     * Set once at construction, so the timestamp and both hashes always match.
     */
    private val time = Date()

    fun toJson(): Map<String, String> {
        return mapOf(kKey to key, kPid to pid)
    }

    fun getTimeStamp(): Long {
        return this.time.time
    }

    fun getHighXConfigAuthentication(): String {
        return HashUtils.sha256("high" + time.time)
    }

    fun getLowXConfigAuthentication(): String {
        return HashUtils.sha256("low" + time.time)
    }
}
