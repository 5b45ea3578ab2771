/*
 * Shows the terms of use, read from a bundled text asset, under a toolbar, with a confirm button
 * and back handling. Callers choose plain or onboarding mode through the two Intent factories,
 * which set one boolean extra that onCreate reads before it sets up the toolbar. Confirming sets
 * RESULT_OK and finishes. Going back finishes without a result and, in onboarding mode, also
 * aborts onboarding through NautilusOnboardingNavigation. The font scale is fixed at 1.0 before
 * any resources load.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.view.NautilusView

/**
 * 利用規約画面
 */
class TermsOfUseActivity : AppCompatActivity() {
    companion object {
        /**
         * 利用規約画面のExtraにオンボーディングの有無を指定するキー
         */
        private const val EXTRA_IS_ONBOARDING: String = "isOnboarding"

        /**
         * 利用規約画面用Intentを取得します。
         *
         * @param context コンテキスト。
         *
         * @return 利用規約画面用Intent。
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, TermsOfUseActivity::class.java)
                    .also { it.putExtra(EXTRA_IS_ONBOARDING, false) }
        }

        /**
         * オンボーディング用の利用規約画面用Intentを取得します。
         *
         * @param context コンテキスト。
         *
         * @return 利用規約画面用Intent。
         */
        fun createOnboardingIntent(context: Context): Intent {
            // True hides the toolbar back arrow and makes a back press also abort onboarding;
            // createIntent sets false instead.
            return Intent(context, TermsOfUseActivity::class.java)
                    .also { it.putExtra(EXTRA_IS_ONBOARDING, true) }
        }

        /**
         * 利用規約ファイル名
         */
        private const val TERMS_OF_USE_ASSETS_FILE_NAME: String = "terms_of_use.txt"
    }

    /**
     * オンボーディングの有無。
     */
    private var isOnboarding: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Nautilus SDKの準備ができていない場合、アプリケーションにアクティビティの強制再起動を依頼する。
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // No UI or listeners are built on this path; if the application does not implement
            // NautilusApplicationInterface, nothing at all is called.
            return
        }

        setContentView(R.layout.activity_terms_of_use)
        // This must be read before setup() on the next line, because setup uses the flag to decide
        // whether to add the back arrow; a missing extra counts as false.
        isOnboarding = intent.getBooleanExtra(EXTRA_IS_ONBOARDING, false)

        // Toolbar
        findViewById<MaterialToolbar>(R.id.toolbar).also { setup(it) }

        // Terms of use.
        findViewById<TextView>(R.id.terms_of_use_text_view).apply {
            // The whole asset is read into one string on the calling thread, and use closes the
            // reader whether or not readText succeeds.
            val termsOfUseText = assets.open(TERMS_OF_USE_ASSETS_FILE_NAME).bufferedReader().use { it.readText() }
            text = termsOfUseText
        }

        // OK Button.
        findViewById<TextView>(R.id.confirm_terms_of_use_button).apply {
            text = resources.getString(R.string.terms_of_use_button)

            // This button is the only way out that sets RESULT_OK; leaving by back or by the
            // toolbar arrow keeps the Activity default RESULT_CANCELED, which lets the caller tell
            // acceptance apart.
            setSingleItemClickListener {
                NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapTermsOfUseOK())
                setResult(RESULT_OK, Intent())
                finish()
            }
        }

        // Back Pressed Callback
        onBackPressedDispatcher.addCallback(this) {
            if (isOnboarding) {
                NautilusOnboardingNavigation.abortOnboaring()
            }
            // Disabling the callback before finish stops a second back event, arriving while the
            // activity closes, from running the abort again.
            isEnabled = false
            finish()
        }
    }

    /**
     * Copies the incoming configuration with fontScale forced to 1.0 and applies it before
     * super.attachBaseContext, ahead of any resource access. A user setting of 1.3 still renders
     * the terms text at its layout size.
     */
    override fun attachBaseContext(newBase: Context?) {
        val newConfig = Configuration(newBase?.resources?.configuration)
        newConfig.fontScale = 1.0f
        applyOverrideConfiguration(newConfig)
        super.attachBaseContext(newBase)
    }

    override fun onResume() {
        super.onResume()

        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowTermsOfUse())
    }

    // 戻るボタンが押された場合の処理を設定する
    override fun onSupportNavigateUp(): Boolean {
        // Only the toolbar arrow reaches this, and the arrow exists only outside onboarding, so
        // this path never aborts onboarding.
        finish()

        return super.onSupportNavigateUp()
    }

    /**
     * ツールバーを設定します。
     *
     * @param toolbar [MaterialToolbar]
     *
     */
    private fun setup(toolbar: MaterialToolbar) {
        // タイトル文字
        toolbar.title = toolbar.resources.getString(R.string.terms_of_use_title)
        toolbar.setBackgroundColor(NautilusView.color.topBar)
        toolbar.setTitleTextColor(NautilusView.color.onTopBar)

        // 戻るボタン
        if (!isOnboarding) {
            // During onboarding no arrow is set, so the user can leave only by the confirm button
            // or system back.
            toolbar.navigationIcon =
                ResourcesCompat.getDrawable(
                    toolbar.resources,
                    androidx.appcompat.R.drawable.abc_ic_ab_back_material,
                    null
                ).also {
                    // getDrawable may return null; the icon is then set to null and no tint is
                    // applied.
                    it?.let { drawable ->
                        DrawableCompat.wrap(drawable)
                        DrawableCompat.setTint(drawable, NautilusView.color.onTopBar)
                    }
                }
            toolbar.setNavigationOnClickListener {
                onSupportNavigateUp()
            }
        }
    }
}
