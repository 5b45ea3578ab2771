/*
 * Acts as a singleton registry that turns onboarding step names into Intents. The app registers
 * one handler per step (introduction, terms of use, registration) and the current activity. Each
 * navigate call finds the handler whose path matches, parses parameters from the path, and invokes
 * the handler with the activity to build the Intent. It returns null if any of these pieces is
 * missing, so handlers and the activity must be registered first. The remaining public methods
 * forward to the listener set by registerActivity and do nothing when no listener is set.
 */
package com.seldedex.ma2.appnavigation

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

/**
 * SDKに対するオンボーディング画面のナビゲーション処理を提供します。
 */
object NautilusOnboardingNavigation {

    interface NautilusOnboardingNavigationListener {
        /**
         * アプリのアップデートダイアログを表示します
         * @param type [NautilusAppUpdateType]
         */
        fun showAppUpdateDialog(type: NautilusAppUpdateType)

        /**
         * オンボーディングを再開する
         */
        fun resumeOnboarding()

        /**
         * オンボーディングを完了する
         */
        fun completeOnboarding()

        /**
         *  オンボーディングを中断する
         */
        fun abortOnboaring()

        /**
         * Configの更新失敗時のアラートダイアログを表示します。
         *
         * @param message エラーメッセージ
         */
        fun showUpdateCheckFailedDialog(message: String?)

        /**
         * Configの取得失敗時のアラートダイアログを表示します。
         *
         * @param exception 例外発生時の Exception
         */
        fun showDialogGetConfigsException(exception: Exception)
    }

    // ナビゲーションパス用デフォルトセパレータ
    private const val DEFAULT_PATH_SEPARATOR: String = ":"
    // ナビゲーションパス：はじめに
    private const val NAVIGATION_PATH_INTRODUCTION: String = "introduction"
    // ナビゲーションパス：利用規約
    private const val NAVIGATION_PATH_TERMS_OF_USE: String = "termsOfUse"
    // ナビゲーションパス：会員登録
    private const val NAVIGATION_PATH_REGISTRATION: String = "registration"

    /**
     * Held weakly so this singleton does not keep an activity alive; once the activity is
     * collected, navigate returns null.
     */
    private var activity: WeakReference<AppCompatActivity>? = null
    /**
     * mutableMapOf keeps insertion order, so when several keys match a path, navigate uses the
     * earliest registered one.
     */
    private val paths: MutableMap<NautilusNavigationPath, (Activity, Map<String, String>) -> Intent> =
            mutableMapOf()
    /**
     * Only an activity implementing the listener interface overwrites this, so a later plain
     * activity leaves the previous listener in place.
     */
    private var listener: NautilusOnboardingNavigationListener? = null

    /**
     * ナビゲーションパスを登録します。
     *
     * @param path セパレータを含むナビゲーションパス。
     * @param handler 実際のナビゲーションを行う際の処理の実体。
     */
    private fun register(path: String, handler: ((Activity, Map<String, String>) -> Intent)) {
        paths[NautilusNavigationPath(path, DEFAULT_PATH_SEPARATOR)] = handler
    }

    /**
     * はじめにへのナビゲーションを登録します。
     *
     * @param handler 遷移処理実体。
     */
    fun registerIntroduction(handler: ((Activity, Map<String, String>) -> Intent)) {
        register(NAVIGATION_PATH_INTRODUCTION, handler)
    }

    /**
     * 利用規約へのナビゲーションを登録します。
     *
     * @param handler 遷移処理実体。
     */
    fun registerTermsOfUse(handler: ((Activity, Map<String, String>) -> Intent)) {
        register(NAVIGATION_PATH_TERMS_OF_USE, handler)
    }

    /**
     * 会員登録へのナビゲーションを登録します。
     *
     * @param handler 遷移処理実体。
     */
    fun registerRegistration(handler: ((Activity, Map<String, String>) -> Intent)) {
        register(NAVIGATION_PATH_REGISTRATION, handler)
    }

    /**
     * ナビゲーションを行います。
     *
     * @param path ナビゲーションパス。
     */
    private fun navigate(path: String): Intent? {
        // The returns inside are non-local: a matching key always ends navigate, with the
        // handler's Intent, or with null when parse fails, the activity is gone or the handler is
        // absent. For example, navigateTermsOfUse before registerTermsOfUse matches no key and
        // falls through to null.
        paths.keys.firstOrNull { it.match(path) }?.also { navigationPath ->
            return navigationPath.parse(path)?.let { parameters ->
                activity?.get()?.let {
                    return paths[navigationPath]?.invoke(it, parameters)
                }
            }
        }

        return null
    }

    /**
     * はじめにへナビゲーションを行います。
     */
    fun navigateIntroduction(): Intent? {
        return navigate(path = NAVIGATION_PATH_INTRODUCTION)
    }

    /**
     * 利用規約へナビゲーションを行います。
     */
    fun navigateTermsOfUse(): Intent? {
        return navigate(path = NAVIGATION_PATH_TERMS_OF_USE)
    }

    /**
     * 会員登録へナビゲーションを行います。
     */
    fun navigateRegistration(): Intent? {
        return navigate(path = NAVIGATION_PATH_REGISTRATION)
    }

    /**
     * 遷移処理を実行するアクティビティを登録します。
     * アクティビティが [NautilusOnboardingNavigationListener] を実装している場合は、リスナーとしても登録します。
     * @param activity アクティビティ
     */
    fun registerActivity(activity: AppCompatActivity) {
        // Replaces any earlier activity.
        this.activity = WeakReference(activity)
        if (activity is NautilusOnboardingNavigationListener) {
            listener = activity
        }
    }

    /**
     * アップデートダイアログを表示します。
     * @param type アップデートタイプ [NautilusAppUpdateType]
     */
    fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        listener?.showAppUpdateDialog(type)
    }

    /**
     * resume オンボーディング
     */
    fun startOnboarding() {
        // Despite its name, this forwards to resumeOnboarding on the listener.
        listener?.resumeOnboarding()
    }

    /**
     * オンボーディングを中断する
     */
    fun abortOnboaring() {
        // TermsOfUseActivity calls this when back is pressed in onboarding mode.
        listener?.abortOnboaring()
    }

    /**
     * コンフィグの更新でエラーがあった場合、そのエラーを表示する
     * @param message エラーメッセージ
     */
    fun showUpdateCheckFailedDialog(message: String?) {
        listener?.showUpdateCheckFailedDialog(message)
    }

    /**
     * Configの取得失敗時のアラートダイアログを表示します。
     *
     * @param exception 例外発生時の [Exception]
     */
    fun showDialogGetConfigsException(exception: Exception) {
        listener?.showDialogGetConfigsException(exception)
    }
}
