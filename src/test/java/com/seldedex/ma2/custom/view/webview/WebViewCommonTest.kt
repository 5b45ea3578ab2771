package com.seldedex.ma2.custom.view.webview

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import bz.grail.common.GrlSharedInfoManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppRunner
import com.seldedex.ma2.app.AppTestSupport
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.custom.view.login.LoginTransManager
import com.seldedex.ma2.custom.view.others.OthersActivity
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
 * The app's common web view (WebViewCommonActivity, and WebViewCommonFragment inside the home tab): the
 * session cookies it hands to the page, the back history, and the links it hands to the main screen instead of
 * loading them. A WebView under Robolectric loads nothing: a link the user follows is handed to the view's client as
 * the WebView does, and what the app gives the WebView is checked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class WebViewCommonTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val site get() = app.getString(R.string.grl_base_url)

    private fun webView(activity: Activity) = activity.findViewById<WebView>(R.id.web_view)

    /** The user follows a link on the page: the WebView asks its client first; true means the app took it. */
    private fun follow(view: WebView, url: String): Boolean {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        return shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, request)
    }

    /** Opens [url] in the app's web view from the screen in front, as the app's other screens do. */
    private fun openPage(runner: AppRunner, url: String): WebViewCommonActivity {
        runner.top!!.startActivity(WebViewCommonActivity.createIntent(runner.top!!, url))
        check(runner.runUntil(5000) { runner.top is WebViewCommonActivity }) { runner.describe() }
        return runner.top as WebViewCommonActivity
    }

    @Test
    fun aShopPageOpensWithTheSessionAndItsMyPageLinkGoesToTheMainScreen() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        runner.tap(runner.top!!.findViewById(R.id.grl_home_menu_more))
        runner.runUntil(10000) { runner.top is OthersActivity }
        runner.tap(runner.top!!.findViewById(R.id.others_menu_terms_of_use))
        assertTrue(runner.runUntil(10000) { runner.top is WebViewCommonActivity })
        val page = runner.top!!

        // The page is loaded with the app's mark and the shop session the app got at its start.
        val url = shadowOf(webView(page)).lastLoadedUrl
        assertEquals(app.getString(R.string.grl_others_menu_terms_of_use_url) + "?AmplitudeView=App", url)
        val session = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017)
        assertFalse(session.isNullOrEmpty())
        val cookies = CookieManager.getInstance().getCookie(url).split(";").map { it.trim() }
        assertTrue(cookies.toString(), cookies.containsAll(listOf("V3_isApp=true", "V3_COMM_017=$session")))

        // The page's link to the order history is a screen of the app: the main screen takes it, and a guest is asked
        // to log in first, then shown the order history on the my page.
        val history = site + "member-service/order-history/"
        follow(webView(page), history)
        assertTrue(runner.describe(), runner.runUntil(10000) { runner.top is LoginActivity })
        assertTrue(page.isDestroyed)
        assertEquals(history, LoginTransManager.urlOpenMyPage)
        val login = runner.top!!
        login.findViewById<EditText>(R.id.grl_login_edittext_mail_address).setText("hanako@example.com")
        login.findViewById<EditText>(R.id.grl_login_edittext_password).setText("hanako1234")
        runner.tap(login.findViewById(R.id.grl_login_button_login))
        assertTrue(runner.describe(), runner.runUntil(15000) { runner.top is MainActivity })
        val main = runner.top!!
        assertTrue(runner.describe(), runner.runUntil(15000) {
            webViews(main.window.decorView).any { shadowOf(it).lastLoadedUrl == history }
        })
    }

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun linksTheAppHasAScreenOrAnAppForLeaveTheBrowserAndTheRestStay() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()

        // Another page of the shop stays in the web view.
        var page = openPage(runner, site + "html/terms/")
        assertFalse(follow(webView(page), site + "html/returns/"))
        runner.settleOnce()
        assertTrue(runner.top === page)

        // A mail address goes to the mail app, a Facebook app link is swallowed; the page stays.
        assertTrue(follow(webView(page), "mailto:support@example.com"))
        runner.settleOnce()
        assertEquals("mailto:support@example.com", runner.external.last().dataString)
        val handedOn = runner.external.size
        assertTrue(follow(webView(page), "fb://page/1234567890"))
        runner.settleOnce()
        assertEquals(handedOn, runner.external.size)
        assertTrue(runner.top === page)

        // A link into the Facebook app opens the shop's Facebook page in a Custom Tab instead.
        assertTrue(follow(webView(page), "intent://page/1234567890#Intent;scheme=fb;package=com.facebook.katana;end"))
        runner.settleOnce()
        assertEquals(app.getString(R.string.grl_home_sns_facebook_url), runner.external.last().dataString)
        assertTrue(runner.external.last().hasExtra(CustomTabsIntent.EXTRA_SESSION))
        assertTrue(runner.top === page)

        // The shop's top goes back to the main screen.
        assertTrue(follow(webView(page), site))
        assertTrue(runner.runUntil(5000) { runner.top is MainActivity && page.isDestroyed })

        // A member's leave-complete page ends the login and goes home.
        AppTestSupport.logIn("hanako@example.com", "hanako1234")
        page = openPage(runner, app.getString(R.string.grl_leave_url))
        assertTrue(follow(webView(page), site + "member/leave-complete/"))
        assertFalse(GrlSharedInfoManager.isLoggedIn())
        assertTrue(runner.runUntil(10000) { runner.top is MainActivity && page.isDestroyed })
    }

    @Test
    fun backGoesBackThroughThePagesExceptOnASnsPage() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()

        var page = openPage(runner, site + "html/shopguide/")
        shadowOf(webView(page)).pushEntryToHistory(site + "html/shopguide/")
        shadowOf(webView(page)).pushEntryToHistory(site + "html/faqs/")
        (page as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        runner.settleOnce()
        assertEquals(1, shadowOf(webView(page)).goBackInvocations)
        assertFalse(page.isFinishing)
        page.onBackPressedDispatcher.onBackPressed()
        runner.settleOnce()
        assertTrue(page.isFinishing)

        // A page of a social network closes at once, whatever it went through.
        page = openPage(runner, "https://www.instagram.com/shop/")
        shadowOf(webView(page)).pushEntryToHistory("https://www.instagram.com/shop/")
        shadowOf(webView(page)).pushEntryToHistory("https://www.instagram.com/p/1/")
        page.onBackPressedDispatcher.onBackPressed()
        runner.settleOnce()
        assertTrue(page.isFinishing)
        assertEquals(0, shadowOf(webView(page)).goBackInvocations)
    }

    @Test
    fun theHomesSnsPageOpensInsideTheHomeTab() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity
        runner.runUntil(10000) { main.findViewById<View?>(R.id.grl_home_sns_instagram_icon) != null }

        runner.tap(main.findViewById(R.id.grl_home_sns_instagram_icon))
        assertTrue(runner.runUntil(5000) { sns(main) != null })
        val url = app.getString(R.string.grl_home_sns_instagram_url)
        val view = sns(main)!!.requireView().findViewById<WebView>(R.id.web_view)
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie(url).contains("V3_isApp=true"))

        // A link to the favourites is the app's favourite tab; the main screen takes it.
        follow(view, site + "favorite/itemlist/")
        runner.settleOnce()
        assertEquals(MainActivity.TAB_FAVORITE, main.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId)

        // Back leaves the page.
        main.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId =
            MainActivity.nav_graph.dest.tab1
        runner.settleOnce()
        main.onBackPressedDispatcher.onBackPressed()
        runner.settleOnce()
        assertEquals(null, sns(main))
    }

    private fun sns(activity: FragmentActivity): WebViewCommonFragment? {
        fun find(fragments: List<Fragment>): WebViewCommonFragment? = fragments.firstNotNullOfOrNull {
            it as? WebViewCommonFragment ?: find(it.childFragmentManager.fragments)
        }
        return find(activity.supportFragmentManager.fragments)?.takeIf { it.isAdded }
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
