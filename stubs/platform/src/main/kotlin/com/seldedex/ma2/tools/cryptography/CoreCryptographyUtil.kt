// Stand-in for the in-house platform SDK: written from the app's calls, not the real SDK.
package com.seldedex.ma2.tools.cryptography

import java.security.MessageDigest

/** The platform's hashing helper. */
class CoreCryptographyUtil {
    fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
