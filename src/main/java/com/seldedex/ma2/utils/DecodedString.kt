/*
 * Percent-decodes a string as UTF-8; plus signs become spaces, and malformed escapes throw
 * IllegalArgumentException.
 */
package com.seldedex.ma2.utils

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

fun String.decodedString(): String =
    URLDecoder.decode(this, StandardCharsets.UTF_8.toString())
