// Stand-in for the in-house platform SDK (appnavigation module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.appnavigation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavGraphBuilder
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.seldedex.ma2.core.ActivityTracker
import com.seldedex.ma2.core.PlatformContext
import com.seldedex.ma2.tools.logging.Plank

/**
 * The app's routes: paths with \${...} parameters (separated by ":") and the handler that opens each. navigate finds
 * the most specific registered path that matches, parses its parameters and opens the handler's screen.
 */
object NautilusNavigation {
    const val DEFAULT_PATH_SEPARATOR = ":"

    /** Opens one route: as an activity (createIntent) or, inside a container, as a fragment. */
    interface Handler {
        fun createFragment(parameters: Map<String, String>): Fragment?
        fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int)
        fun createIntent(context: Context, parameters: Map<String, String>): Intent?
    }

    private val routes = linkedMapOf<NautilusNavigationPath, Handler>()
    private var application: Application? = null

    fun initialize(application: Application) {
        this.application = application
        PlatformContext.attach(application)
    }

    @Synchronized
    fun register(path: String, handler: Handler) {
        routes[NautilusNavigationPath(path, DEFAULT_PATH_SEPARATOR)] = handler
    }

    fun navigate(path: String): Boolean = navigate(path, mutableMapOf())

    /** Opens [path] with [params] added to the parameters the path gives; false when nothing can open it. */
    fun navigate(path: String, params: MutableMap<String, String>): Boolean {
        val activity = ActivityTracker.activity
        if (activity is NautilusBottomNavigationViewHost && activity.navigate(path)) return true
        val (route, handler) = find(path) ?: return false.also { Plank.d("NautilusNavigation", "no route for $path") }
        val parameters = route.parse(path).orEmpty() + params
        val context: Context = activity ?: application ?: return false
        val intent = handler.createIntent(context, parameters)
            ?: return (activity !is NautilusBottomNavigationViewHost && toBottomNavigationHost(path, activity))
                .also { if (!it) Plank.d("NautilusNavigation", "${route.path} opens in a container only") }
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    /**
     * A container's route asked for over another screen: once [asker]'s current step is over, the bottom-navigation
     * host the app has open comes to the front (the screens above it close) and, once started, gets [path]. An asker
     * that is finishing by then (a screen closing itself after its route) leaves the screens under it as they are.
     */
    private fun toBottomNavigationHost(path: String, asker: Activity?): Boolean {
        val host = ActivityTracker.openActivities.lastOrNull { it is NautilusBottomNavigationViewHost } ?: return false
        android.os.Handler(Looper.getMainLooper()).post {
            if (asker?.isFinishing == true) return@post
            ActivityTracker.doOnNextActivity { if (it === host) (host as NautilusBottomNavigationViewHost).navigate(path) }
            host.startActivity(Intent(host, host.javaClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
        return true
    }

    /**
     * Shows [path]'s screen inside [containerId] of the activity in front: as the start destination of the
     * NavHostFragment there, or as the fragment put in the container.
     */
    fun navigate(path: String, @IdRes containerId: Int): Boolean {
        val activity = ActivityTracker.activity as? FragmentActivity ?: return false
        val (route, handler) = find(path) ?: return false
        val parameters = route.parse(path).orEmpty()
        val arguments = Bundle().apply { parameters.forEach { (k, v) -> putString(k, v) } }
        val container = activity.supportFragmentManager.findFragmentById(containerId)
        if (container is NavHostFragment) {
            val controller = container.navController
            val destId = View.generateViewId()
            val graph = controller.createGraph(startDestination = destId) { handler.addFragmentDestination(this, destId) }
            controller.setGraph(graph, arguments)
            return true
        }
        val fragment = handler.createFragment(parameters) ?: return false
        fragment.arguments = (fragment.arguments ?: Bundle()).apply { putAll(arguments) }
        activity.supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
        return true
    }

    @Synchronized
    private fun find(path: String): Pair<NautilusNavigationPath, Handler>? =
        routes.entries.filter { it.key.match(path) }.maxByOrNull { it.key.literalLength }?.toPair()
}
