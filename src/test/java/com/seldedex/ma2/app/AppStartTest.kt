/*
 * Drives the app's launch on a Robolectric device against the stub server, with one scenario per
 * test: a normal launch into MainActivity, and the splash's version-check outcomes of a required
 * update, an optional update, a failed check and maintenance. Each test first resets the server's
 * start options and only then starts the app. The application is created lazily, so its own start
 * reads those options. The server runs once for the class, and each test ends in settle so that
 * pending work cannot reach the next test.
 */
package com.seldedex.ma2.app

import androidx.recyclerview.widget.RecyclerView
import bz.grail.common.GrlSharedInfoManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.config.NautilusConfig
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The start (MAApplication and the platform's setup), the splash with its version check and each of
 * its outcomes, and the main shell the start ends in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartTest {

    @Test
    fun launchReachesMainWithTheConfiguredTabsAndTheHomeItems() {
        // No options means the stub's normal data, so the version check lets the start go on.
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity

        val menu = main.findViewById<BottomNavigationView>(R.id.home_navigation).menu
        // Reads up to six configured tab titles in order and stops at the first blank one; for
        // example, titles for 1 to 5 with a blank sixth give five, and a blank third title gives
        // two even if later ones are set.
        val configured = (1..6).map { NautilusConfig.getValueForKey("app_tab_bar_item_${it}_title", "").stringValue.orEmpty() }
            .takeWhile { it.isNotBlank() }
        assertTrue(configured.size >= 4)
        // The bottom navigation must show exactly those titles in that order, so an extra, missing
        // or reordered tab fails.
        assertEquals(configured, (0 until menu.size()).map { menu.getItem(it).title.toString() })

        // The onboarding version-check callback fetched the configuration from the shop API before the main screen.
        assertNotNull(GrlSharedInfoManager.getConfigLow())
        assertNotNull(GrlSharedInfoManager.getConfigHigh())
        assertEquals(AppRunningState.NORMAL_LAUNCH, AppSettings.getRunningState())

        // The new-items list fills asynchronously from the stub server; the safe calls count a
        // missing view or adapter as zero, so the poll keeps going until the 15 s limit.
        assertTrue("the home tab shows the stub server's new items", runner.runUntil(15000) {
            (main.findViewById<RecyclerView?>(R.id.grl_home_new_item_recyclerview)?.adapter?.itemCount ?: 0) > 0
        })
    }

    @Test
    fun aRequiredUpdateStopsAtTheUpdateDialog() {
        AppTestSupport.serverOptions("update" to "required")
        val runner = AppTestSupport.start()

        assertTrue(runner.runUntil(20000) { runner.visibleTexts().any { it.contains("ご利用を続けるには") } })
        // Runs two more seconds after the dialog shows, so a late switch to the main screen would
        // still be caught by the checks below.
        runner.runFor(2000)
        assertTrue(runner.top is SplashActivity)
        assertFalse(runner.activities.any { it is MainActivity })
    }

    @Test
    fun anAvailableUpdateCanBePutOffAndTheStartGoesOn() {
        AppTestSupport.serverOptions("update" to "available")
        val runner = AppTestSupport.start()

        assertTrue(runner.runUntil(20000) { runner.visibleTexts().any { it.contains("アップデートしますか") } })
        // While the optional-update dialog is open the start waits: no MainActivity exists until
        // the dialog's put-off button is pressed.
        assertFalse(runner.activities.any { it is MainActivity })
        assertTrue(runner.clickDialogButton("あとで"))
        assertTrue(runner.runUntil(20000) { runner.top is MainActivity })
    }

    @Test
    fun aFailedVersionCheckOffersRetryAndTheRetryGoesOn() {
        AppTestSupport.serverOptions("versionCheck" to "fail")
        val runner = AppTestSupport.start()

        assertTrue(runner.runUntil(20000) { runner.visibleTexts().contains("再試行") })
        assertFalse(runner.activities.any { it is MainActivity })

        // The options go back to normal before the click, so the check the retry sends is answered
        // normally.
        AppTestSupport.serverOptions()
        assertTrue(runner.clickDialogButton("再試行"))
        assertTrue(runner.runUntil(20000) { runner.top is MainActivity })
    }

    @Test
    fun maintenanceShowsItsNoticeAndTheStartStops() {
        AppTestSupport.serverOptions("maintenance" to "true")
        val runner = AppTestSupport.start()

        assertTrue(runner.runUntil(20000) { runner.visibleTexts().contains("再読み込み") })
        // Keeps running past the notice so a main screen started late would fail the next check.
        runner.runFor(1500)
        assertFalse(runner.activities.any { it is MainActivity })

        // Reloading once the maintenance is over goes on to the main screen.
        AppTestSupport.serverOptions()
        assertTrue(runner.clickDialogButton("再読み込み"))
        assertTrue(runner.runUntil(20000) { runner.top is MainActivity })
    }

    /**
     * Runs after every test, so work left by one scenario does not land in the next.
     */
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
