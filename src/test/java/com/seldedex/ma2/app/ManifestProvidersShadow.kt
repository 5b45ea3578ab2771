package com.seldedex.ma2.app

import android.app.Application
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import com.seldedex.ma2.custom.repositories.CartRepositoryImpl
import com.seldedex.ma2.custom.repositories.FavoriteRepositoryImpl
import com.seldedex.ma2.custom.view.favorite.FavoriteFragment
import com.seldedex.ma2.custom.view.shoppingCart.ShoppingCartFragment
import com.seldedex.ma2.custom.view.home.HomeContentsFragment
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.SingleItemClickListener
import android.content.ContentProvider
import android.content.pm.PackageManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo
import org.greenrobot.eventbus.meta.SubscriberInfoIndex
import org.greenrobot.eventbus.meta.SubscriberMethodInfo
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The host steps Robolectric leaves out, done where MAApplication.onCreate first calls up (Application.onCreate), so
 * they are in place before its next line. Registered for every test in src/test/resources/robolectric.properties.
 * - Each test stands for a new process: what lives in static fields from one app start to the next in this JVM is
 *   cleared first, as a new process would have it: the app's own (the HomeContentsFragment, FavoriteFragment and
 *   ShoppingCartFragment instances, the cart and favourite repositories with the cached cart,
 *   SingleItemClickListener's tap debouncing, DialogUtils' one-dialog flag) and the libraries' process singletons
 *   (androidx.startup's initializer, the process lifecycle, EventBus' default bus with its sticky events).
 * - A device's runtime lists a class's methods in dex order, sorted by name; EventBus finds a subscriber's methods in
 *   that order and hands sticky events on in it when the subscriber registers. The JVM lists them as declared, so the
 *   default bus gets an index that gives EventBus the device's order.
 * - A device installs the content providers the manifest declares before Application.onCreate (that is how
 *   FirebaseInitProvider sets Firebase up before MAApplication asks for Crashlytics, and how androidx.startup starts
 *   the process lifecycle).
 * - A device's runtime has a last-resort handler for uncaught exceptions (the app dies, the trace goes to the log);
 *   the JVM has none, and Crashlytics' handler, which hands on to it, would exit the JVM without a word.
 * - A device's runtime names itself Dalvik; libraries that ask act as on a device (Retrofit hands its callbacks to
 *   the main thread, OkHttp uses its Android platform).
 */
@Implements(Application::class)
class ManifestProvidersShadow : ShadowApplication() {
    @RealObject
    private lateinit var application: Application

    @Implementation
    protected fun onCreate() {
        System.setProperty("java.vm.name", "Dalvik")
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                System.err.println("uncaught exception in thread ${thread.name}: $e")
                if (System.getProperty("host.verbose") != null) e.printStackTrace()
            }
        }
        newProcess()
        val info = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS)
        info.providers.orEmpty().sortedByDescending { it.initOrder }.forEach { provider ->
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(provider.name) as Class<out ContentProvider>
            Robolectric.buildContentProvider(type).create(provider)
        }
    }

    private fun newProcess() {
        fun reset(type: Class<*>, field: String, owner: Any?, value: Any?) =
            type.getDeclaredField(field).apply { isAccessible = true }.set(owner, value)
        reset(HomeContentsFragment::class.java, "instance", null, null)
        reset(FavoriteFragment::class.java, "instance", null, null)
        reset(ShoppingCartFragment::class.java, "instance", null, null)
        reset(CartRepositoryImpl::class.java, "instance", null, null)
        reset(CartRepositoryImpl::class.java, "dataCart", null, null)
        reset(FavoriteRepositoryImpl::class.java, "instance", null, null)
        reset(EventBus::class.java, "defaultInstance", null, null)
        EventBus.clearCaches()
        EventBus.builder().addIndex(DexOrderIndex).installDefaultEventBus()
        reset(SingleItemClickListener::class.java, "isClicked", SingleItemClickListener, false)
        reset(SingleItemClickListener::class.java, "lastClickMillis", SingleItemClickListener, 0L)
        reset(DialogUtils::class.java, "isShowDialog", null, false)
        reset(AppInitializer::class.java, "sInstance", null, null)
        (Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized")
            .apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        val process = ProcessLifecycleOwner.get()
        val type = process.javaClass
        reset(type, "mStartedCounter", process, 0)
        reset(type, "mResumedCounter", process, 0)
        reset(type, "mPauseSent", process, true)
        reset(type, "mStopSent", process, true)
        reset(type, "mRegistry", process, LifecycleRegistry(process))
    }
}

/** A class's subscriber methods in the order a device's runtime lists them (dex order: by name, then signature). */
private object DexOrderIndex : SubscriberInfoIndex {
    override fun getSubscriberInfo(subscriberClass: Class<*>): SimpleSubscriberInfo? {
        val methods = subscriberClass.declaredMethods
            .filter { it.isAnnotationPresent(Subscribe::class.java) && it.parameterTypes.size == 1 }
            .sortedWith(compareBy({ it.name }, { it.parameterTypes[0].name }))
            .map {
                val subscribe = it.getAnnotation(Subscribe::class.java)
                SubscriberMethodInfo(it.name, it.parameterTypes[0], subscribe.threadMode, subscribe.priority, subscribe.sticky)
            }
        return if (methods.isEmpty()) null else SimpleSubscriberInfo(subscriberClass, false, methods.toTypedArray())
    }
}
