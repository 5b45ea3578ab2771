/*
 * Starts the app through AppTestSupport against a stub server whose appStatus option decides what
 * the platform reports, then watches the screens with AppRunner. Two tests start the app and wait
 * for the notice's title. The third lets the application alone handle the restricted answer before
 * any activity opens, then checks that the first screen still shows the notice.
 */
package com.seldedex.ma2.app

import android.os.Looper
import com.seldedex.ma2.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The platform refuses the app (unavailable) or restricts it, and the forced restart after the notice. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppRestrictionTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun anUnavailableAppShowsItsNoticeAndGoesNoFurther() {
        AppTestSupport.serverOptions("appStatus" to "unavailable")
        val runner = AppTestSupport.start()
        val title = app.getString(R.string.ma2_app_unavailable_error_dialog_title)
        // The unavailable notice must appear within 20 seconds. The extra 1.5 seconds give the app
        // time to move on if it were going to, and no MainActivity may be open afterwards.
        assertTrue(runner.runUntil(20000) { runner.visibleTexts().contains(title) })
        runner.runFor(1500)
        assertFalse(runner.activities.any { it is MainActivity })
    }

    @Test
    fun aRestrictedAppShowsItsNoticeAndRestartsFromTheLauncher() {
        AppTestSupport.serverOptions("appStatus" to "restricted")
        val runner = AppTestSupport.start()
        // Kept to tell the first front activity apart from the new SplashActivity that the restart
        // opens.
        val first = runner.top
        val title = app.getString(R.string.ma2_app_restricted_error_dialog_title)
        assertTrue(runner.runUntil(20000) { runner.visibleTexts().contains(title) })

        assertTrue(runner.clickDialogButton(app.getString(R.string.ma2_app_restricted_error_dialog_button)))
        assertTrue(runner.runUntil(10000) { runner.top is SplashActivity && runner.top !== first })
        assertNotSame(first, runner.top)
    }

    @Test
    fun aRestrictionReportedBeforeAnyScreenIsShownByTheFirstScreen() {
        AppTestSupport.serverOptions("appStatus" to "restricted")
        // The application alone starts the platform; its answer is handled while no screen is open yet.
        app
        // Waits up to 100 × 50 ms, about 5 seconds, for the initialize request to reach the stub
        // server.
        repeat(100) {
            if (AppTestSupport.requests().none { it.contains("/platform/app/initialize") }) Thread.sleep(50)
        }
        // Then gives about a second of main-looper turns, so the answer is handled before start()
        // opens the first screen.
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val runner = AppTestSupport.start()
        val title = app.getString(R.string.ma2_app_restricted_error_dialog_title)
        assertTrue(runner.runUntil(10000) { runner.visibleTexts().contains(title) })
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
