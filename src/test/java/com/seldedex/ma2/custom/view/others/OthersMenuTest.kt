/*
 * Drives the app bar's others menu under Robolectric against a stub server started once for the
 * class and reset after each test. Each test sets server options, starts the app to the main
 * screen, opens the menu through openMenu and taps entries through openPage, which returns the
 * address the new screen's web view loaded. The first test checks the guest menu: guide pages
 * whose addresses come from the stub data's redirect keys, and shop pages opened in the common web
 * view. The member tests log in, log out through the dialog, and then ask the stub API through
 * serverKnows whether the saved token still counts as a login.
 */
package com.seldedex.ma2.custom.view.others

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import androidx.activity.ComponentActivity
import bz.grail.api.AuthTokenResult
import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlConfirmTokenLogic
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppRunner
import com.seldedex.ma2.app.AppTestSupport
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import org.joda.time.DateTime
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The others menu of the app bar: the guide and about pages through the redirect-URL service, the shop's
 * pages in the in-app browser, and for a member the logout and the leave page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class OthersMenuTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Taps the more button of the newest main screen, fails with a dump of the app's screens if
     * the menu is not on top within 10 s, then runs the loop another 500 ms before returning the
     * menu.
     */
    private fun openMenu(runner: AppRunner): OthersActivity {
        runner.tap(runner.activities.last { it is MainActivity }.findViewById(R.id.grl_home_menu_more))
        check(runner.runUntil(10000) { runner.top is OthersActivity }) { runner.describe() }
        runner.runFor(500)
        return runner.top as OthersActivity
    }

    /** Taps the menu entry [id] and gives back the address the page that opens loads. */
    private fun openPage(runner: AppRunner, menu: OthersActivity, id: Int): String? {
        runner.tap(menu.findViewById(id))
        // Any activity other than the menu counts as the page, so the caller asserts which
        // activity class it is.
        check(runner.runUntil(10000) { runner.top !== menu }) { runner.describe() }
        val page = runner.top!!
        // The result of this wait is ignored: if nothing loads within 10 s, null is returned and
        // the caller's assertEquals fails on the address.
        runner.runUntil(10000) { shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl != null }
        return shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
    }

    private fun back(runner: AppRunner) {
        (runner.top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        runner.settleOnce()
    }

    /** Whether the shop API still takes [token] as a login (auth_confirm). */
    private fun serverKnows(runner: AppRunner, token: String): Boolean {
        GrlSharedInfoManager.setAuthToken(token)
        // The expiry is set a day ahead so the stored login is current when the confirmation runs.
        GrlSharedInfoManager.setTokenExpires(DateTime.now().plusDays(1).toString())
        var known: Boolean? = null
        GrlConfirmTokenLogic(app).executeTokenConfirmation(object : GrlConfirmTokenLogic.ConfirmTokenCallback {
            override fun onStatusSuccess(result: AuthTokenResult) {
                known = true
            }

            // A server error leaves known null, so the check below fails after 10 s instead of
            // giving an answer.
            override fun onServerError(statusCode: Int) {}

            override fun onNeedLogin() {
                known = false
            }

            override fun onExpired() {
                known = false
            }
        })
        check(runner.runUntil(10000) { known != null })
        // The token is cleared whatever the answer, so the device ends up logged out after every
        // call.
        GrlSharedInfoManager.deleteAuthTokenInfo()
        return known!!
    }

    @Test
    fun theMenuOpensTheGuidesThroughTheRedirectServiceAndTheShopPagesInTheApp() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val menu = openMenu(runner)
        // A guest has no logout and nothing to leave.
        assertEquals(View.GONE, menu.findViewById<View>(R.id.others_menu_logout).visibility)
        assertEquals(View.GONE, menu.findViewById<View>(R.id.others_menu_unsubsribe).visibility)

        // The redirect service answers each key with the page to show (stub-data.json "redirecter").
        val keys = AppTestSupport.stubServer.data().getAsJsonObject("redirecter").getAsJsonObject("keys")
        // Each redirect key maps to a path on the stub server, so the expected address is this
        // host followed by that path.
        val host = "http://localhost:${AppTestSupport.port}"
        listOf(
            Triple(R.id.others_menu_how_to_use, R.string.redirect_key_howto, R.string.grl_howto_title),
            Triple(R.id.others_menu_about_the_app, R.string.redirect_key_faq, R.string.grl_faq_title)
        ).forEach { (entry, key, title) ->
            assertEquals(host + keys.get(app.getString(key)).asString, openPage(runner, menu, entry))
            assertTrue(runner.top is WebViewMaActivity)
            assertTrue(runner.visibleTexts().contains(app.getString(title)))
            back(runner)
        }

        // The shop's pages open in the in-app browser, marked as seen from the app.
        listOf(
            R.id.others_menu_faq to R.string.grl_others_menu_faq_url,
            R.id.others_menu_about_returns_and_exchanges to R.string.grl_others_menu_about_returns_and_exchanges_url,
            R.id.others_menu_other_contact to R.string.grl_others_menu_other_contact_url,
            R.id.others_menu_terms_of_use to R.string.grl_others_menu_terms_of_use_url,
            R.id.others_menu_privacy_policy to R.string.grl_others_menu_privacy_policy_url,
            R.id.others_menu_notation_based_on_the_specified_transactions to
                R.string.grl_others_menu_notation_based_on_the_specified_transactions_url
        ).forEach { (entry, url) ->
            assertEquals(app.getString(url) + "?AmplitudeView=App", openPage(runner, menu, entry))
            assertTrue(runner.top is WebViewCommonActivity)
            back(runner)
            assertTrue(runner.top === menu)
        }
    }

    @Test
    fun aMemberLeavesOnTheShopsPageAndLogsOutWithTheServer() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        // Logs in through the support code rather than the login screen, and the token is kept for
        // the server check at the end.
        AppTestSupport.logIn("hanako@example.com", "hanako1234")
        val token = GrlSharedInfoManager.getAuthToken()
        val menu = openMenu(runner)
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.others_menu_logout).visibility)

        assertEquals(app.getString(R.string.grl_leave_url) + "?AmplitudeView=App", openPage(runner, menu, R.id.others_menu_unsubsribe))
        back(runner)

        runner.tap(menu.findViewById(R.id.others_menu_logout))
        val dialog = runner.dialogs().last() as AlertDialog
        assertTrue(runner.visibleTexts().contains(app.getString(R.string.grl_logout_dialog_loggedin_message)))
        // Confirming the logout must close the menu and put the main screen back on top.
        runner.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(runner.describe(), runner.runUntil(10000) { runner.top is MainActivity && menu.isDestroyed })
        assertFalse(GrlSharedInfoManager.isLoggedIn())

        // false means the stub API no longer accepts the old token after the logout.
        assertFalse("the server no longer knows the login", serverKnows(runner, token))
    }

    @Test
    fun aLoginPastItsExpiryIsOnlyForgottenOnTheDevice() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        AppTestSupport.logIn("taro@example.com", "taro5678")
        val token = GrlSharedInfoManager.getAuthToken()
        val menu = openMenu(runner)
        // The expiry is moved a minute into the past after the menu opens, so the logout dialog
        // shows the not-logged-in message.
        GrlSharedInfoManager.setTokenExpires(DateTime.now().minusMinutes(1).toString())

        runner.tap(menu.findViewById(R.id.others_menu_logout))
        assertTrue(runner.visibleTexts().contains(app.getString(R.string.grl_logout_dialog_not_login_message)))
        runner.tap((runner.dialogs().last() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertFalse(GrlSharedInfoManager.isLoggedIn())
        // The menu stays on top here, unlike the member logout, which returns to the main screen.
        assertTrue(runner.top === menu)
        // true means the token still works on the server, so only the device forgot the login.
        assertTrue("the server was not asked", serverKnows(runner, token))
    }

    @After
    fun settle() = AppTestSupport.settle()

    /**
     * The stub server is started before the first test of the class and stopped after the last.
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
