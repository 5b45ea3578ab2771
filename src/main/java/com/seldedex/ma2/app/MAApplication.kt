/*
 * Sets up the whole app process at launch: crash reporting, preferences, the MoEngage SDK (push,
 * geofence, in-app clicks), analytics plugins and AppsFlyer deep-link listeners, then starts the
 * Nautilus SDK and registers navigation routes and notification and messaging listeners. Nautilus
 * reports its outcome through onNautilusInitialized or onNautilusInitializeFailed, which set the
 * initialized, appAvailable and sdkRestricted flags that the process and activity lifecycle
 * callbacks read on each later start. A weak reference to the resumed activity is the shared
 * target for the dialogs, browser launches and activity starts these callbacks trigger. Deep links
 * resolved by AppsFlyer are stored in UniversalLinkUtils.appLaunchUrl and announced through
 * oneLinkListener.
 */
package com.seldedex.ma2.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.URLUtil

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.AnalyticsFirebasePlugin
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics_amplitude_plugin.NautilusAnalyticsAmplitudePlugin
import com.seldedex.ma2.app.maintenance.CheckFailedAction
import com.seldedex.ma2.app.maintenance.MAMaintenanceManager
import com.seldedex.ma2.app.maintenance.UpdateCheckFailedDialogFragment
import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.appversioning.NautilusVersioning
import com.seldedex.ma2.appversioning.VersioningApiError
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusCryptoException
import com.seldedex.ma2.core.NautilusGlobalEventListener
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.eventBus.EventOpenDeepLink
import com.seldedex.ma2.custom.plugin.AppsFlyerAnalyticePlugin
import com.seldedex.ma2.custom.plugin.MoEngageAnalyticsPlugin
import com.seldedex.ma2.custom.service.GeofenceHitListener
import com.seldedex.ma2.custom.service.MoEngagePushMessageListener
import com.seldedex.ma2.custom.service.MoEngageUtility
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.messaging.NautilusTransactionListener
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.navigation.addRoutesFromNautilus
import com.seldedex.ma2.navigation.addOnboardingNavigation
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_ui.NautilusStampCardScreenType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.wovn.NautilusWovnPlugin
import com.seldedex.ma2.util.wovn.NautilusWovnProvider
import com.seldedex.ma2.utils.NetworkUtils
import com.seldedex.ma2.utils.UniversalLinkUtils
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.in_app_browser.NautilusAnalyticsJavaScriptInterface
import com.lv.imanara.core.base.manager.PreferencesManager
import com.moengage.core.DataCenter
import com.moengage.core.MoESdkStateHelper
import com.moengage.core.MoEngage
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.config.LogConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.geofence.MoEGeofenceHelper
import com.moengage.inapp.MoEInAppHelper
import com.moengage.inapp.listeners.OnClickActionListener
import com.moengage.inapp.model.ClickData
import com.moengage.inapp.model.actions.CustomAction
import com.moengage.inapp.model.actions.NavigationAction
import com.moengage.inapp.model.enums.ActionType
import com.moengage.pushbase.MoEPushHelper

import java.lang.ref.WeakReference
import java.net.URL
import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicBoolean

import net.danlew.android.joda.JodaTimeAndroid

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the Nautilus global event listener, the application interface, the provider of
 * notification intents and the Wovn provider, so the SDKs call back into this one object.
 */
