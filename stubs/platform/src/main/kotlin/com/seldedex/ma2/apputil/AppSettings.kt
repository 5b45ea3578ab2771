// Stand-in for the in-house platform SDK (apputil module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.apputil

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.core.PlatformContext
import com.seldedex.ma2.tools.logging.Plank

/** The launch and onboarding state, kept in SharedPreferences, and the app-update dialogs. */
object AppSettings {
    private const val PREFS = "nautilus_app_settings"
    private const val KEY_RUNNING_STATE = "running_state"
    private const val KEY_APP_VERSION = "app_version"
    private const val KEY_NEED_RELOAD_CONFIG = "need_reload_config"
    private const val KEY_LAUNCH_TYPE = "launch_type"
    private const val KEY_PUSH_ID = "launch_push_id"
    private const val KEY_PUSH_ID_TYPE = "launch_push_id_type"
    private const val KEY_PUSH_TITLE = "launch_push_title"
    private const val KEY_PUSH_COMMAND = "launch_push_command"
    private const val KEY_URL = "launch_url"

    /** How the app was launched this time. */
    enum class AppLaunchType {
        PUSH_NOTIFICATION,
        URL_SCHEME,
        PUSH_MO_ENGAGE,
        OTHER
    }

    interface UpdateAvailableDialogListener {
        fun onOpenStorePage()
        fun onCancel()
    }

    private var context: Context? = null

    /** The store page the platform server gave with its last version answer. */
    internal var storeUrl: String? = null

    /** The environment this build talks to (the published build's flavour). */
    val defaultDevelopmentEnvironment: DevelopmentEnvironment = DevelopmentEnvironment.PUBLIC_PRODUCTION

    var needReloadConfig: Boolean
        get() = prefs()?.getBoolean(KEY_NEED_RELOAD_CONFIG, false) ?: false
        set(value) {
            prefs()?.edit()?.putBoolean(KEY_NEED_RELOAD_CONFIG, value)?.apply()
        }

    var appLaunchType: AppLaunchType?
        get() = prefs()?.getString(KEY_LAUNCH_TYPE, null)?.let { name -> AppLaunchType.values().firstOrNull { it.name == name } }
        set(value) {
            prefs()?.edit()?.putString(KEY_LAUNCH_TYPE, value?.name)?.apply()
        }

    val appLaunchPushId: String?
        get() = prefs()?.getString(KEY_PUSH_ID, null)
    val appLaunchPushIdType: String?
        get() = prefs()?.getString(KEY_PUSH_ID_TYPE, null)
    val appLaunchPushTitle: String?
        get() = prefs()?.getString(KEY_PUSH_TITLE, null)
    val appLaunchPushCommand: String?
        get() = prefs()?.getString(KEY_PUSH_COMMAND, null)
    val appLaunchUrl: Uri?
        get() = prefs()?.getString(KEY_URL, null)?.let { Uri.parse(it) }

    internal fun attach(context: Context) {
        this.context = context.applicationContext
        PlatformContext.attach(context)
    }

    /**
     * Called at every launch: the first run starts as INITIAL_LAUNCH; a launch of another app version than the last
     * one goes on as VERSION_UP and asks for the configuration to be reloaded.
     */
    fun prepare(context: Context) {
        attach(context)
        val prefs = prefs() ?: return
        val version = NautilusAppInfo.from(context).appVersion
        val lastVersion = prefs.getString(KEY_APP_VERSION, null)
        val edit = prefs.edit()
        when {
            !prefs.contains(KEY_RUNNING_STATE) -> edit.putString(KEY_RUNNING_STATE, AppRunningState.INITIAL_LAUNCH.name)
            lastVersion != null && lastVersion != version -> {
                if (getRunningState() == AppRunningState.NORMAL_LAUNCH) {
                    edit.putString(KEY_RUNNING_STATE, AppRunningState.VERSION_UP.name)
                }
                edit.putBoolean(KEY_NEED_RELOAD_CONFIG, true)
            }
        }
        edit.putString(KEY_APP_VERSION, version).apply()
        Plank.d("AppSettings", "prepare: ${getRunningState()} (version $lastVersion -> $version)")
    }

    fun getRunningState(): AppRunningState =
        prefs()?.getString(KEY_RUNNING_STATE, null)?.let { name -> AppRunningState.values().firstOrNull { it.name == name } }
            ?: AppRunningState.INITIAL_LAUNCH

    fun setRunningState(state: AppRunningState) {
        prefs()?.edit()?.putString(KEY_RUNNING_STATE, state.name)?.apply()
    }

    fun saveAppLaunchParamsFromPush(pushId: String?, pushIdType: String?, pushTitle: String?, command: String?) {
        prefs()?.edit()
            ?.putString(KEY_LAUNCH_TYPE, AppLaunchType.PUSH_NOTIFICATION.name)
            ?.putString(KEY_PUSH_ID, pushId)
            ?.putString(KEY_PUSH_ID_TYPE, pushIdType)
            ?.putString(KEY_PUSH_TITLE, pushTitle)
            ?.putString(KEY_PUSH_COMMAND, command)
            ?.remove(KEY_URL)
            ?.apply()
    }

    fun saveAppLaunchParamsFromScheme(uri: Uri?) {
        prefs()?.edit()
            ?.putString(KEY_LAUNCH_TYPE, AppLaunchType.URL_SCHEME.name)
            ?.putString(KEY_URL, uri?.toString())
            ?.remove(KEY_PUSH_ID)?.remove(KEY_PUSH_ID_TYPE)?.remove(KEY_PUSH_TITLE)?.remove(KEY_PUSH_COMMAND)
            ?.apply()
    }

    fun clearAppLaunchParams() {
        prefs()?.edit()
            ?.remove(KEY_LAUNCH_TYPE)?.remove(KEY_PUSH_ID)?.remove(KEY_PUSH_ID_TYPE)?.remove(KEY_PUSH_TITLE)
            ?.remove(KEY_PUSH_COMMAND)?.remove(KEY_URL)
            ?.apply()
    }

    /** A dialog that cannot be dismissed: the only way on is the store page. */
    fun showUpdateRequiredDialog(activity: FragmentActivity) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle("アップデートのお知らせ")
            .setMessage("新しいバージョンのアプリが公開されています。ご利用を続けるにはアップデートしてください。")
            .setPositiveButton("アップデート") { _, _ -> openStorePage(activity) }
            .setCancelable(false)
            .show()
    }

    fun showUpdateAvailableDialog(activity: FragmentActivity, listener: UpdateAvailableDialogListener) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle("アップデートのお知らせ")
            .setMessage("新しいバージョンのアプリが公開されています。アップデートしますか？")
            .setPositiveButton("アップデート") { _, _ -> listener.onOpenStorePage() }
            .setNegativeButton("あとで") { _, _ -> listener.onCancel() }
            .setCancelable(false)
            .show()
    }

    /** The app's page in the store (the address the version check gave, or the market link of this package). */
    fun openStorePage(activity: Activity) {
        val url = storeUrl?.takeIf { it.isNotEmpty() } ?: "market://details?id=${activity.packageName}"
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Plank.d("AppSettings", "no app opens $url")
        }
    }

    private fun prefs(): SharedPreferences? =
        (context ?: PlatformContext.application)?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
