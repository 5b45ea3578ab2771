/*
 * Decides how the app was launched, checks the app version, walks a first-run onboarding chain
 * (introduction, terms of use, user info) and then hands off to MainActivity. onCreate records
 * push, URL-scheme or https-link launch data through AppSettings and UniversalLinkUtils, then
 * starts a version check if the application is initialized. The update, error and onboarding
 * methods carry the flow onward from there. Progress through onboarding is saved as a running
 * state in AppSettings before each next screen, and resumeOnboarding reads it back. Version-check
 * errors go through the view model's errorState to a dialog whose fragment result either retries
 * the check or closes the task.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.seldedex.ma2.R
import com.seldedex.ma2.api.exceptions.MaintenanceException
import com.seldedex.ma2.app.maintenance.CheckFailedAction
import com.seldedex.ma2.app.maintenance.UpdateCheckFailedDialogFragment
import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation.NautilusOnboardingNavigationListener
import com.seldedex.ma2.apputil.AppLaunchType
import com.seldedex.ma2.apputil.AppRunningState.CUSTOM_INITIAL_ENTRY_1
import com.seldedex.ma2.apputil.AppRunningState.CUSTOM_INITIAL_ENTRY_2
import com.seldedex.ma2.apputil.AppRunningState.CUSTOM_VERSION_UP_ENTRY_1
import com.seldedex.ma2.apputil.AppRunningState.CUSTOM_VERSION_UP_ENTRY_2
import com.seldedex.ma2.apputil.AppRunningState.INITIAL_LAUNCH
import com.seldedex.ma2.apputil.AppRunningState.INTRODUCTION_SHOWING
import com.seldedex.ma2.apputil.AppRunningState.MEMBER_REGISTRATION_SHOWING
import com.seldedex.ma2.apputil.AppRunningState.NORMAL_LAUNCH
import com.seldedex.ma2.apputil.AppRunningState.TERMS_OF_USE_SHOWING
import com.seldedex.ma2.apputil.AppRunningState.VERSION_UP
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.AppSettings.UpdateAvailableDialogListener
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.apputil.launchType
import com.seldedex.ma2.appversioning.NautilusVersioning
import com.seldedex.ma2.introduction.view.IntroductionResultContract
import com.seldedex.ma2.navigation.navigate
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.UniversalLinkUtils

class SplashActivity :
    AppCompatActivity(),
    SplashActivityInterface,
    IntroductionActivityLauncher,
    TermsOfUseActivityLauncher,
    UserInfoActivityLauncher,
    NautilusOnboardingNavigationListener {

    /**
     * Assigned in onCreate, so nothing may read it before super.onCreate has run.
     */
    private lateinit var sharedViewModel: SharedViewModel
    private val viewModel by viewModels<SplashViewModel>()

    private var launchFromOneLink = false
    private var launchFromMoEngage = false

    /**
     * Once set, onResume shows the required-update dialog again on every resume, for example after
     * the user returns from the store page; nothing in this class sets it back to false.
     */
    private var isShowUpdateRequiredDialog: Boolean = false

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity is started, as the result API requires. A false result finishes the splash
     * without moving onboarding forward.
     */
    override val startIntroductionForResult = registerForActivityResult(IntroductionResultContract()) { isFinish ->
        if (isFinish) {
            // The running state is saved before the next screen is launched, so a later
            // resumeOnboarding sees how far the user got. When navigate yields null, the chain
            // stops here and the state is left unchanged.
            NautilusOnboardingNavigation.navigate(INTRODUCTION_SHOWING)?.let {
                Plank.d("step:startIntroductionForResult finish")
                AppSettings.setRunningState(INTRODUCTION_SHOWING)
                startTermsOfUseForResult.launch(it)
            }
        } else {
            finish()
        }
    }

    /**
     * The result code and data are ignored, so any return from the terms screen moves on to the
     * next step.
     */
    override val startTermsOfUseForResult = registerForActivityResult(StartActivityForResult()) {
        NautilusOnboardingNavigation.navigate(TERMS_OF_USE_SHOWING)?.let {
            Plank.d("step:startTermsOfUseForResult finish")
            AppSettings.setRunningState(TERMS_OF_USE_SHOWING)
            startUserInfoForResult.launch(it)
        }
    }

    /**
     * The navigate result is not used here. resumeOnboarding then reads the
     * MEMBER_REGISTRATION_SHOWING state just saved, replaces it with NORMAL_LAUNCH and opens
     * MainActivity.
     */
    override val startUserInfoForResult = registerForActivityResult(StartActivityForResult()) {
        NautilusOnboardingNavigation.navigate(MEMBER_REGISTRATION_SHOWING)
        Plank.d("step:startUserInfoForResult finish")
        AppSettings.setRunningState(MEMBER_REGISTRATION_SHOWING)
        resumeOnboarding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        /**
         * Create shared view model and register listener
         */
        viewModel.let {
            sharedViewModel = ViewModelProviders.of(this).get(SharedViewModel::class.java)
            // Receives the result posted under the "UpdateCheckFailed" key by the check-failed
            // dialog. Retry runs the version check again through the same initialized guard,
            // finish closes the whole task, and any other action leaves the splash showing.
            supportFragmentManager.setFragmentResultListener(
                "UpdateCheckFailed",
                this
            ) { _, bundle ->
                when (CheckFailedAction.parse(bundle)) {
                    CheckFailedAction.RETRY_UPDATE_CHECK -> {
                        checkVersionIfInitialized()
                    }
                    CheckFailedAction.FINISH_APP -> {
                        finishAndRemoveTask()
                    }
                    else -> { /* Do Nothing */ }
                }
            }
            // Only a non-null pair whose first value is true shows the dialog; fixed() is then
            // called on the view model.
            it.errorState.observe(this) { errorState ->
                if (errorState != null && errorState.first) {
                    UpdateCheckFailedDialogFragment.newInstance()
                        .show(supportFragmentManager, UpdateCheckFailedDialogFragment.TAG)
                    it.fixed()
                }
            }
        }
        NautilusOnboardingNavigation.registerActivity(this)

        // 起動時のパラメータ解析
        AppSettings.prepare(applicationContext)
        // Read once here because both the URL-scheme branch and the https-link check below use it.
        val uriData = intent?.data
        when (launchType(intent, getString(R.string.ma2_app_url_scheme_name))) {
            AppLaunchType.PUSH_NOTIFICATION -> {
                val params = LaunchedParams.parse(intent.extras)
                AppSettings.saveAppLaunchParamsFromPush(
                    params.appLaunchPushId,
                    params.appLaunchPushIdType,
                    params.appLaunchPushTitle,
                    params.appLaunchPushCommand
                )
            }
            AppLaunchType.URL_SCHEME -> {
                AppSettings.saveAppLaunchParamsFromScheme(uriData)
            }
            else -> {
                // Only https ACTION_VIEW intents that have a path are stored as the launch URL.
                // Links whose host contains the one-link host are skipped. For example, a host
                // that includes that string is not saved.
                intent?.let { intent ->
                    if (intent.action == Intent.ACTION_VIEW &&
                        uriData != null &&
                        uriData.scheme == "https" &&
                        uriData.path != null
                    ) {
                        val oneLinkHost = getString(R.string.one_link_host)
                        val uriDataHost = uriData.host
                        if (uriDataHost != null && !uriDataHost.contains(oneLinkHost)) {
                            UniversalLinkUtils.appLaunchUrl = uriData
                        }
                    }
                }
            }
        }

        // The same flag is copied onto the MainActivity intent in transitFromSplash.
        launchFromMoEngage = intent.getBooleanExtra("__mo_engage_launch", false)
        if (launchFromMoEngage) {
            AppSettings.appLaunchType = AppSettings.AppLaunchType.PUSH_MO_ENGAGE
        }

        // After recreation, such as a rotation, the check is not started again; only a fresh
        // creation runs it.
        if (savedInstanceState == null) {
            /**
             * ここでバージョンアップチェック
             */
            checkVersionIfInitialized()
        }
    }

    /**
     * Override [Context.attachBaseContext] to disable Display text font size change
     */
    override fun attachBaseContext(newBase: Context?) {
        // The current configuration is copied with fontScale forced to 1.0, so the system
        // font-size setting does not scale text here. It is applied before
        // super.attachBaseContext.
        val override = Configuration(newBase?.resources?.configuration)
        override.fontScale = 1.0f
        applyOverrideConfiguration(override)
        super.attachBaseContext(newBase)
    }

    override fun onResume() {
        super.onResume()
        showUpdateRequiredDialogIfAlreadyShown()
    }

    /**
     * Launch type is computed again from the original intent, so forwarding matches the branch
     * chosen in onCreate. Push launches copy every extra, and the !! throws if extras are null.
     * URL-scheme launches pass a bundle built from the URI string. CLEAR_TOP with NEW_TASK,
     * followed by finish, keeps the splash out of the back stack.
     */
    override fun transitFromSplash() {
        val intent = MainActivity.createIntent(this)

        // 起動パラメータの付与
        when (launchType(getIntent(), getString(R.string.ma2_app_url_scheme_name))) {
            AppLaunchType.PUSH_NOTIFICATION -> {
                intent.putExtras(getIntent().extras!!)
            }
            AppLaunchType.URL_SCHEME -> {
                getIntent().data?.let { uriData ->
                    val newBundle = LaunchedParams.createBundle(uriData.toString())
                    intent.putExtras(newBundle)
                }
            }
            else -> { }
        }

        intent.putExtra("__mo_engage_launch", launchFromMoEngage)



        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * REQUIRED shows a dialog and does not continue onboarding. AVAILABLE continues only when the
     * dialog is cancelled, since opening the store page does not resume. Every other type resumes
     * at once.
     */
    override fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        when (type) {
            NautilusAppUpdateType.REQUIRED -> {
                showUpdateRequiredDialog()
            }
            NautilusAppUpdateType.AVAILABLE -> {
                AppSettings.showUpdateAvailableDialog(
                    this,
                    object: UpdateAvailableDialogListener {
                        override fun onOpenStorePage() {
                            AppSettings.openStorePage(this@SplashActivity)
                        }

                        override fun onCancel() {
                            resumeOnboarding()
                        }
                    }
                )
            }
            else -> {
                resumeOnboarding()
            }
        }
    }

    /**
     * Every listed state ends in completeOnboarding. All of them except NORMAL_LAUNCH first save
     * NORMAL_LAUNCH, so the next launch goes straight to MainActivity. For example, a saved
     * TERMS_OF_USE_SHOWING becomes NORMAL_LAUNCH before the transition. Any other state leaves the
     * splash on screen. The navigate result is ignored here.
     */
    override fun resumeOnboarding() {
        val state = AppSettings.getRunningState()
        NautilusOnboardingNavigation.navigate(state)
        when (state) {
            INITIAL_LAUNCH,
            INTRODUCTION_SHOWING,
            TERMS_OF_USE_SHOWING,
            MEMBER_REGISTRATION_SHOWING -> {
                AppSettings.setRunningState(NORMAL_LAUNCH)
                completeOnboarding()
            }
            VERSION_UP -> {
                // TODO: 一旦NormalLaunchだけ実装する
                AppSettings.setRunningState(NORMAL_LAUNCH)
                completeOnboarding()
            }
            NORMAL_LAUNCH -> {
                completeOnboarding()
            }
            CUSTOM_INITIAL_ENTRY_1,
            CUSTOM_INITIAL_ENTRY_2 -> {
                // TODO: 一旦NormalLaunchだけ実装する
                AppSettings.setRunningState(NORMAL_LAUNCH)
                completeOnboarding()
            }
            CUSTOM_VERSION_UP_ENTRY_1,
            CUSTOM_VERSION_UP_ENTRY_2 -> {
                // TODO: 一旦NormalLaunchだけ実装する
                AppSettings.setRunningState(NORMAL_LAUNCH)
                completeOnboarding()
            }
            else -> { /* do nothing */ }
        }
    }

    override fun completeOnboarding() {
        transitFromSplash()
    }

    override fun abortOnboaring() {
        finish()
    }

    /**
     * The message is not shown directly; it reaches the user through the errorState observer set
     * up in onCreate.
     */
    override fun showUpdateCheckFailedDialog(message: String?) {
        viewModel.onError(message)
    }

    /**
     * MaintenanceException gets the maintenance title and every other exception the generic error
     * title. Literal backslash-n pairs in the message become real line breaks, and a null message
     * turns into the text "null". Dismissing the dialog finishes the activity.
     */
    override fun showDialogGetConfigsException(exception: Exception) {
        val tittle = if (exception is MaintenanceException) {
            R.string.grl_maintain_dialog_title
        } else {
            R.string.grl_text_error
        }

        DialogUtils.getInstance().showExceptionDialog(
            this@SplashActivity,
            getString(tittle),
            exception.message.toString().replace("\\n", System.lineSeparator())
        ) { _ ->
            abortOnboaring()
        }
    }

    /**
     * Does nothing when the application is not an MAApplication or is not yet initialized. The
     * retry action from the check-failed dialog also comes through here.
     */
    private fun checkVersionIfInitialized() {
        val application = application as? MAApplication ?: return
        if (application.isInitialized().get()) {
            NautilusVersioning.checkVersion(OnboardingVersioningCheckCallback(application))
        }
    }

    /**
     * The flag is set after showing so that onResume puts the dialog back up whenever the activity
     * returns to the foreground.
     */
    private fun showUpdateRequiredDialog() {
        AppSettings.showUpdateRequiredDialog(this)
        isShowUpdateRequiredDialog = true
    }

    private fun showUpdateRequiredDialogIfAlreadyShown() {
        if (isShowUpdateRequiredDialog) {
            showUpdateRequiredDialog()
        }
    }
}
