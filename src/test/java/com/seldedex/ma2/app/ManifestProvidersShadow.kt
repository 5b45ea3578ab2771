package com.seldedex.ma2.app

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.startup.AppInitializer
import com.seldedex.ma2.custom.repositories.CartRepositoryImpl
import com.seldedex.ma2.custom.repositories.CategoryRepositoryImpl
import com.seldedex.ma2.custom.repositories.ConfigRepositoryImpl
import com.seldedex.ma2.custom.repositories.FavoriteRepositoryImpl
import com.seldedex.ma2.custom.repositories.SearchRepositoryImpl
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
import org.greenrobot.eventbus.meta.SubscriberInfo
import org.greenrobot.eventbus.meta.SubscriberInfoIndex
import org.greenrobot.eventbus.meta.SubscriberMethodInfo
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowBroadcastReceiver
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.CountDownLatch
import com.appsflyer.AppsFlyerLib
import java.io.IOException
import java.lang.reflect.Modifier
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The host steps Robolectric leaves out, done where MAApplication.onCreate first calls up (Application.onCreate), so
 * they are in place before its next line. Registered for every test in src/test/resources/robolectric.properties.
 * - Each test stands for a new process: what lives in static fields from one app start to the next in this JVM is
 *   cleared first, as a new process would have it: the app's own (the HomeContentsFragment, FavoriteFragment and
 *   ShoppingCartFragment instances, the repositories with the cached cart and configuration, the tap debouncing of
 *   SingleItemClickListener and the page bridges, DialogUtils' one-dialog flag), the libraries' process singletons
 *   that bind to the first application (androidx.startup's initializer, the view models' application factory, the
 *   process lifecycle, the AppsFlyer SDK's instance), and the coroutine threads still waiting for server answers the
 *   last test's main looper took with it.
 * - A device installs the content providers the manifest declares before Application.onCreate (that is how
 *   FirebaseInitProvider sets Firebase up before MAApplication asks for Crashlytics, and how androidx.startup starts
 *   the process lifecycle).
 * - A device's runtime has a last-resort handler for uncaught exceptions (the app dies, the trace goes to the log);
 *   the JVM has none, and Crashlytics' handler, which hands on to it, would exit the JVM without a word.
 * - A device's runtime lists a class's methods in dex order, that is by name (the JVM: in source order). EventBus
 *   finds subscriber methods that way and hands a registering subscriber its sticky events in that order, so the
 *   process's default EventBus (new with each process) finds them in the device's order.
 * - A device gives each activity a context of its own (its receivers are registered through it, see
 *   [RegisteringContextShadow]); Robolectric does so when asked.
 * - A device's runtime names itself Dalvik; libraries that ask act as on a device (Retrofit hands its callbacks to
 *   the main thread, OkHttp uses its Android platform).
 * - This host has no route to other hosts than this machine: a library that calls its own servers (the AppsFlyer SDK
 *   fetches its settings and deferred deep links from appsflyersdk.com) is sent to a closed local port and fails
 *   as on a device without a network; the stub server (localhost) is reached directly.
 */
@Implements(Application::class)
class ManifestProvidersShadow : ShadowApplication() {
    @RealObject
    private lateinit var application: Application

