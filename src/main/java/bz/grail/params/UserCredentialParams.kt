/*
 * Packs email, password and pid into a three-entry string map keyed "email", "password" and "pid".
 */
package bz.grail.params

data class UserCredentialParams(private val email: String, private val password: String, private val pid: String) {
    private val kPID = "pid"
    private val kEmail = "email"
    private val kPassword = "password"

    fun toJson(): Map<String, String> {
        return mapOf(kPID to pid, kEmail to email, kPassword to password)
    }
}
