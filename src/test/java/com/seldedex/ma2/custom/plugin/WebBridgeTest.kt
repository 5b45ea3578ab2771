/*
 * Opens each web screen on the started main screen and takes the Java object registered on its
 * WebView under a bridge name, through the Robolectric shadow. It then calls the object's methods
 * as the page's script would. Screens are reached by choosing a tab or posting a sticky EventBus
 * event. Results are read where they land: MoEngage SDK state, the stub server's request log, the
 * pager position, the fragment tree and the top activity. The helpers search the whole fragment
 * and view trees, so a web view is found however deeply it is nested.
 */
package com.seldedex.ma2.custom.plugin

import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.moengage.core.internal.MoESdkState
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppRunner
import com.seldedex.ma2.app.AppTestSupport
import com.seldedex.ma2.app.LinkRoutingTest.Companion.homeScreen
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.eventBus.OpenShoppingCartEvent
import com.seldedex.ma2.custom.view.home.instagram.EventInstagramClick
import com.seldedex.ma2.custom.view.home.instagram.InstagramDetailWebViewFragment
import com.seldedex.ma2.custom.view.home.instagram.JavaScriptOnCloseInstagramInterface
import com.seldedex.ma2.custom.view.home.pickup.EventPickUpClick
import com.seldedex.ma2.custom.view.home.pickup.JavaScriptPickUpOnCloseInterface
import com.seldedex.ma2.custom.view.home.pickup.PickUpDetailFragment
import com.seldedex.ma2.custom.view.product.ProductFragment
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.custom.view.shoppingCart.JavaScriptEventInterface
import com.seldedex.ma2.custom.view.shoppingCart.ShoppingCartFragment
import com.seldedex.ma2.custom.view.webview.FragmentWebView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration

