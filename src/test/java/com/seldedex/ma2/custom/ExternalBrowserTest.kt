/*
 * Drives the started main screen through two outward links and reads the intents the runner
 * records in its external list. The home screen's social icon must start a Custom Tab. A banner
 * whose link type in the stub data is web_external must start a plain ACTION_VIEW without the
 * session extra. serverOptions runs before startToMain, the stub server lives for the whole class,
 * and settle runs after each test.
 */
package com.seldedex.ma2.custom

import android.content.Intent
import androidx.browser.customtabs.CustomTabsIntent
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppTestSupport
import com.seldedex.ma2.app.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The links the app hands to a Custom Tab or to the browser instead of opening them itself; what it starts
 * is checked (a Custom Tab is an ACTION_VIEW intent with the Custom Tabs session extra).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class ExternalBrowserTest {
    /**
     * Read through RuntimeEnvironment at each use, because LazyApplication ON delays creating the
     * application until it is first asked for.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theHomeOpensFacebookInACustomTabAndAnOutsideBannerInTheBrowser() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity

        runner.tap(main.findViewById(R.id.grl_home_sns_facebook_icon))
        // last() takes the newest recorded intent, so only what the tap started is checked.
        val tab = runner.external.last()
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(app.getString(R.string.grl_home_sns_facebook_url), tab.dataString)
        // CustomTabsIntent.Builder puts EXTRA_SESSION on the intents it builds, so this extra is
        // what tells a Custom Tab from a bare browser intent.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))

        // Takes the first banner in platform.banners whose link.type is web_external; first throws
        // if there is none, which fails the test.
        val banner = AppTestSupport.stubServer.data().getAsJsonObject("platform").getAsJsonArray("banners")
            .map { it.asJsonObject }.first { it.getAsJsonObject("link").get("type").asString == "web_external" }
        val title = banner.get("title").asString
        // Banners appear after the main screen does, so the test waits up to 15 seconds for a view
        // showing the title before tapping it.
        assertTrue(runner.runUntil(15000) { runner.viewWithText(title) != null })
        runner.tap(runner.viewWithText(title)!!)
        val browser = runner.external.last()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The stub URL may hold a literal ${site} placeholder; replacing it with grl_base_url
        // gives the address expected, e.g. ${site}x becomes the base URL followed by x.
        val link = banner.getAsJsonObject("link").get("url").asString.replace("\${site}", app.getString(R.string.grl_base_url))
        assertEquals(link, browser.dataString)
        assertFalse(browser.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        // Identity check: opening the browser must leave the same main activity on top, with
        // nothing pushed over it.
        assertTrue(runner.top === main)
    }

    @After
    fun settle() = AppTestSupport.settle()

    /**
     * JvmStatic turns these into static methods, which JUnit 4 requires for BeforeClass and
     * AfterClass, so one stub server serves every test in the class.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppTestSupport.startServer()

        @JvmStatic
        @AfterClass
        fun stopServer() = AppTestSupport.stopServer()
    }
}
