/*
 * Limits for MediaCache: a 419,430,400-byte cap and its cacheDir subfolder.
 */
@file:JvmName("MediaCacheKt")

package com.seldedex.ma2.utils

const val MAX_CACHE_SIZE = 400L * 1024L * 1024L // 400MB
const val CACHE_DIR_NAME = "cached_audio"