/**
 * What the shop's pages ask through the bridges the app adds to its web views. AnalyticsInterface
 * sends the page's events and user properties to the analytics plug-ins (and refreshes the cart or the favourites
 * after the page changed them); AndroidInterface carries the page's commands (continue shopping, an item list, close,
 * a product).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class WebBridgeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val site get() = app.getString(R.string.grl_base_url)

    /**
     * Depth-first list of every fragment, each followed by its children, gathered by recursing
     * into childFragmentManager; a fragment with no children adds only itself.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Returns the last resumed fragment of type T in the main activity's tree. It gives null when
     * the top activity is not MainActivity or no such fragment is resumed; added but paused
     * fragments are skipped.
     */
    private inline fun <reified T : Fragment> shown(runner: AppRunner): T? =
        (runner.top as? MainActivity)?.let { fragments(it.supportFragmentManager) }?.filterIsInstance<T>()?.lastOrNull { it.isResumed }

    private fun <T> bridge(fragment: Fragment, name: String, type: Class<T>): T {
        // Walks the view tree level by level. Each step maps a level's views to their children,
        // and generateSequence stops at the first empty level. The first WebView met, from the top
        // level down, is used; first() throws if the fragment has none.
        val webView = generateSequence(listOf(fragment.requireView())) { level ->
            level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<WebView>().first()
        // getJavascriptInterface returns the object addJavascriptInterface registered under name;
        // cast throws ClassCastException if it is of another type.
        return type.cast(shadowOf(webView).getJavascriptInterface(name))
    }

    /**
     * Moves the main looper's clock forward by time, running whatever falls due; needed before
     * bridge taps, as the note in the pick-up test explains.
     */
    private fun idleFor(time: Duration) = shadowOf(android.os.Looper.getMainLooper()).idleFor(time)

    @Test
    fun theMyPageSendsItsEventsAndRefreshesTheCart() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        AppTestSupport.logIn("hanako@example.com", "hanako1234")
        (runner.top as MainActivity).chooseTabBottomNavigation(MainActivity.TAB_MY_PAGE)
        // The My Page tab loads its web fragment asynchronously, so the test waits up to 10 s for
        // it to be resumed.
        assertTrue(runner.runUntil(10000) { shown<FragmentWebView>(runner) != null })
        val analytics = bridge(shown<FragmentWebView>(runner)!!, "AnalyticsInterface", DearoneAmplitudeWebInterface::class.java)

        // Counts the cart requests made so far, so the later check needs a new request and is not
        // met by an earlier load.
        val cartLoads = AppTestSupport.requests().count { it == "GET /shop-api/cart" }
        // The page passes its properties as a JSON string. The MoEngage event keeps 2990 as a
        // number and カラー as a present key with null, and adds the channel type Web in APP.
        analytics.logEvent("Add Cart", """{"商品名": "コットンクルーネックTシャツ", "価格": 2990, "カラー": null}""")
        val event = MoESdkState.trackedEvents.last()
        assertEquals("Add Cart", event.name)
        assertEquals("Web in APP", event.attributes["チャネルタイプ"])
        assertEquals(2990, event.attributes["価格"])
        assertTrue(event.attributes.containsKey("カラー") && event.attributes["カラー"] == null)
        // An Add Cart event from the page also makes the app reload the cart, seen as one more GET
        // at the stub server.
        assertTrue(runner.runUntil(10000) { AppTestSupport.requests().count { it == "GET /shop-api/cart" } > cartLoads })

        // The favourites page (kept started in the main screen's pager) takes the sticky event and loads its list again.
        val favoriteLoads = AppTestSupport.requests().count { it.startsWith("GET /shop-api/favorite/itemlist") }
        analytics.logEvent(DearoneAmplitudeWebInterface.kWebAddToFavorite, """{"品番": "ST1004"}""")
        assertTrue(runner.runUntil(10000) { AppTestSupport.requests().count { it.startsWith("GET /shop-api/favorite/itemlist") } > favoriteLoads })

        // identify turns the JSON object into user properties: a string, a number and an array
        // arrive as String, Int and List.
        analytics.identify("""{"会員ランク": "ゴールド", "保有ポイント": 1200, "お気に入りカテゴリ": ["トップス", "シューズ"]}""")
        assertEquals("ゴールド", MoESdkState.userAttributes["会員ランク"])
        assertEquals(1200, MoESdkState.userAttributes["保有ポイント"])
        assertEquals(listOf("トップス", "シューズ"), MoESdkState.userAttributes["お気に入りカテゴリ"])
    }

    @Test
    fun theCartPagesContinueShoppingGoesBackHome() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        // Posting the sticky event opens the cart; because it is sticky, a subscriber that
        // registers later still receives it.
        EventBus.getDefault().postSticky(OpenShoppingCartEvent(true, 0))
        assertTrue(runner.runUntil(10000) { shown<ShoppingCartFragment>(runner) != null })
        val pager = runner.top!!.findViewById<ViewPager2>(R.id.home_main_view_pager)
        // The cart is at pager index 3 and home at 0, so onContinueShopping must move the pager
        // back to 0.
        assertEquals(3, pager.currentItem)

        bridge(shown<ShoppingCartFragment>(runner)!!, "AndroidInterface", JavaScriptEventInterface::class.java).onContinueShopping()
        assertTrue(runner.runUntil(5000) { pager.currentItem == 0 })
    }

    @Test
    fun aPickUpArticlesItemLinkOpensTheItemListAndClosesTheArticle() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        EventBus.getDefault().postSticky(EventPickUpClick("/news/detail/2/", true))
        assertTrue(runner.runUntil(10000) { shown<PickUpDetailFragment>(runner) != null })
        val page = bridge(shown<PickUpDetailFragment>(runner)!!, "AndroidInterface", JavaScriptPickUpOnCloseInterface::class.java)

        // The bridges ignore taps within a second of the last one, the first included: a device's clock (time since
        // boot) is past that, this host's starts at 0 with each test.
        idleFor(Duration.ofSeconds(1))
        // An item-list link on the site's base URL is routed to the native ProductFragment on the
        // home screen, and the article closes.
        page.onClickItem("${site}disp/itemlist/001002001/")
        assertTrue(runner.runUntil(10000) { homeScreen(runner) is ProductFragment })
        assertTrue("the article is closed", shown<PickUpDetailFragment>(runner) == null)
    }

    @Test
    fun anInstagramPostOpensItsProductAndCloses() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        EventBus.getDefault().postSticky(EventInstagramClick("${site}instagram_gallery/post/1201/", "grl_staff_miki", true))
        assertTrue(runner.runUntil(10000) { shown<InstagramDetailWebViewFragment>(runner) != null })
        val post = bridge(shown<InstagramDetailWebViewFragment>(runner)!!, "AndroidInterface", JavaScriptOnCloseInstagramInterface::class.java)

        idleFor(Duration.ofSeconds(1))
        // The price arrives as formatted text, but the event below holds the number 3990, so the
        // bridge turns it into a number.
        post.onOpenProductDetail("${site}disp/item/ST1005/", "ケーブル編みニットベスト", "\uffe53,990")
        assertTrue(runner.runUntil(10000) { runner.top is ProductDetailActivity })
        // goodsStkNo is static on ProductDetailActivity and holds the code from the item URL's
        // path.
        assertEquals("ST1005", ProductDetailActivity.goodsStkNo)
        val event = MoESdkState.trackedEvents.last { it.name.contains("Instagram") }
        // single() fails if 3990 is missing or appears twice; only the value is checked, not its
        // key.
        assertEquals(3990, event.attributes.values.single { it == 3990 })
        assertTrue(event.attributes.values.contains("grl_staff_miki"))

        // shown() needs MainActivity on top, so the product screen is finished before the close is
        // checked.
        runner.top!!.finish()
        assertTrue(runner.runUntil(5000) { runner.top is MainActivity })
        post.onCloseClicked()
        assertTrue(runner.runUntil(5000) { shown<InstagramDetailWebViewFragment>(runner) == null })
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
