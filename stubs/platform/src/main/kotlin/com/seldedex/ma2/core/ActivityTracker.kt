// Stand-in for the in-house platform SDK: keeps the activity in front, which the platform's dialogs and navigation use.
package com.seldedex.ma2.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

internal object ActivityTracker : Application.ActivityLifecycleCallbacks {
    private var registered: Application? = null
    private var current: WeakReference<Activity>? = null
    private val created = mutableListOf<WeakReference<Activity>>()
    private val createdListeners = mutableListOf<(Activity) -> Unit>()

    /** The resumed activity, or the last created one while none is resumed. */
    val activity: Activity?
        get() = current?.get()?.takeUnless { it.isFinishing || it.isDestroyed }

    fun register(application: Application) {
        if (registered === application) return
        registered?.unregisterActivityLifecycleCallbacks(this)
        registered = application
        current = null
        created.clear()
        createdListeners.clear()
        application.registerActivityLifecycleCallbacks(this)
    }

    /** The activities the app has open (created, not finishing), oldest first. */
    val openActivities: List<Activity>
        get() = created.mapNotNull { it.get() }.filterNot { it.isFinishing || it.isDestroyed }

    fun setCurrent(activity: Activity) {
        current = WeakReference(activity)
    }

    fun doOnNextActivity(action: (Activity) -> Unit) {
        createdListeners.add(action)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
        created.add(WeakReference(activity))
    }

    override fun onActivityStarted(activity: Activity) {
        current = WeakReference(activity)
        if (createdListeners.isNotEmpty()) {
            val pending = createdListeners.toList()
            createdListeners.clear()
            pending.forEach { it(activity) }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        if (current?.get() === activity) current = null
        created.removeAll { it.get() == null || it.get() === activity }
    }
}
