/*
 * Logs in with AppTestSupport.startLoggedIn and keeps the token and session cookie of that moment.
 * Each test then starts logout from one place and checks the result with assertLoggedOutAtHome.
 * The helpers share the runner, token and session fields, so logIn must run first in each test,
 * and main finds the main activity anew on each access. The last test stores a past expiry to
 * reach the path where only the app forgets the login while the server still accepts the token.
 */
package com.seldedex.ma2.app

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import bz.grail.common.GrlSharedInfoManager
import com.moengage.core.internal.MoESdkState
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.others.OthersActivity
import org.joda.time.DateTime
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Logout from the others menu, the my-page logout link and the main screen (the restock list's button): the
 * server ends the login, the app forgets the token and the member, takes a new session cookie and shows every screen
 * logged out again, the cart reset; and the others menu's own check of the stored expiry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class LogoutTest {
    /**
     * Set by logIn; every other member reads it.
     */
    private lateinit var runner: AppRunner
    /**
     * A getter, so it finds the main activity on each use; first throws if no main activity is
     * alive.
     */
    private val main get() = runner.activities.first { it is MainActivity } as MainActivity
    /**
     * Token and session cookie right after login, kept so that after logout the server's refusal
     * of the old token and the change of the session cookie can be checked.
     */
    private var token = ""
    private var session = ""

    private fun logIn(email: String, password: String) {
        runner = AppTestSupport.startLoggedIn(email, password)
        token = GrlSharedInfoManager.getAuthToken()
        session = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017)
    }

    /**
     * The web view showing my page, found by its last loaded URL; first throws if none has loaded
     * it.
     */
    private fun myPageWebView() =
        runner.webViews().first { shadowOf(it).lastLoadedUrl == main.getString(R.string.grl_my_page) }

    /**
     * Waits for the logged-in confirmation text, then clicks OK by its label; clickDialogButton
     * returns whether it found the button.
     */
    private fun confirmTheLogoutDialog() {
        runner.await(5000, "the logout dialog") { main.getString(R.string.grl_logout_dialog_loggedin_message) in runner.visibleTexts() }
        assertTrue(runner.clickDialogButton(main.getString(R.string.grl_logout_dialog_ok)))
    }

    /** The server's login is over, the app's too, with a new session; the app is back on its home tab. */
    private fun assertLoggedOutAtHome() {
        // All three must hold together: main screen on top, logged out, pager on page 0.
        runner.await(10000, "home, logged out") {
            runner.top is MainActivity && !GrlSharedInfoManager.isLoggedIn() &&
                main.findViewById<ViewPager2>(R.id.home_main_view_pager).currentItem == 0
        }
        // A 401 from the server's token check shows that the server ended the login too, not only
        // the app.
        assertEquals(401, AppTestSupport.confirmToken(token).code)
        assertEquals("", GrlSharedInfoManager.getAppMemberId())
        assertNull(MoESdkState.uniqueId)
        // The new session cookie can come after the screen is back, so this waits for a non-empty
        // value that differs from the one taken at login.
        runner.await(10000, "a new session cookie") {
            GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017).let { it.isNotEmpty() && it != session }
        }
        // The my-page tab must show the login form again.
        main.chooseTabBottomNavigation(MainActivity.TAB_MY_PAGE)
        runner.await(10000, "the login form on the my-page tab") { main.findViewById<View>(R.id.grl_login_button_login)?.isShown == true }
    }

    @Test
    fun logoutFromTheOthersMenuEndsTheLoginAndResetsTheScreensAndTheCart() {
        AppTestSupport.serverOptions()
        logIn("hanako@example.com", "hanako1234")
        val cart = ViewModelProvider(main)[SharedViewModel::class.java]
        // After login this account's cart holds three pieces, so the reset to zero below is
        // visible.
        runner.await(10000, "hanako's cart") { cart.cartTotalCount.value == 3 }

        // grl_home_menu_more opens the others menu as its own activity.
        runner.tap(main.findViewById(R.id.grl_home_menu_more))
        runner.await(5000, "the others menu") { runner.top is OthersActivity }
        runner.tap(runner.top!!.findViewById(R.id.others_menu_logout))
        confirmTheLogoutDialog()

        assertLoggedOutAtHome()
        // The others menu is gone after logout.
        assertTrue(runner.activities.none { it is OthersActivity })
        // Index 3 is the cart tab; its badge is hidden once the count is zero.
        runner.await(5000, "the cart reset") { cart.cartTotalCount.value == 0 && !main.isShowingTabBadge(3) }
    }

    @Test
    fun logoutFromTheMyPageLinkEndsTheLoginAndResetsTheScreens() {
        AppTestSupport.serverOptions()
        logIn("taro@example.com", "taro5678")

        // Sending the my-page web view to the logout URL brings the same confirmation dialog as
        // the menu.
        assertTrue(runner.navigate(myPageWebView(), main.getString(R.string.grl_logout_url)))
        confirmTheLogoutDialog()

        assertLoggedOutAtHome()
    }

    @Test
    fun logoutFromTheRestockListEndsTheLoginAndResetsTheScreens() {
        AppTestSupport.serverOptions()
        logIn("sakura@example.com", "sakura2468")

        // The restock list is reached from my page by its URL and shows a native logout button
        // once drawn.
        assertTrue(runner.navigate(myPageWebView(), main.getString(R.string.grl_url_product_stock)))
        runner.await(5000, "the restock list") { main.findViewById<View>(R.id.btn_logout)?.isShown == true }
        runner.tap(main.findViewById(R.id.btn_logout))
        confirmTheLogoutDialog()

        assertLoggedOutAtHome()
    }

    @Test
    fun theOthersMenuForgetsALoginWhoseExpiryIsPastOnlyInTheAppAndHidesLogoutOnceLoggedOut() {
        AppTestSupport.serverOptions()
        logIn("taro@example.com", "taro5678")
        // A stored expiry one minute in the past makes the app treat the login as over while the
        // server still holds it.
        GrlSharedInfoManager.setTokenExpires(DateTime.now().minusMinutes(1).toString())

        runner.tap(main.findViewById(R.id.grl_home_menu_more))
        runner.await(5000, "the others menu") { runner.top is OthersActivity }
        val others = runner.top as OthersActivity
        runner.tap(others.findViewById(R.id.others_menu_logout))
        // With the expiry past, the menu shows the not-logged-in message instead of the logout
        // confirmation.
        runner.await(5000, "the not-logged-in dialog") { others.getString(R.string.grl_logout_dialog_not_login_message) in runner.visibleTexts() }
        assertTrue(runner.clickDialogButton(others.getString(R.string.grl_logout_dialog_ok)))
        assertFalse(GrlSharedInfoManager.isLoggedIn())
        // No logout call: the server still knows the login.
        assertEquals(200, AppTestSupport.confirmToken(token).code)

        // Opening the menu anew shows it built for a logged-out user, with logout and unsubscribe
        // gone.
        others.finish()
        runner.await(5000, "the main screen") { runner.top is MainActivity }
        runner.tap(main.findViewById(R.id.grl_home_menu_more))
        runner.await(5000, "the others menu") { runner.top is OthersActivity }
        assertEquals(View.GONE, runner.top!!.findViewById<View>(R.id.others_menu_logout).visibility)
        assertEquals(View.GONE, runner.top!!.findViewById<View>(R.id.others_menu_unsubsribe).visibility)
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