    @Implementation
    protected fun onCreate() {
        System.setProperty("java.vm.name", "Dalvik")
        System.setProperty("robolectric.createActivityContexts", "true")
        if (ProxySelector.getDefault() !is LocalOnlyProxySelector) ProxySelector.setDefault(LocalOnlyProxySelector)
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
        for (repository in listOf(SearchRepositoryImpl::class.java, CategoryRepositoryImpl::class.java, ConfigRepositoryImpl::class.java))
            reset(repository, "instance", null, null)
        reset(ConfigRepositoryImpl::class.java, "_lowConfig", null, null)
        reset(ConfigRepositoryImpl::class.java, "_highConfig", null, null)
        reset(SingleItemClickListener::class.java, "isClicked", SingleItemClickListener, false)
        reset(SingleItemClickListener::class.java, "lastClickMillis", SingleItemClickListener, 0L)
        reset(DialogUtils::class.java, "isShowDialog", null, false)
        for (bridge in listOf("pickup.JavaScriptPickUpOnCloseInterface", "pickup.JavaScriptOnCloseInterface",
                "instagram.JavaScriptOnCloseInterface", "instagram.JavaScriptOnCloseInstagramInterface"))
            reset(Class.forName("com.seldedex.ma2.custom.view.home.$bridge"), "mLastClickTime", null, 0L)
        reset(AppInitializer::class.java, "sInstance", null, null)
        reset(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null, null)
        EventBus.clearCaches()
        reset(EventBus::class.java, "defaultInstance", null, EventBus.builder().addIndex(DexOrderSubscribers).build())
        (Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized")
            .apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        // The app waits for its server answers on latches in coroutines of the shared Default pool; answers still on
        // the way when a test ends go with its main looper, and their waiting threads would hold the pool for good.
        // A new process has none of the old one's threads.
        Thread.getAllStackTraces().forEach { (thread, stack) ->
            if (thread.name.startsWith("DefaultDispatcher") &&
                stack.any { it.className == CountDownLatch::class.java.name && it.methodName == "await" }) thread.interrupt()
        }
        val process = ProcessLifecycleOwner.get()
        val type = process.javaClass
        reset(type, "mStartedCounter", process, 0)
        reset(type, "mResumedCounter", process, 0)
        reset(type, "mPauseSent", process, true)
        reset(type, "mStopSent", process, true)
        reset(type, "mRegistry", process, LifecycleRegistry(process))
        // The attribution SDK's instance (AppsFlyerLib.getInstance()) keeps the listeners the app gives it at init.
        val appsFlyer = AppsFlyerLib.getInstance().javaClass
        appsFlyer.declaredFields.single { Modifier.isStatic(it.modifiers) && it.type == appsFlyer }
            .apply { isAccessible = true }.set(null, appsFlyer.getDeclaredConstructor().newInstance())
    }
}

/** The subscriber methods of each class as a device's runtime lists them: by name. */
private object DexOrderSubscribers : SubscriberInfoIndex {
    override fun getSubscriberInfo(subscriberClass: Class<*>): SubscriberInfo? {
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

/** Connections to this machine go direct; any other host gets a proxy on a closed local port, so the call fails. */
private object LocalOnlyProxySelector : ProxySelector() {
    private val nowhere = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress(InetAddress.getLoopbackAddress(), 9)))

    override fun select(uri: URI): List<Proxy> =
        if (uri.host == "localhost" || uri.host == "127.0.0.1") listOf(Proxy.NO_PROXY) else nowhere

    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
}

/**
 * A device hands a receiver registered through a context that context's outer one (the activity that registered it);
 * Robolectric hands it the sender's context. Each activity has a context of its own, as on a device
 * (robolectric.createActivityContexts, set in [ManifestProvidersShadow]). Registered beside it in robolectric.properties.
 */
@Implements(BroadcastReceiver::class)
class RegisteringContextShadow : ShadowBroadcastReceiver() {
    @RealObject
    private lateinit var receiver: BroadcastReceiver

    override fun onReceive(context: Context, intent: Intent, abort: AtomicBoolean) {
        val registeredBy = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
            .firstOrNull { it.broadcastReceiver === receiver }?.context
        super.onReceive(registeredBy?.let { ReflectionHelpers.callInstanceMethod<Context>(it, "getOuterContext") } ?: context,
            intent, abort)
    }
}

/**
 * A device's finishAffinity finishes the caller and the activities under it in its task that share its affinity: as
 * the manifest names no task affinity, every activity of the app under it. Robolectric finishes the caller only;
 * [AppRunner] closes those finishing, as it does any. Registered beside [ManifestProvidersShadow] in robolectric.properties.
 */
@Implements(Activity::class)
class FinishAffinityShadow : ShadowActivity() {
    @Implementation
    override fun finishAffinity() {
        val under = AppRunner.task?.activities.orEmpty().takeWhile { it !== realActivity }
        super.finishAffinity()
        under.forEach { it.finish() }
    }
}
