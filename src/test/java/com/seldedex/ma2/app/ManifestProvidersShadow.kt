package com.seldedex.ma2.app

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

/**
 * The host steps Robolectric leaves out, done where MAApplication.onCreate first calls up (Application.onCreate), so
 * they are in place before its next line. Registered for every test in src/test/resources/robolectric.properties.
 * - A device installs the content providers the manifest declares before Application.onCreate (that is how
 *   FirebaseInitProvider sets Firebase up before MAApplication asks for Crashlytics, and how androidx.startup starts
 *   the process lifecycle).
 * - A device's runtime has a last-resort handler for uncaught exceptions (the app dies, the trace goes to the log);
 *   the JVM has none, and Crashlytics' handler, which hands on to it, would exit the JVM without a word.
 */
@Implements(Application::class)
class ManifestProvidersShadow : ShadowApplication() {
    @RealObject
    private lateinit var application: Application

    @Implementation
    protected fun onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                System.err.println("uncaught exception in thread ${thread.name}: $e")
                if (System.getProperty("host.verbose") != null) e.printStackTrace()
            }
        }
        val info = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS)
        info.providers.orEmpty().sortedByDescending { it.initOrder }.forEach { provider ->
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(provider.name) as Class<out ContentProvider>
            Robolectric.buildContentProvider(type).create(provider)
        }
    }
}
