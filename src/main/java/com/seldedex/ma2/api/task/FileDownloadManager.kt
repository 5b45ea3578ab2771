package com.seldedex.ma2.api.task

import android.os.Environment
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads a file from the web view into the device's public Downloads folder.
 */
object FileDownloadManager {
    interface FileDownloadCallback {
        fun onFailure(e: Exception)
        fun onComplete()
    }

    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * GETs url, sending cookies as the Cookie header when it is not empty, and saves the body as
     * fileName in the Downloads folder, replacing a file of the same name. Both outcomes are
     * delivered on the main thread.
     */
    fun downloadFile(url: String, fileName: String, cookies: String, callback: FileDownloadCallback) {
        executor.execute {
            try {
                val builder = Request.Builder().url(url)
                if (cookies.isNotEmpty()) {
                    builder.header("Cookie", cookies)
                }
                OkHttpClient().newCall(builder.build()).execute().use { response ->
                    if (!response.isSuccessful) {
                        throw IOException("Download failed with HTTP ${response.code}")
                    }
                    val body = response.body ?: throw IOException("Download returned no body")
                    val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    if (!directory.isDirectory && !directory.mkdirs()) {
                        throw IOException("Cannot create $directory")
                    }
                    File(directory, fileName).outputStream().use { output ->
                        body.byteStream().copyTo(output)
                    }
                }
                handler.post { callback.onComplete() }
            } catch (e: Exception) {
                handler.post { callback.onFailure(e) }
            }
        }
    }
}