class MAApplication : Application(),
    NautilusGlobalEventListener,
    NautilusApplicationInterface,
    NautilusNotificationHandler.NotificationIntentProvider,
    NautilusWovnProvider {

    /**
     * Starts null; nothing in this class assigns it.
     */
    override var nautilusWovnPlugin: NautilusWovnPlugin? = null
    /**
     * Set in onActivityResumed and cleared when that same activity pauses, stops or is destroyed,
     * so it holds an activity mostly between resume and pause. Being weak, it does not keep a
     * finished activity in memory.
     */
    private var currentActivity: WeakReference<Activity>? = null
    /**
     * True only until the first foreground event after process creation;
     * sendMoveAppForegroundEvent passes it to MoEngage and then sets it to false, so later
     * foregrounds are not reported as an app start.
     */
    private var isStartApp: Boolean = true
    /**
     * False until onNautilusInitialized runs and set back to false on any initialization failure;
     * the process onStart reads it to decide whether to check maintenance and register the device.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Cleared only when initialization fails with a NautilusCryptoException, and nothing here sets
     * it back. While false, onStart skips all foreground work and every activity start shows the
     * unavailable dialog.
     */
    private val appAvailable = AtomicBoolean(true)

    /**
     * Returns the AtomicBoolean itself rather than its value, so a caller can read the live flag
     * or change it.
     */
    @SuppressWarnings("FunctionName")
    fun isInitialized(): AtomicBoolean = initialized

    /**
     * Set when initialization fails with a NautilusIllegalStateException; while set, every
     * activity start reruns processNautilusIllegalState. Nothing in this class clears it.
     */
    private val sdkRestricted = AtomicBoolean(false)

    companion object {
        // Intent key constants visible within the module; this class does not read them itself.
        internal const val INTENT_NOTIFICATION_LAUNCH_KEY = "__ma2_notification_launch"
        internal const val INTENT_MO_ENGAGE_LAUNCH_KEY = "__mo_engage_launch"

        // Holds the Application, which lives as long as the process, so the static reference does
        // not outlive what it points to; the lint warning is suppressed for that reason.
        @SuppressLint("StaticFieldLeak")
        lateinit var mSelf: Application

        // Assigned at the top of onCreate; calling this before then throws
        // UninitializedPropertyAccessException from the lateinit.
        fun self(): Application {
            return mSelf
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Assigned first so that anything started later in onCreate can already reach the
        // application through self().
        mSelf = this

        // Crash collection is switched on or off per build by a boolean resource.
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(resources.getBoolean(R.bool.ma2_use_firebase_crashlytics))

        ShowTopPageUtil.initialize()

        // Given the application context, not an activity, so the utility holds nothing tied to an
        // activity's lifetime.
        NetworkUtils.setContext(applicationContext)

        NautilusApp.setLogLevel(LogLevel.None)

        JodaTimeAndroid.init(applicationContext)
        PreferencesManager.init(applicationContext)

        // Configures MoEngage with the app id from resources, the first data center, and the small
        // and large push icons; build fixes the settings and initialiseDefaultInstance makes them
        // the default instance that the helper calls below use.
        val moEngage = MoEngage.Builder(
            this, getString(R.string.mo_engage_apis_app_id), DataCenter.DATA_CENTER_1
        ).configureNotificationMetaData(
            NotificationConfig(
                R.drawable.ma2_push_notification_icon_small, R.drawable.ma2_push_notification_icon_large
            )
        ).configureLogs(LogConfig(5, false))
            .build()
        MoEngage.initialiseDefaultInstance(moEngage)

        // Turns on Android ID and advertising ID tracking for MoEngage.
        MoESdkStateHelper.enableAndroidIdTracking(this)
        MoESdkStateHelper.enableAdIdTracking(this)
        // Passes a literal true, so the push permission response reported to MoEngage does not
        // depend on any permission check made here.
        MoEPushHelper.getInstance().pushPermissionResponse(applicationContext, true)

        MoEPushHelper.getInstance().setUpNotificationChannels(applicationContext)

        // Incoming MoEngage pushes go to MoEngagePushMessageListener; geofence hits below go to
        // GeofenceHitListener.
        MoEPushHelper.getInstance().registerMessageListener(MoEngagePushMessageListener())

        // Geofence monitoring started here is stopped in onTerminate.
        MoEGeofenceHelper.getInstance().startGeofenceMonitoring(this)
        MoEGeofenceHelper.getInstance().addListener(GeofenceHitListener())

        // Returning true tells MoEngage the app handled the in-app click itself; returning false
        // leaves the click to MoEngage.
        MoEInAppHelper.getInstance().setClickActionListener(object : OnClickActionListener {
            override fun onClick(clickData: ClickData): Boolean {
                when {
                    // Custom actions carry the target under the "rich_landing" key; when the map
                    // or the key is missing the listener returns false.
                    clickData.action.actionType == ActionType.CUSTOM_ACTION -> {
                        val keyValuePairs: Map<String, Any>? =
                            (clickData.action as CustomAction).keyValuePairs
                        val intentValue: String = keyValuePairs?.get("rich_landing") as String? ?: return false
                        handleAction(intentValue)
                        return true
                    }
                    // Navigation actions pass their URL straight to handleAction, which chooses
                    // between a native screen and a Custom Tab.
                    clickData.action.actionType == ActionType.NAVIGATE -> {
                        val url: String? = (clickData.action as NavigationAction).navigationUrl
                        handleAction(url!!)
                        return true
                    }
                    else -> return false
                }
            }
        })

        Plank.d("onCreate")

        /*Analytics*/
        // Amplitude
        if (resources.getBoolean(R.bool.ma2_use_amplitude_plugin)) {
            val amplitudeApiKey = getString(R.string.ma2_amplitude_api_key)
            val enableSessionReplay = resources.getBoolean(R.bool.ma2_use_amplitude_session_replay)
            NautilusAnalytics.addPlugin(
                NautilusAnalyticsAmplitudePlugin(
                    key = amplitudeApiKey,
                    enableSessionReplay = enableSessionReplay
                )
            )
        }

        // Firebase
        if (resources.getBoolean(R.bool.ma2_use_firebase_plugin)) {
            NautilusAnalytics.addPlugin(AnalyticsFirebasePlugin(
                "AnalyticsFirebasePlugin"
            ))
        }

        //Moengage
        NautilusAnalytics.addPlugin(MoEngageAnalyticsPlugin("MoEngage", this))
        MoEAnalyticsHelper.trackDeviceLocale(this)
        //appsflyer one link
        val appsflyerInstance = AppsFlyerLib.getInstance()
        // The same one_link_host resource is used as the host when the deep-link listeners rebuild
        // the launch URL.
        appsflyerInstance.setOneLinkCustomDomain(getString(R.string.one_link_host))
        // setOneLinkListener subscribes the deep-link listener and calls init with the conversion
        // listener, so both are in place before start is called on the next line.
        setOneLinkListener(appsflyerInstance)
        appsflyerInstance.start(this)
        //Appsflyer analytics
        NautilusAnalytics.addPlugin(AppsFlyerAnalyticePlugin("AppsFlyer", this))

        // Notification taps build their intents through provideIntent below.
        NautilusNotificationHandler.setNotificationIntentProvider(this)
        // Handles taps on the notification list: http and https URLs open in a Custom Tab on the
        // resumed activity, which must exist; the notification list's own path returns true
        // without opening anything; any other value is navigated to with the push id as the
        // "notificationPushId" parameter, and the navigation result is returned. A null transition
        // parameter returns false.
        NautilusNotificationUi.setNotificationListItemOnClickListener(object : NautilusNotificationListItemOnClickListener {
            override fun onClickNotification(item: RemoteMessageForView): Boolean {
                val url = item.getTransitionParameter()
                return if (url == null) {
                    false
                } else {
                    // Kotlin's or on booleans evaluates both checks; either one being true sends
                    // the URL to the browser branch.
                    if (URLUtil.isHttpUrl(url) or URLUtil.isHttpsUrl(url)) {
                        // Open using In-App Browser (Chrome Custom Tabs)
                        val uri = Uri.parse(url) ?: return true
                        NautilusWebHelper.launchUrl(this@MAApplication.currentActivity?.get()!!, uri, URLBrowseType.CHROME_CUSTOM_TABS)
                        true
                    } else {
                        if (url == CoreAppNavigation.NOTIFICATION_LIST.path) {
                            return true
                        }
                        // Open using Deeplink
                        val params: MutableMap<String, String> = mutableMapOf()
                        params["notificationPushId"] = item.getPushId().toString()
                        NautilusNavigation.navigate(url, params)
                    }
                }
            }
        })

        // The SDK environment is the default development environment from AppSettings.
        val appEnvironment = AppSettings.defaultDevelopmentEnvironment

        // The outcome of this initialization is handled by onNautilusInitialized and
        // onNautilusInitializeFailed further down.
        NautilusApp.initialize(
            this,
            NautilusAppConfig.Builder()
                .setEnvironment(appEnvironment)
                .build(),
            this
        )

        // Navigation is initialized before routes are added, and the app's own routes are
        // registered after the library's routes.
        NautilusNavigation.initialize(this)
        addRoutesFromNautilus()
        addRoutesFromApp()

        // Sets a notification click listener a second time, now with different rules: http and
        // https URLs open through CustomUtility.showChromeCustomTabs, and every other value,
        // including the notification list path, is navigated to without extra parameters.
        NautilusNotificationUi.setNotificationListItemOnClickListener(object : NautilusNotificationListItemOnClickListener {
            override fun onClickNotification(item: RemoteMessageForView): Boolean {
                val url = item.getTransitionParameter()
                return if (url == null) {
                    false
                } else if (URLUtil.isHttpUrl(url) or URLUtil.isHttpsUrl(url)) {
                    // Open using In-App Browser (Chrome Custom Tabs)
                    val uri = Uri.parse(url) ?: return true
                    CustomUtility.showChromeCustomTabs(this@MAApplication.currentActivity?.get()!!, uri.toString())
                    true
                } else {
                    // Open using Deeplink
                    NautilusNavigation.navigate(url)
                }
            }
        })
        // Routes transitions from messages: a parameter containing the grl_base_url string is
        // posted as a sticky EventOpenDeepLink, which a subscriber registered later still
        // receives; anything else is treated as a navigation route.
        NautilusMessaging.setTransactionListener(object : NautilusTransactionListener {
            override fun invokeInAppTransition(transitionParams: String) {
                transitionParams.let {
                    val urlBase = getString(R.string.grl_base_url)
                    if (it.contains(urlBase)) {
                        EventBus.getDefault().postSticky(EventOpenDeepLink(it))
                    } else {
                        NautilusNavigation.navigate(it)
                    }
                }
            }

            // Transact URLs open in a Custom Tab on the resumed activity, which must be present.
            override fun transactUrl(url: URL) {
                val uri = Uri.parse(url.toString())
                NautilusWebHelper.launchUrl(this@MAApplication.currentActivity?.get()!!, uri, URLBrowseType.CHROME_CUSTOM_TABS)
            }

            // Returns false for every URL, so the app never claims a transact URL for itself.
            override fun isAppHandlingTransactUrl(url: URL): Boolean = false
        })
        addOnboardingNavigation(this)

        // Used when the user retries from the update-check-failed dialog. Unlike
        // onboardingVersioningCheckCallback, it never sets initialVersionCheckFinished and does
        // nothing when no update is available. Each case chooses a target the same way: an
        // activity implementing the onboarding listener shows its own dialog, any other
        // FragmentActivity gets this class's dialog, and with no resumed activity nothing is
        // shown. The listener check comes first, so an activity that is both gets its own dialog.
        onForegroundVersioningCheckCallback = object : NautilusVersioning.Callback {

            override fun onNoUpdateAvailable() {}

            override fun onAppUpdateAvailable() {
                Plank.d("onAppUpdateAvailable:${currentActivity?.get()}")

                when (val activityObj = currentActivity?.get()) {
                    is NautilusOnboardingNavigation.NautilusOnboardingNavigationListener -> activityObj.showAppUpdateDialog(NautilusAppUpdateType.AVAILABLE)
                    is FragmentActivity -> showAppUpdateDialog(activityObj, NautilusAppUpdateType.AVAILABLE)
                    else -> {}
                }
            }

            override fun onAppUpdateRequired() {
                Plank.d("onAppUpdateRequired:${currentActivity?.get()}")

                when (val activityObj = currentActivity?.get()) {
                    is NautilusOnboardingNavigation.NautilusOnboardingNavigationListener -> activityObj.showAppUpdateDialog(NautilusAppUpdateType.REQUIRED)
                    is FragmentActivity -> showAppUpdateDialog(activityObj, NautilusAppUpdateType.REQUIRED)
                    else -> {}
                }
            }

            override fun onApiProcessFailureCheckAppVersion(versioningApiError: VersioningApiError) {
                Plank.d("onApiProcessFailureCheckAppVersion:${currentActivity?.get()}")

                when (val activityObj = currentActivity?.get()) {
                    is NautilusOnboardingNavigation.NautilusOnboardingNavigationListener -> activityObj.showUpdateCheckFailedDialog(versioningApiError.getErrorMessage())
                    is FragmentActivity -> showUpdateCheckFailedDialog(activityObj, versioningApiError.getErrorMessage())
                    else -> {}
                }
            }

            override fun onFailureCheckAppVersion(exception: Exception) {
                Plank.d("onFailureCheckAppVersion:${currentActivity?.get()}")

                when (val activityObj = currentActivity?.get()) {
                    is NautilusOnboardingNavigation.NautilusOnboardingNavigationListener -> activityObj.showUpdateCheckFailedDialog(exception.message)
                    is FragmentActivity -> showUpdateCheckFailedDialog(activityObj, exception.message)
                    else -> {}
                }
            }
        }
        // ProcessLifecycleOwner calls onStart when the app as a whole comes to the foreground and
        // onStop when it goes to the background, not once per activity.
        val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                Plank.d("onStart")

                // After a crypto failure, nothing else in this callback runs, not even the
                // MoEngage foreground event.
                if (!appAvailable.get()) return

                sendMoveAppForegroundEvent()

                // Before initialization completes these steps are skipped, because
                // onNautilusInitialized runs the maintenance check and device registration itself.
                if (isInitialized().get()) {
                    MAMaintenanceManager.checkMaintenance(OnStartMaintenanceCheck(this@MAApplication))

                    registerNotificationDevice()
                }
            }
            override fun onStop(owner: LifecycleOwner) {
                MoEngageUtility.sendMoveAppBackgroundEvent()
            }
        }

        val activityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Each newly created activity is handed to the maintenance manager.
                MAMaintenanceManager.onActivityCreated(activity)
            }
            override fun onActivityStarted(activity: Activity) {
                // Covers a crypto failure that arrived while no activity was resumed: the first
                // activity to start after it shows the unavailable dialog, and so does every later
                // one.
                if (!appAvailable.get()) showAppUnavailableDialog(activity)

                // Reruns the restricted handling, and shows its dialog again, on every activity
                // start while the flag is set.
                if (sdkRestricted.get()) {
                    processNautilusIllegalState(activity)
                }

            }
            override fun onActivityResumed(activity: Activity) {
                Plank.d("onActivityResumed")

                if (currentActivity?.get() != null) currentActivity?.clear()

                // The most recently resumed activity always replaces the reference.
                currentActivity = WeakReference(activity)
            }
            override fun onActivityPaused(activity: Activity) {
                Plank.d("onActivityPaused")

                // Clears only when the paused activity is the one held. In a switch from A to B, B
                // resumes before A stops, so A's onActivityStopped finds B held and leaves it in
                // place.
                if (currentActivity?.get() != null && currentActivity?.get() == activity) {
                    currentActivity?.clear()
                }
            }
            override fun onActivityStopped(activity: Activity) {
                Plank.d("onActivityStopped")

                if (currentActivity?.get() != null && currentActivity?.get() == activity) {
                    currentActivity?.clear()
                }
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                Plank.d("onActivityDestroyed")

                if (currentActivity?.get() != null && currentActivity?.get() == activity) {
                    currentActivity?.clear()
                }
            }
        }
        // The process observer and the activity callbacks are registered last, after all SDK and
        // listener setup.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        this@MAApplication.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    override fun onTerminate() {
        super.onTerminate()
        // Stops the geofence monitoring started in onCreate.
        MoEGeofenceHelper.getInstance().stopGeofenceMonitoring(applicationContext)
    }

    /**
     * Maps the stamp card and stamp rally screen types to the app's own activities, with
     * BasicCodeReaderActivity serving as the QR reader for both, then binds route paths such as
     * "top" and the tab screens to their handlers.
     */
    private fun addRoutesFromApp() {
        NautilusStampCardUI.getRouter().register(NautilusStampCardScreenType.QR_CODE_READER, BasicCodeReaderActivity::class.java)
        NautilusStampCardUI.getRouter().register(NautilusStampCardScreenType.STAMP_CARD_LIST, StampCardListWithGpsActivity::class.java)
        NautilusStampCardUI.getRouter().register(NautilusStampCardScreenType.STAMP_CARD_DETAIL, StampCardDetailWithGpsActivity::class.java)

        NautilusStampRallyUI.getRouter().register(NautilusStampRallyScreenType.STAMP_RALLY_LIST, StampRallyListWithGpsActivity::class.java)
        NautilusStampRallyUI.getRouter().register(NautilusStampRallyScreenType.STAMP_RALLY_DETAIL, StampRallyDetailWithGpsActivity::class.java)
        NautilusStampRallyUI.getRouter().register(NautilusStampRallyScreenType.QR_CODE_READER, BasicCodeReaderActivity::class.java)

        NautilusStampRallyUI.getRouter().register(NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST, BasicStampRallySpotListViewActivity::class.java)

        NautilusNavigation.register("top", TopNavigationHandler())
        NautilusNavigation.register("tab_screen_category", CategoryRouteHandler())
        NautilusNavigation.register("tab_screen_mypage", MyPageRouteHandler())
        NautilusNavigation.register("tab_screen_favorite", FavoriteRouteHandler())
        NautilusNavigation.register(CoreAppNavigation.PRODUCT_DETAIL.path, ProductDetailRouteHandler())
        NautilusNavigation.register(CoreAppNavigation.SHOPPING_CART.path, ShoppingCartRouteHandler())
    }

    /**
     * Any failure resets initialized. A crypto failure also makes the app unavailable and a
     * NautilusIllegalStateException marks it restricted; other throwables change nothing more, so
     * the app continues with initialized false.
     */
    override fun onNautilusInitializeFailed(throwable: Throwable) {

        Plank.d("onNautilusInitializeFailed")

        initialized.set(false)

        if (throwable is NautilusCryptoException) {
            appAvailable.set(false)

            // With no visible activity yet, the dialog is shown from onActivityStarted instead
            currentActivity?.get()?.let { activity -> showAppUnavailableDialog(activity) }
        } else if (throwable is NautilusIllegalStateException) {
            // With no visible activity yet, the dialog is shown from onActivityStarted instead
            sdkRestricted.set(true)
            // Runs at once only when an activity is resumed.
            this.currentActivity?.get()?.let { processNautilusIllegalState(it) }
        }
    }

    /**
     * Sets the flag again because onActivityStarted also calls this method. If the config is ready
     * it is activated and, when AppSettings asks for it, reloaded once, with the request flag
     * cleared so the reload is not repeated. The restricted dialog then runs
     * RestartAfterIllegalState for this activity when its button is pressed.
     */
    private fun processNautilusIllegalState(activity: Activity) {
        sdkRestricted.set(true)

        if (NautilusConfig.isReady()) {
            NautilusConfig.activate()

            if (AppSettings.needReloadConfig) {
                NautilusConfig.reload()
                AppSettings.needReloadConfig = false
            }
        }

        showAppRestrictedDialog(activity, RestartAfterIllegalState(activity))
    }

    /**
     * Marks the SDK as initialized, activates the config (reloading it once when requested), then
     * runs the maintenance check, device registration, optional JavaScript bridge setup, banner
     * log flush and licence screen title, all reading values from the activated config.
     */
    override fun onNautilusInitialized() {

        Plank.d("onNautilusInitialized")

        initialized.set(true)

        NautilusConfig.activate()

        if (AppSettings.needReloadConfig) {
            NautilusConfig.reload()
            AppSettings.needReloadConfig = false
        }

        // The first version check runs only when the maintenance check calls its valid callback.
        MAMaintenanceManager.checkMaintenance(
            onValidCallback = {
                NautilusVersioning.checkVersion(OnboardingVersioningCheckCallback(this@MAApplication))
            }
        )

        registerNotificationDevice()

        // The bridge is off unless the config key is present and true, since the default is false.
        val isInAppBrowserAnalyticsWebBridging: Boolean =
            NautilusConfig.getValueForKey("app_enable_inappbrowser_analytics_web_bridging", false).getBoolean()!!
        if (isInAppBrowserAnalyticsWebBridging) {
            // The JavaScript interface name comes from config and falls back to
            // "AnalyticsInterface".
            val jsInterfaceName: String = NautilusConfig.getValueForKey(
                "app_android_inappbrowser_analytics_js_interface_name",
                "AnalyticsInterface"
            ).getStringValue()!!
            NautilusWebHelper.addJavascriptInterface(
                NautilusAnalyticsJavaScriptInterface
                    (
                    this,
                    jsInterfaceName
                )
            )
        }

        // Flushes queued banner action logs once the SDK is ready, with BannerLogResponseListener
        // receiving the result.
        NautilusBanner.flushBannerActionLog(BannerLogResponseListener())

        // The default is empty, and a null or empty value leaves the licence screen title
        // unchanged.
        val ossLicensesScreenTitle: String? = NautilusConfig.getValueForKey("app_oss_licenses_screen_title", "").getStringValue()

        if (!ossLicensesScreenTitle.isNullOrEmpty()) {
            OssLicensesMenuActivity.setActivityTitle(ossLicensesScreenTitle)
        }
    }

    /**
     * From Android 13 (TIRAMISU, API 33) notification permission is granted at runtime: with the
     * permission, registration runs through the worker; without it, registration is called
     * directly with DeviceRegistrationResponseListener. On API 34 with permission denied, for
     * example, the direct call runs. Below API 33 the worker path is always taken.
     */
    private fun registerNotificationDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (NautilusNotificationHandler.hasNotificationPermission(this)) {
                NautilusMessagingWorkerManager.enqueueRegistrationWorker(this)
            } else {
                NautilusNotification.registerNotificationDevice(DeviceRegistrationResponseListener())
            }
        } else {
            NautilusMessagingWorkerManager.enqueueRegistrationWorker(this)
        }
    }

    /**
     * Restarts the app from its launcher intent. NEW_TASK is needed because the start comes from
     * the application context, and the current task is finished and removed before the new one
     * starts. When the package has no launch intent, nothing happens and the activity stays open.
     */
    override fun onActivityForceRestart(activity: Activity) {
        applicationContext.packageManager.let { packageManager ->
            packageManager.getLaunchIntentForPackage(applicationContext.packageName)?.let { intent ->
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.finishAndRemoveTask()

                startActivity(intent)
            }
        }
    }

    /**
     * Packs the push command and its id, id type and title into extras and targets SplashActivity.
     * CLEAR_TOP brings an existing SplashActivity forward by closing the activities above it, and
     * NEW_TASK allows starting from a non-activity context.
     */
    override fun provideIntent(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Intent {
        val bundle: Bundle = LaunchedParams.createBundle(command, pushId, pushIdType, pushTitle)

        return Intent(this, SplashActivity::class.java).apply {
            putExtras(bundle)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * These three internal methods only pass through to NautilusOnboardingNavigation.
     */
    internal fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        Plank.d("showAppUpdateDialog")

        NautilusOnboardingNavigation.showAppUpdateDialog(type)
    }
    internal fun executeOnboarding() {
        NautilusOnboardingNavigation.startOnboarding()
    }
    internal fun showUpdateCheckFailedDialog(message: String?) {
        NautilusOnboardingNavigation.showUpdateCheckFailedDialog(message)
    }
    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    internal lateinit var onForegroundVersioningCheckCallback: NautilusVersioning.Callback
    /**
     * Set true by the onboarding callback when no update is found or the check fails; it stays
     * false while an update dialog is shown.
     */
    internal var initialVersionCheckFinished = false
    /**
     * Sends the foreground event with the start flag, clears the stored launch parameters, then
     * drops the flag so later foregrounds count as resumes.
     */
    private fun sendMoveAppForegroundEvent() {
        MoEngageUtility.sendMoveAppForegroundEvent(isStartApp)
        AppSettings.clearAppLaunchParams()
        isStartApp = false
    }

    /**
     * On no update it records that the check finished and starts onboarding; on an update it shows
     * the matching dialog and leaves onboarding waiting; on either failure it records completion
     * and shows the check-failed dialog. The dialog target is chosen as in the foreground
     * callback.
     */
    internal val onboardingVersioningCheckCallback: NautilusVersioning.Callback = object : NautilusVersioning.Callback {
        override fun onNoUpdateAvailable() {
            initialVersionCheckFinished = true

            executeOnboarding()
        }

        override fun onAppUpdateAvailable() {
            when (val activityObj = currentActivity?.get()) {
                is NautilusOnboardingNavigation.NautilusOnboardingNavigationListener -> activityObj.showAppUpdateDialog(NautilusAppUpdateType.AVAILABLE)
                is FragmentActivity -> showAppUpdateDialog(activityObj, NautilusAppUpdateType.AVAILABLE)
                else -> {}
            }
        }

        override fun onAppUpdateRequired() {
            when (val activityObj = currentActivity?.get()) {
                is NautilusOnboardingNavigation.NautilusOnboardingNavigationListener -> activityObj.showAppUpdateDialog(NautilusAppUpdateType.REQUIRED)
                is FragmentActivity -> showAppUpdateDialog(activityObj, NautilusAppUpdateType.REQUIRED)
                else -> {}
            }
        }

        override fun onApiProcessFailureCheckAppVersion(versioningApiError: VersioningApiError) {
            initialVersionCheckFinished = true

            when (val activityObj = currentActivity?.get()) {
                is NautilusOnboardingNavigation.NautilusOnboardingNavigationListener -> activityObj.showUpdateCheckFailedDialog(versioningApiError.getErrorMessage())
                is FragmentActivity -> showUpdateCheckFailedDialog(activityObj, versioningApiError.getErrorMessage())
                else -> {}
            }
        }

        override fun onFailureCheckAppVersion(exception: Exception) {
            initialVersionCheckFinished = true

            when (val activityObj = currentActivity?.get()) {
                is NautilusOnboardingNavigation.NautilusOnboardingNavigationListener -> activityObj.showUpdateCheckFailedDialog(exception.message)
                is FragmentActivity -> showUpdateCheckFailedDialog(activityObj, exception.message)
                else -> {}
            }
        }
    }

    /**
     * The result listener is registered before the dialog is shown so a result cannot be missed,
     * and binding it to the activity's lifecycle removes it when the activity is destroyed. Retry
     * runs the check again with onForegroundVersioningCheckCallback, finish closes the task, and
     * any other result is ignored.
     */
    private fun showUpdateCheckFailedDialog(activity: FragmentActivity, message: String?) {
        activity.supportFragmentManager.setFragmentResultListener("UpdateCheckFailed", activity) { _, bundle ->
            val result = CheckFailedAction.parse(bundle)

            when (result) {
                CheckFailedAction.RETRY_UPDATE_CHECK ->
                    NautilusVersioning.checkVersion(onForegroundVersioningCheckCallback)

                CheckFailedAction.FINISH_APP ->
                    activity.finishAndRemoveTask()

                else -> {}
            }
        }

        UpdateCheckFailedDialogFragment.newInstance().show(
            activity.supportFragmentManager,
            UpdateCheckFailedDialogFragment.TAG
        )
    }

    /**
     * A required update shows a dialog without a listener; an available update also passes an
     * AppUpdateAvailableDialogListener bound to the activity.
     */
    private fun showAppUpdateDialog(
        activity: FragmentActivity,
        type: NautilusAppUpdateType
    ) {
        when (type) {
            NautilusAppUpdateType.REQUIRED -> {
                AppSettings.showUpdateRequiredDialog(activity)
            }

            NautilusAppUpdateType.AVAILABLE -> {
                AppSettings.showUpdateAvailableDialog(activity, AppUpdateAvailableDialogListener(activity))
            }

            else -> {}
        }
    }

    /**
     * Posted to the UI thread so callers on any thread can use it. The dialog cannot be cancelled,
     * and its button only moves the task to the background, so the next activity start shows it
     * again while appAvailable is false.
     */
    private fun showAppUnavailableDialog(activity: Activity) {
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(R.string.ma2_app_unavailable_error_dialog_title)
                .setMessage(R.string.ma2_app_unavailable_error_dialog_message)
                .setPositiveButton(R.string.ma2_app_unavailable_error_dialog_button) { dialog, _ ->
                    dialog.dismiss()
                    activity.moveTaskToBack(true)
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Cannot be cancelled; the button dismisses the dialog and then runs the caller's callback.
     */
    private fun showAppRestrictedDialog(activity: Activity, callback: () -> Unit) {
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(R.string.ma2_app_restricted_error_dialog_title)
                .setMessage(R.string.ma2_app_restricted_error_dialog_message)
                .setPositiveButton(R.string.ma2_app_restricted_error_dialog_button) { dialog, _ ->
                    dialog.dismiss()
                    callback()
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * The base URL has its trailing slash removed before comparing, and a URL that does not
     * contain it is always rejected. With base B, both B and B/ count as the home page. Otherwise
     * any listed fragment found anywhere in the URL is enough: B/disp/item/12 matches through
     * "item", and because "item" is on the list, any URL under B whose text contains it is
     * accepted.
     */
    private fun canOpenNativeView(url: String): Boolean {
        val urlBase = getString(R.string.grl_base_url).removeSuffix("/")
        if (url.contains(urlBase)) {
            if (url == urlBase || url == "$urlBase/") {
                // true for when url is home page.
                return true
            } else {
                return (url.contains("disp/itemlist") ||
                    url.contains("disp/tagitemlist") ||
                    url.contains("favorite/itemlist") ||
                    url.contains("item") ||
                    url.contains("disp/item") ||
                    url.contains("cart") ||
                    url.contains("favorite/restock-itemlist") ||
                    url.contains("favorite/dnprice-itemlist") ||
                    url.contains("login") ||
                    url.contains("disp/ranking") ||
                    url.contains("/order-history") ||
                    url.contains("member-service/mypage") ||
                    url.contains("member-service/update") ||
                    url.contains("member-service/update-email") ||
                    url.contains("member-address/list") ||
                    url.contains("favorite/itemlist") ||
                    url.contains("member-service/order-history") ||
                    url.contains("member-service/point") ||
                    url.contains("member-service/friend"))
            }
        }
        return false
    }

    /**
     * For native screens the sticky event is posted before MainActivity is brought forward with
     * CLEAR_TOP and SINGLE_TOP, so an existing instance is reused and can pick the event up. With
     * no resumed activity the event stays sticky but no activity is started. Every other URL goes
     * to a Custom Tab, and the activity passed there may be null.
     */
    fun handleAction(url: String) {
        if (canOpenNativeView(url)) {
            EventBus.getDefault().postSticky(EventOpenDeepLink(url))

            val intent = Intent(applicationContext, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            currentActivity?.get()?.startActivity(intent)
        } else {
            CustomUtility.showChromeCustomTabs(currentActivity?.get(), url)
        }
    }

    /**
     * Called by onOneLinkValue each time a deep-link value has been stored; when null the
     * notification does nothing.
     */
    var oneLinkListener: (() -> Unit)? = null

    /**
     *  Set listener to AppsFlyer when onelink callback come.
     */
    fun setOneLinkListener(appsflyer: AppsFlyerLib) {
        // For Deeplink to Native.
        appsflyer.subscribeForDeepLink(object : DeepLinkListener {
            override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
                when (deepLinkResult.status) {
                    DeepLinkResult.Status.FOUND -> {
                        Plank.d("DeepLink Test", "Deep link found")
                        val deepLinkObj: DeepLink = deepLinkResult.deepLink
                        Plank.d("DeepLink Test", "onDeepLinking deepLinkObj: $deepLinkObj")
                        try {
                            val customValue = deepLinkObj.clickEvent
                            val oneLinkDomain = getString(R.string.one_link_host)
                            if (customValue.has("deep_link_value")) {
                                val deepLinkValue = URLDecoder.decode(customValue.getString("deep_link_value"), "UTF-8").trimStart(*charArrayOf())
                                UniversalLinkUtils.appLaunchUrl = (
                                    if (oneLinkDomain != null && deepLinkValue != null) {
                                        Uri.parse("https://$oneLinkDomain").buildUpon()
                                            .appendEncodedPath(deepLinkValue).build()
                                    } else {
                                        null
                                    }
                                )
                                onOneLinkValue()
                            }
                        } catch (e: Exception) {
                            Plank.d("DeepLink Test", "DeepLink data came back null")
                        }
                    }
                    DeepLinkResult.Status.NOT_FOUND -> {
                        Plank.d("DeepLink Test", "Deep link not found")
                    }
                    else -> {
                        val error = deepLinkResult.error
                    }
                }
            }
        })

        // For DeepLink to Native only when app is not installed yet..
        val appsFlyerListener = object : AppsFlyerConversionListener {
            // Acts only when af_status is exactly "Non-organic". In that case appLaunchUrl is
            // always overwritten, and set to null when there is no deep_link_value, and the
            // listener is notified either way. Any other status, including a missing one, is
            // logged as organic.
            override fun onConversionDataSuccess(conversionData: Map<String, Any?>) {
                for (attrName in conversionData.keys) {
                    Plank.d("DeepLink Test", "Conversion attribute: $attrName = ${conversionData[attrName]}")
                }
                val status = conversionData["af_status"]
                if (status.toString() == "Non-organic") {
                    val oneLinkDomain = getString(R.string.one_link_host)
                    var deepLinkValue: String? = null
                    if (conversionData["deep_link_value"] != null) {
                        deepLinkValue = conversionData["deep_link_value"] as String
                        deepLinkValue = URLDecoder.decode(deepLinkValue, "UTF-8")
                        deepLinkValue = deepLinkValue.trimStart(*charArrayOf())
                    }
                    UniversalLinkUtils.appLaunchUrl = (
                        if (deepLinkValue != null) {
                            Uri.parse("https://$oneLinkDomain").buildUpon()
                                .appendEncodedPath(deepLinkValue).build()
                        } else {
                            null
                        }
                    )
                    onOneLinkValue()
                } else {
                    Plank.d("DeepLink Test", "Conversion: This is an organic install.")
                }
            }

            override fun onConversionDataFail(errorMessage: String) {
                Plank.d("DeepLink Test", "error getting conversion data: $errorMessage")
            }

            override fun onAppOpenAttribution(attributionData: Map<String, String>) {
                Plank.d("DeepLink Test", "onAppOpenAttribution: This is fake call.")
            }

            override fun onAttributionFailure(errorMessage: String) {
                Plank.d("DeepLink Test", "error onAttributionFailure : $errorMessage")
            }
        }
        // Registers the dev key and the conversion listener; onCreate calls start only after this
        // method returns.
        appsflyer.init(getString(R.string.appsflyer_dev_key), appsFlyerListener, this)
    }

    /**
     * Shared by both deep-link paths to tell the listener a new launch URL has been set.
     */
    fun onOneLinkValue() {
        oneLinkListener?.invoke()
    }
}
