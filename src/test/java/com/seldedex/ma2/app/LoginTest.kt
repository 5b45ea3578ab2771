/*
 * Drives login end to end against the class's test server. Each test first sets the server's
 * options, then starts the app, either to the main screen or through a login link, reaches a login
 * form and signs in with AppRunner.logIn. It then waits for the screen the app shows next and only
 * after that reads the state the app keeps globally: GrlSharedInfoManager's token, cookies and
 * member id, MoESdkState's unique id, the analytics plugin's log and the WebView CookieManager.
 * AppTestSupport.settle runs after every test.
 */
package com.seldedex.ma2.app

import android.view.View
import android.webkit.CookieManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import bz.grail.api.GrlApiClient
import bz.grail.api.cart.AddToCartResponse
import bz.grail.common.GrlSharedInfoManager
import com.moengage.core.internal.MoESdkState
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Login from the places that ask for it (the my-page tab, a login link, a login prompt, the checkout gate);
 * the server checks ID and password, the app keeps the token, the member and the cookies, sets the analytics and
 * MoEngage ids and goes back to where the login was asked for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoginTest {

    /**
     * When logged out, the my-page tab shows the login form in place; a good login replaces it
     * with the my-page web view and the app stays on that tab.
     */
    @Test
    fun loggingInOnTheMyPageTabKeepsTheMemberAndShowsMyPage() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity
        main.chooseTabBottomNavigation(MainActivity.TAB_MY_PAGE)
        // The form is drawn after the tab switch, so the test waits for the login button to be
        // shown before typing.
        runner.await(10000, "the login form on the my-page tab") { main.findViewById<View>(R.id.grl_login_button_login)?.isShown == true }

        runner.logIn("hanako@example.com", "hanako1234")
        val myPage = main.getString(R.string.grl_my_page)
        // Any web view whose last loaded URL is the grl_my_page string counts, so the check does
        // not depend on which pager page holds it.
        runner.await(15000, "my page") { runner.webViews().any { shadowOf(it).lastLoadedUrl == myPage } }
        val token = GrlSharedInfoManager.getAuthToken()
        assertTrue(GrlSharedInfoManager.isLoggedIn())
        // The auth token is also stored as the V3_MEM_002 cookie, the same value the web view
        // cookie store gets below.
        assertEquals(token, GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_MEM_002))
        // The member id is the one the test server returns for this account; the same id goes to
        // MoEngage as its unique id and into the Firebase analytics plugin's log as the user id.
        assertEquals("e7c1a93f0b2d", GrlSharedInfoManager.getAppMemberId())
        assertEquals("e7c1a93f0b2d", MoESdkState.uniqueId)
        assertTrue(ShadowLog.getLogsForTag("AnalyticsFirebasePlugin").any { it.msg == "user id e7c1a93f0b2d" })
        // Pager index 4 is the my-page tab, so the login leaves the user where it started.
        assertEquals(4, main.findViewById<ViewPager2>(R.id.home_main_view_pager).currentItem)
        // The token reaches the WebView CookieManager under the my-page URL, so web pages load as
        // the logged-in member.
        assertTrue(CookieManager.getInstance().getCookie(myPage).contains("V3_MEM_002=$token"))
    }

    @Test
    fun aLoginLinkOpensTheLoginScreenThatTakesOnlyFilledFieldsAndTheRightPassword() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.start(AppTestSupport.linkIntent("https://localhost/shop.example/login/"))
        runner.await(30000, "the login screen") { runner.top is LoginActivity }
        // Three attempts follow on this same login screen: an empty password, a wrong one, then
        // the right one.
        val login = runner.top as LoginActivity

        // An empty password leaves the button off: nothing is sent.
        runner.logIn("taro@example.com", "")
        runner.runFor(500)
        // No dialog and a screen that isn't finishing show that the empty field was refused.
        assertTrue(runner.dialogs().isEmpty())
        assertFalse(login.isFinishing)

        runner.logIn("taro@example.com", "taro8765")
        val error = login.getString(R.string.grl_login_error_message)
        // A wrong password brings the login error message in a dialog and the app stays logged
        // out; the dialog's OK must be clicked before the next try.
        runner.await(10000, "the login error") { runner.visibleTexts().contains(error) }
        assertFalse(GrlSharedInfoManager.isLoggedIn())
        runner.clickDialogButton("OK")

        runner.logIn("taro@example.com", "taro5678")
        // With the right password the login screen is destroyed, the main screen is on top and the
        // member id changes to this account's, in MoEngage as well.
        runner.await(10000, "the main screen") { runner.top is MainActivity }
        assertTrue(login.isDestroyed)
        assertEquals("4b8d02c6f1a9", GrlSharedInfoManager.getAppMemberId())
        assertEquals("4b8d02c6f1a9", MoESdkState.uniqueId)
    }

    @Test
    fun theFavoritesPromptLogsInAndGoesBackToTheFavoritesTab() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity
        // Choosing the favorites tab while logged out brings a dialog asking to log in; its
        // btn_ok, in the last dialog shown, opens the login screen.
        main.chooseTabBottomNavigation(MainActivity.TAB_FAVORITE)
        val prompt = main.getString(R.string.grl_msg_dialog_confirm_login)
        runner.await(10000, "the login prompt") { runner.visibleTexts().contains(prompt) }
        runner.tap(runner.dialogs().last().findViewById(R.id.btn_ok))
        runner.await(5000, "the login screen") { runner.top is LoginActivity }

        runner.logIn("hanako@example.com", "hanako1234")
        // The favorites tab again, with the categories of hanako's favorites.
        runner.await(15000, "hanako's favorites") { runner.top is MainActivity && "ワンピース" in runner.visibleTexts() }
        // Index 2 is the favorites tab: after login the app comes back to it, not to home.
        assertEquals(2, main.findViewById<ViewPager2>(R.id.home_main_view_pager).currentItem)
    }

    @Test
    fun theCheckoutGateOfTheMiniCartLogsInAndOpensCheckoutWithTheGuestCartKept() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity
        // ViewModelProvider(main) gives the activity's SharedViewModel, whose cartTotalCount is
        // the count getDataCart updates below.
        val cart = ViewModelProvider(main)[SharedViewModel::class.java]
        // A guest puts a T-shirt in the cart (the app's own call, as the product page makes it).
        var added = false
        // The guest session cookie V3_COMM_017 must exist before the add-to-cart call so the item
        // lands in the guest's cart.
        runner.runUntil(10000) { GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017).isNotEmpty() }
        // Adds one of item 100102; onFailure does nothing, so a failed call shows only as the
        // timeout of the wait below.
        GrlApiClient(main).addToCart(100102, 1, object : Callback<AddToCartResponse> {
            override fun onResponse(call: Call<AddToCartResponse>, response: Response<AddToCartResponse>) {
                added = response.isSuccessful
            }

            override fun onFailure(call: Call<AddToCartResponse>, t: Throwable) {}
        })
        assertTrue(runner.runUntil(10000) { added })
        // getDataCart reloads the cart so the count picks up the added item: one piece.
        main.getDataCart()
        assertTrue(runner.runUntil(10000) { cart.cartTotalCount.value == 1 })

        // tab4 is the cart tab; with items in the cart it opens the mini cart dialog under the tag
        // DialogShoppingMiniCart.
        main.chooseTabBottomNavigation(MainActivity.nav_graph.dest.tab4)
        runner.await(10000, "the mini cart") { main.supportFragmentManager.findFragmentByTag("DialogShoppingMiniCart") != null }
        val miniCart = main.supportFragmentManager.findFragmentByTag("DialogShoppingMiniCart") as DialogFragment
        // Checkout from the mini cart needs a login, so it opens the login screen first.
        runner.tap(miniCart.requireDialog().findViewById(R.id.btn_checkout))
        runner.await(5000, "the login screen") { runner.top is LoginActivity }

        runner.logIn("hanako@example.com", "hanako1234")
        val checkout = main.getString(R.string.grl_checkout_entry_url)
        // After login the app goes on to the checkout entry URL in a web view on the main screen,
        // pager index 3.
        runner.await(15000, "checkout") { runner.top is MainActivity && runner.webViews().any { shadowOf(it).lastLoadedUrl == checkout } }
        assertEquals(3, main.findViewById<ViewPager2>(R.id.home_main_view_pager).currentItem)
        // hanako's three pieces and the guest's T-shirt.
        assertTrue(runner.runUntil(10000) { cart.cartTotalCount.value == 4 })
    }

    @Test
    fun forgotPasswordAndRegistrationOpenTheirPages() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.start(AppTestSupport.linkIntent("https://localhost/shop.example/login/"))
        assertTrue(runner.runUntil(30000) { runner.top is LoginActivity })
        val login = runner.top as LoginActivity

        // Both links open the common web view with the page URL from resources plus the query
        // AmplitudeView=App.
        runner.tap(login.findViewById(R.id.grl_login_textview_forget_password))
        assertTrue(runner.runUntil(5000) { runner.top is WebViewCommonActivity })
        assertEquals(login.getString(R.string.grl_login_forget_password_url) + "?AmplitudeView=App",
            shadowOf(runner.webViews().single()).lastLoadedUrl)
        // Finishing the web view brings back the same login instance, so the second link is tapped
        // on it.
        runner.top!!.finish()
        assertTrue(runner.runUntil(5000) { runner.top === login })

        runner.tap(login.findViewById(R.id.grl_login_textview_registration))
        assertTrue(runner.runUntil(5000) { runner.top is WebViewCommonActivity })
        assertEquals(login.getString(R.string.grl_login_registration_url) + "?AmplitudeView=App",
            shadowOf(runner.webViews().single()).lastLoadedUrl)
    }

    @After
    fun settle() = AppTestSupport.settle()

    /**
     * The test server serves every test of the class; it starts once before the first test and
     * stops after the last.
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
