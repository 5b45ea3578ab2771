/*
 * Drives MainActivity's URL routing, its canOpenNativeView check, the tag-list parameter parsing
 * and SplashActivity's launch sorting under Robolectric, against a server started once for the
 * class. The route helper resets the tab to tab1, clears the started-activity queue and the Posted
 * collector, routes one URL, drains the main looper, then folds the posted events, the first
 * started activity and any tab change into one comma-joined string that the tests compare with an
 * expected outcome. Posted must be registered on the default EventBus before routing, and settle
 * unregisters it after each test.
 */
package com.seldedex.ma2.app

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import bz.grail.common.GrlSharedInfoManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.custom.eventBus.EventOpenMyPage
import com.seldedex.ma2.custom.eventBus.EventOpenRestockReduce
import com.seldedex.ma2.custom.view.appBarCommon.EventKeywordPopular
import com.seldedex.ma2.custom.view.appBarCommon.EventSearchTag
import com.seldedex.ma2.custom.view.login.LoginTransManager
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.custom.view.shoppingCart.ShoppingCartFragment
import com.seldedex.ma2.custom.view.webview.RegisterWebViewActivity
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import com.seldedex.ma2.utils.UniversalLinkUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The rules the link jobs (45, 47, 48) rest on: MainActivity.handleUrlNavigation's table (the first matching part of
 * the URL wins; login-only pages go through the login screen for a guest), the list parameters a tag-list URL
 * carries, which push URLs canOpenNativeView keeps in the app, and how the splash screen tells the launch types apart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class UrlRoutingTableTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** What the app posts on its event bus while a URL is routed. */
    class Posted {
        // Events are kept in the order they were posted; route clears this list before each URL,
        // so afterwards it holds only that URL's events.
        val events = ArrayList<Any>()

        // With greenrobot EventBus's default event inheritance, a subscriber taking Any receives
        // every posted event type, so nothing the table posts is missed.
        @Subscribe
        fun on(event: Any) {
            events += event
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test gets a fresh collector.
     */
    private val posted = Posted()

    /** Routes [url] in [main] and says what came of it: the events posted, the screen opened, the tab chosen. */
    private fun route(main: MainActivity, url: String): String {
        val navigation = main.findViewById<BottomNavigationView>(R.id.home_navigation)!!
        main.chooseTabBottomNavigation(MainActivity.nav_graph.dest.tab1)
        // Without clearing, an activity started earlier, for example by a previous route call,
        // could be read as this URL's outcome.
        shadowOf(app).clearNextStartedActivities()
        posted.events.clear()
        main.handleUrlNavigation(url)
        // Drains the tasks handleUrlNavigation queued on the main looper, so posts and activity
        // starts it schedules have happened before the results are read.
        shadowOf(Looper.getMainLooper()).idle()
        val out = ArrayList<String>()
        // Only what the table posts; the screens that take these events post their own in turn.
        posted.events.forEach { e ->
            when (e) {
                is EventKeywordPopular -> out += "list ${e.keywordPopular.exp}"
                is EventSearchTag -> out += "tag ${e.params.tag}"
                is EventOpenRestockReduce -> out += "restock/reduce ${e.typeScreen}"
                is EventOpenMyPage -> out += "my page ${e.url}"
            }
        }
        // Only the first activity started after clearing is read; any later starts do not show up
        // in the outcome.
        shadowOf(app).nextStartedActivity?.let { out += opened(it) }
        // The parts always come in this order: events, screen, tab. So the restock URL yields
        // "restock/reduce 1, tab ..." with the event before the tab.
        if (navigation.selectedItemId != MainActivity.nav_graph.dest.tab1) out += "tab ${navigation.selectedItemId}"
        return out.joinToString(", ")
    }

    private fun opened(intent: Intent): String = when (intent.component?.className) {
        ProductDetailActivity::class.java.name -> "product ${ProductDetailActivity.goodsStkNo} hinban=${ProductDetailActivity.isHinban}"
        WebViewCommonActivity::class.java.name -> "web view"
        RegisterWebViewActivity::class.java.name -> "registration"
        else -> intent.component?.shortClassName?.substringAfterLast('.') + (intent.getStringExtra("redirect_url")?.let { " then $it" } ?: "")
    }

    /** The page the cart tab's web view was given last. */
    private fun cartPage(runner: AppRunner): String? {
        val main = runner.top as MainActivity
        // single() fails the test unless exactly one ShoppingCartFragment is attached;
        // lastLoadedUrl is the shadow web view's record of its last loadUrl.
        val cart = main.supportFragmentManager.fragments.filterIsInstance<ShoppingCartFragment>().single()
        return shadowOf(cart.requireView().findViewById<WebView>(R.id.web_view)).lastLoadedUrl
    }

    @Test
    fun theTableSendsEachShopUrlToItsScreen() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity
        // Registered only after startToMain, so events posted during start-up are not collected.
        EventBus.getDefault().register(posted)
        val site = "https://localhost/"

        // A guest: the pages of a member go through the login screen.
        mapOf(
            site to "",
            "${site}disp/itemlist/001002001/" to "list ${site}disp/itemlist/001002001/",
            "${site}disp/ranking/" to "list ${site}disp/ranking/",
            "${site}disp/tagitemlist?tag=%E3%82%BB%E3%83%BC%E3%83%AB&pp=100" to "tag セール",
            "${site}cart/" to "tab ${MainActivity.TAB_SHOPPING}",
            "${site}favorite/itemlist/" to "tab ${MainActivity.TAB_FAVORITE}",
            "${site}favorite/restock-itemlist/" to "restock/reduce 1, tab ${MainActivity.TAB_MY_PAGE}",
            "${site}favorite/dnprice-itemlist/" to "restock/reduce 2, tab ${MainActivity.TAB_MY_PAGE}",
            // disp/item is tried before item, and both take the code from the last path segment.
            "${site}disp/item/ST1002/?c=01" to "product ST1002 hinban=true",
            "${site}item/4500012/" to "product 4500012 hinban=false",
            "${site}ae/?k=RGK3M7X1P9" to "registration",
            "${site}order/paypay/complete?id=9" to "LoginActivity",
            "${site}order/entry/" to "LoginActivity then ${site}order/entry/",
            "${site}login/" to "LoginActivity",
            "${site}member-service/point/" to "LoginActivity",
            "${site}html/guide/" to "web view"
        ).forEach { (url, outcome) -> assertEquals(url, outcome, route(main, url)) }
        // Read after the whole map has been routed, so it checks the value left by the last
        // routing that set it.
        assertEquals("a guest's my-page link waits for the login", "${site}member-service/point/", LoginTransManager.urlOpenMyPage)
        assertNull("a routed link is not routed again", UniversalLinkUtils.appLaunchUrl)
    }

    @Test
    fun aMembersPagesOpenInTheCartAndMyPageTabs() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity
        // The login comes after startToMain, so the same routing table now takes its member
        // branches.
        AppTestSupport.logIn("hanako@example.com", "hanako1234")
        assertTrue(GrlSharedInfoManager.isLoggedIn())
        EventBus.getDefault().register(posted)
        val site = "https://localhost/"
        val myPage = app.getString(R.string.grl_my_page)

        // The cart page opens the order's own page; the order info goes to the checkout once the login is confirmed.
        assertEquals("tab ${MainActivity.TAB_SHOPPING}", route(main, "${site}order/paypay/complete?id=9"))
        // route already drained the looper, so the cart's web view has been given its page by now.
        assertEquals("${site}order/paypay/complete?id=9", cartPage(runner))
        assertEquals("tab ${MainActivity.TAB_SHOPPING}", route(main, "${site}order/entry/"))
        assertEquals("${site}order/entry/", cartPage(runner))
        assertEquals("tab ${MainActivity.TAB_SHOPPING}", route(main, "${site}order/order-info/"))
        val checkout = app.getString(R.string.grl_checkout_entry_url)
        // The order-info URL does not land in the cart directly; the checkout URL arrives only
        // after the login is confirmed, so this polls for up to 10000 ms and the test fails if it
        // never appears.
        assertTrue(runner.runUntil(10000) { cartPage(runner) == checkout })
        assertEquals("my page $myPage, tab ${MainActivity.TAB_MY_PAGE}", route(main, "${site}login/"))
        assertEquals("my page ${site}member-service/point/, tab ${MainActivity.TAB_MY_PAGE}", route(main, "${site}member-service/point/"))
        // With redirect_mypage=1, only the tab changes and no my-page event is posted.
        assertEquals("tab ${MainActivity.TAB_MY_PAGE}", route(main, "${site}member-service/order-history/?redirect_mypage=1"))
    }

    @Test
    fun aTagListUrlCarriesItsListParameters() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity
        EventBus.getDefault().register(posted)

        // Worked case: pp=100 gives limit 100, pmin=1000 gives minPrice 1000, fc=01-03 gives
        // "01,03", s=1 gives isInventory "1", orate=abc is dropped, and the absent sort keeps
        // "01".
        route(main, "https://localhost/disp/tagitemlist?tag=%E3%83%AF%E3%83%B3%E3%83%94%E3%83%BC%E3%82%B9&pp=100&pmin=1000&fc=01-03&s=1&orate=abc")
        // single() also proves exactly one tag event was posted for this URL.
        val params = (posted.events.single { it is EventSearchTag } as EventSearchTag).params
        assertEquals("ワンピース", params.tag)
        assertEquals(100, params.limit)
        assertEquals(1000, params.minPrice)
        assertEquals("colour codes are joined by commas", "01,03", params.colorFilter)
        assertEquals("1", params.isInventory)
        assertNull("a rate that is no number is left out", params.orate)
        assertEquals("the defaults stay where the URL says nothing", "01", params.sort)

        // A price written with a thousands comma is no number: left out like the rate.
        route(main, "https://localhost/disp/tagitemlist?tag=%E3%82%BB%E3%83%BC%E3%83%AB&pmax=5%2C000")
        // %2C decodes to a comma, so pmax arrives as "5,000".
        assertNull((posted.events.single { it is EventSearchTag } as EventSearchTag).params.maxPrice)

        // Only the tag: the list's defaults.
        route(main, "https://localhost/disp/tagitemlist?tag=%E3%82%BB%E3%83%BC%E3%83%AB")
        val plain = (posted.events.single { it is EventSearchTag } as EventSearchTag).params
        assertEquals("セール", plain.tag)
        // Without pp, the limit is the default 50 rather than the 100 taken from the URL above.
        assertEquals(50, plain.limit)
        assertNull(plain.colorFilter)
    }

    @Test
    fun pushUrlsOfTheShopStayInTheAppAndOthersOpenInTheBrowserView() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity
        // Uses the configured base URL, since canOpenNativeView is judged against it; the foreign
        // host at the end stays out even with a known path.
        val site = app.getString(R.string.grl_base_url)

        // canOpenNativeView is called directly here; nothing is routed or opened.
        listOf(site, "${site}disp/ranking/", "${site}item/4500012/", "${site}member-service/mypage/", "${site}cart/")
            .forEach { assertTrue(it, main.canOpenNativeView(it)) }
        // The checkout and the registration have branches in the table, but a push does not take them there.
        listOf("${site}order/entry/", "${site}ae/?k=RGK3M7X1P9", "${site}html/guide/", "https://www.example.org/disp/ranking/")
            .forEach { assertFalse(it, main.canOpenNativeView(it)) }
    }

    @Test
    fun theSplashScreenTellsTheLaunchTypesApart() {
        AppTestSupport.serverOptions()
        val scheme = app.getString(R.string.ma2_app_url_scheme_name)

        // Only create() runs, so the asserted launch fields are those set by the time onCreate
        // returns.
        fun splash(intent: Intent) = Robolectric.buildActivity(SplashActivity::class.java, intent).create().get()

        splash(Intent().putExtras(LaunchedParams.createBundle("content:1001", "103", "2", "夏のスタイリング特集")))
        assertEquals(AppSettings.AppLaunchType.PUSH_NOTIFICATION, AppSettings.appLaunchType)
        assertEquals("content:1001", AppSettings.appLaunchPushCommand)
        assertEquals("103", AppSettings.appLaunchPushId)

        splash(AppTestSupport.linkIntent("$scheme://stamp_rally/52"))
        assertEquals(AppSettings.AppLaunchType.URL_SCHEME, AppSettings.appLaunchType)
        assertEquals("$scheme://stamp_rally/52", AppSettings.appLaunchUrl.toString())

        splash(AppTestSupport.linkIntent("https://localhost/disp/item/ST1002/"))
        assertEquals("https://localhost/disp/item/ST1002/", UniversalLinkUtils.appLaunchUrl.toString())
        // Cleared so the OneLink check below shows that launch leaves the URL unset rather than
        // keeping the earlier one.
        UniversalLinkUtils.appLaunchUrl = null
        splash(AppTestSupport.linkIntent("https://onelink.localhost/Xk9q"))
        assertNull("a OneLink waits for the attribution SDK", UniversalLinkUtils.appLaunchUrl)

        // The bundle carries only the MoEngage launch flag and no push command or id.
        splash(Intent().putExtras(Bundle().apply { putBoolean("__mo_engage_launch", true) }))
        assertEquals(AppSettings.AppLaunchType.PUSH_MO_ENGAGE, AppSettings.appLaunchType)
    }

    @After
    fun settle() {
        // Guarded because some tests never register the collector.
        if (EventBus.getDefault().isRegistered(posted)) EventBus.getDefault().unregister(posted)
        AppTestSupport.settle()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppTestSupport.startServer()

        @JvmStatic
        @AfterClass
        fun stopServer() = AppTestSupport.stopServer()
    }
}
