/*
 * Handles the outcome of the app version check made when onboarding starts. Every outcome marks
 * the initial check as finished. The three success outcomes then fetch two configs in parallel,
 * confirm the token for a logged-in user, and either start onboarding or show an update dialog.
 * The two failure outcomes show only a failure dialog. A reference passed to both fetches supplies
 * the error value handed to the next step.
 */
package com.seldedex.ma2.app

import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlConfirmTokenLogic
import bz.grail.params.ConfigGetParams

import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.appversioning.NautilusVersioning
import com.seldedex.ma2.appversioning.VersioningApiError
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.tools.logging.Plank

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.jvm.internal.Ref

/**
 * オンボーディング画面起動時の初期チェック用コールバック
 */
class OnboardingVersioningCheckCallback(private val app: MAApplication): NautilusVersioning.Callback {

    /**
     * アプリ新着版なし
     */
    override fun onNoUpdateAvailable() {
        Plank.d("onNoUpdateAvailable")
        // Set before the config fetch, so the flag is true even when that fetch fails.
        app.initialVersionCheckFinished = true
        // Onboarding starts only when no error is reported; otherwise the config error dialog
        // shows instead.
        getConfigs { e ->
            if (e == null) {
                app.executeOnboarding()
            } else {
                NautilusOnboardingNavigation.showDialogGetConfigsException(e)
            }
        }
    }

    /**
     * アプリ強制アップデート必要
     */
    override fun onAppUpdateRequired() {
        Plank.d("onAppUpdateRequired")
        app.initialVersionCheckFinished = true
        // Same config step as the no-update path, but success shows the required-update dialog.
        getConfigs { e ->
            if (e == null) {
                app.showAppUpdateDialog(NautilusAppUpdateType.REQUIRED)
            } else {
                NautilusOnboardingNavigation.showDialogGetConfigsException(e)
            }
        }
    }

    /**
     * アップデート可能
     */
    override fun onAppUpdateAvailable() {
        Plank.d("onAppUpdateAvailable")
        app.initialVersionCheckFinished = true
        getConfigs { e ->
            if (e == null) {
                app.showAppUpdateDialog(NautilusAppUpdateType.AVAILABLE)
            } else {
                NautilusOnboardingNavigation.showDialogGetConfigsException(e)
            }
        }
    }

    /**
     * コンフィグAPI呼出
     * 処理完了後、発生した例外（なければnull）をcallbackに渡す
     */
    private fun getConfigs(callback: ((exception: Exception?) -> Unit)) {
        val params = ConfigGetParams("", CustomUtility.cidValue())
        // Starts with a null element and is shared by both fetches. Its final element is what the
        // callback receives, so null means no error was recorded.
        val exceptionMessage = Ref.ObjectRef<Exception?>()

        // Both fetches run on the main dispatcher and interleave only at suspension points. The
        // callback also runs on the main thread.
        CoroutineScope(Dispatchers.Main).launch { // Main ThreadにViewを処理依頼
            listOf(
                async {  // 並列処理
                    fetchLowConfigSafely(params, exceptionMessage)
                },
                async {
                    fetchHighConfigSafely(params, exceptionMessage)
                }
            ).awaitAll()

            // Checked only after both fetches finish; a logged-out user skips token confirmation.
            if (GrlSharedInfoManager.isLoggedIn()) {
                async {
                    // If confirmation throws, confirmTokenDeferred runs and the exception never
                    // reaches the callback.
                    try {
                        awaitTokenConfirmation(GrlConfirmTokenLogic(app.applicationContext))
                    } catch (e: Exception) {
                        confirmTokenDeferred()
                    }
                }.await()
            }
            callback(exceptionMessage.element)
        }
    }

    /**
     * Runs token confirmation in an IO context and suspends the caller until it returns.
     */
    internal suspend fun checkAuthConfirm() {
        val detailConfirmTokenLogic = GrlConfirmTokenLogic(app.applicationContext)
        val job = Job()
        withContext(Dispatchers.IO + job) {
            awaitTokenConfirmation(detailConfirmTokenLogic).let {

            }
        }
    }

    /**
     * バージョンチェック失敗
     */
    override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) {
        Plank.d("onApiProcessFailureCheckAppVersion")
        app.initialVersionCheckFinished = true
        // Version-check failures skip the config step entirely.
        app.showUpdateCheckFailedDialog(error.errorMessage)
    }

    /**
     * API失敗（バージョンチェック）
     */
    override fun onFailureCheckAppVersion(exception: Exception) {
        Plank.d("onFailureCheckAppVersion")
        app.initialVersionCheckFinished = true
        // exception.message can be null and is passed through unchanged.
        app.showUpdateCheckFailedDialog(exception.message)
    }
}
