/*
 * Computes a SHA-256 digest of a string and returns it as lowercase hex; sha256 passes the
 * algorithm name from Algorithms to hashString.
 */
package com.seldedex.ma2.utils

import java.security.MessageDigest
import java.util.Locale

object HashUtils {

    enum class Algorithms(val value: String) {
        SHA_256("SHA-256")
    }

    fun sha256(input: String): String = hashString(Algorithms.SHA_256.value, input)

    private fun hashString(type: String, input: String): String {
        val bytes = MessageDigest
            .getInstance(type)
            .digest(input.toByteArray())
        // Each byte is masked to 0..255 and padded to two hex digits, so the 32-byte digest
        // becomes 64 characters; for example, byte -1 becomes ff.
        return bytes.joinToString("") {
            "%02X".format(it.toInt() and 0xff)
        }.lowercase(Locale.ROOT)
    }
}
