// Stand-in for the MoEngage SDK (not served by any registry here): its state is kept in memory; written from the app's calls.
package com.moengage.core.internal.utils

import android.net.Uri

object CoreUtils {
    /** [url] with the characters a URI may not hold percent-encoded (reserved characters and escapes kept). */
    fun getEncodedDeepLinkString(url: String): String = Uri.encode(url, ":/?#[]@!$&'()*+,;=%~")
}
