/*
 * Each test sets the stub server to demand a required update, starts the app and waits until the
 * splash shows that dialog, then works from the splash. The tests check three things: which Intent
 * the onboarding navigation returns for each running state, what the terms screen shows, and what
 * its OK and back buttons do. The stub server is started once for the class, and the app is
 * settled after every test.
 */
package com.seldedex.ma2.app

import android.widget.TextView
import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.custom.view.webview.RegisterWebViewActivity
import com.seldedex.ma2.introduction.view.IntroductionActivity
import com.seldedex.ma2.navigation.navigate
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The onboarding steps MAApplication registers (introduction, terms of use, registration), each opened
 * from the splash screen for the state it follows, and the terms of use as its onboarding intent opens it.
 * The splash is held at the required-update dialog so that the steps can be opened from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class OnboardingTest {

    /**
     * Server options must be set before start, because the app reads them from its first answers.
     * The cast fails if any activity other than the splash is on top once the dialog text appears.
     */
    private fun splash(): Pair<AppRunner, SplashActivity> {
        AppTestSupport.serverOptions("update" to "required")
        val runner = AppTestSupport.start()
        assertTrue(runner.runUntil(20000) { runner.visibleTexts().any { it.contains("ご利用を続けるには") } })
        return runner to runner.top as SplashActivity
    }

    @Test
    fun eachStateLeadsToTheNextRegisteredStep() {
        splash()
        // The safe calls turn a missing step into null, so assertEquals fails with a message
        // instead of throwing.
        assertEquals(IntroductionActivity::class.java.name,
            NautilusOnboardingNavigation.navigate(AppRunningState.INITIAL_LAUNCH)?.component?.className)
        val terms = NautilusOnboardingNavigation.navigate(AppRunningState.INTRODUCTION_SHOWING)
        assertEquals(TermsOfUseActivity::class.java.name, terms?.component?.className)
        // The extra defaults to false, so an intent without isOnboarding fails here.
        assertTrue(terms!!.getBooleanExtra("isOnboarding", false))
        assertEquals(RegisterWebViewActivity::class.java.name,
            NautilusOnboardingNavigation.navigate(AppRunningState.TERMS_OF_USE_SHOWING)?.component?.className)
        // The last two states have no further step, so navigate returns null.
        assertNull(NautilusOnboardingNavigation.navigate(AppRunningState.MEMBER_REGISTRATION_SHOWING))
        assertNull(NautilusOnboardingNavigation.navigate(AppRunningState.NORMAL_LAUNCH))
    }

    @Test
    fun termsOfUseShowTheTextAndOkGoesOnToRegistration() {
        val (runner, splash) = splash()
        // The terms screen is launched through the splash's own result launcher, so its result
        // comes back to the splash, which the registration check below relies on.
        splash.startTermsOfUseForResult.launch(NautilusOnboardingNavigation.navigateTermsOfUse()!!)
        assertTrue(runner.runUntil(10000) { runner.top is TermsOfUseActivity })
        val terms = runner.top as TermsOfUseActivity

        // The expected text is read from the same asset, so the whole text must match exactly.
        val expected = terms.assets.open("terms_of_use.txt").bufferedReader().use { it.readText() }
        assertEquals(expected, terms.findViewById<TextView>(R.id.terms_of_use_text_view).text.toString())

        runner.tap(terms.findViewById<TextView>(R.id.confirm_terms_of_use_button))
        // RESULT_OK reaches the splash, which records the step and opens the registration.
        assertTrue(runner.runUntil(10000) { runner.top is RegisterWebViewActivity })
        assertEquals(AppRunningState.TERMS_OF_USE_SHOWING, AppSettings.getRunningState())
    }

    @Test
    fun backOnTheOnboardingTermsAbortsTheOnboarding() {
        val (runner, splash) = splash()
        splash.startTermsOfUseForResult.launch(NautilusOnboardingNavigation.navigateTermsOfUse()!!)
        assertTrue(runner.runUntil(10000) { runner.top is TermsOfUseActivity })

        (runner.top as TermsOfUseActivity).onBackPressedDispatcher.onBackPressed()
        // After a single settle pass the splash may still be finishing or may already be
        // destroyed, so both count as aborted.
        runner.settleOnce()
        assertTrue(splash.isFinishing || splash.isDestroyed)
    }

    @After
    fun settle() = AppTestSupport.settle()

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppTestSupport.startServer()

        @JvmStatic
        @AfterClass
        fun stopServer() = AppTestSupport.stopServer()
    }
}
