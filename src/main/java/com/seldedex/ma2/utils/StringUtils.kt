/*
 * Takes a URL's last non-blank slash-separated segment; throws if there is none.
 */
package com.seldedex.ma2.utils

object StringUtils {
    fun getSku(url: String) =
        url.split("/").filter {
            it.trim().isNotEmpty()
        }.let {
            it.last()
        }
}
