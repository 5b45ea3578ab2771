/*
 * Provides one process-wide media cache. getInstance creates a single MediaCache under a lock. Its
 * constructor connects a disk-backed SimpleCache with least-recently-used eviction to a
 * CacheDataSource.Factory, and players read data through that factory.
 */
package com.seldedex.ma2.utils

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

class MediaCache private constructor(context: Context) {

    companion object {
        @Volatile
        private lateinit var instance: MediaCache

        /**
         * The first caller's context builds the cache; later calls return the same instance and
         * ignore the context they pass.
         */
        fun getInstance(context: Context): MediaCache {
            synchronized(this) {
                if (!::instance.isInitialized) {
                    instance = MediaCache(context)
                }
                return instance
            }
        }
    }

    val cacheFactory: CacheDataSource.Factory = setupExoPlayerCache(context)

    private fun setupExoPlayerCache(context: Context): CacheDataSource.Factory {
        val evictor = LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE)

        val databaseProvider = StandaloneDatabaseProvider(context)
        // SimpleCache locks its folder, so a second instance on the same directory would fail; the
        // singleton keeps this to one.
        val cache = SimpleCache(File(context.cacheDir, CACHE_DIR_NAME), evictor, databaseProvider)

        val upstreamFactory = DefaultDataSource.Factory(context)
        return CacheDataSource.Factory().apply {
            setCache(cache)
            setUpstreamDataSourceFactory(upstreamFactory)
            // After a cache read or write error, reads go to the upstream source instead of
            // failing.
            setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }
    }
}
