/*
 * Returns the last path segment, ignoring one trailing slash.
 */
package com.seldedex.ma2.extensions

fun String.getSkuUrl(): String? {
    return this.removeSuffix("/").split("/").lastOrNull()
}
