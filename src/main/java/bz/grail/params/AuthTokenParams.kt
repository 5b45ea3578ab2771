/*
 * Wraps a pid in a one-entry string map keyed "pid".
 */
package bz.grail.params

data class AuthTokenParams(private val pid: String) {

    private val kPID = "pid"

    fun toJson(): Map<String, String> {
        return mapOf(kPID to pid)
    }
}
