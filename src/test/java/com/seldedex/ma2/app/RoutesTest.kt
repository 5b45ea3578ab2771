/*
 * Drives NautilusNavigation.navigate with route paths inside Robolectric and checks each path
 * against the activity the shadow application records as started next, or against the fragment
 * that lands in a container. The screen tests first build HostActivity so a FragmentActivity
 * stands in front, then clear the recorded starts so the next one read belongs to the route. The
 * opens helper navigates, asserts success, takes the next started intent and compares its
 * component class, and it returns that intent so callers can read its EXTRA_PARAMETERS bundle. The
 * companion starts the shared test server once for the class and stops it after the last test.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.content.view.CommonContentListPagerActivity
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.core.view.NautilusScreenActivity
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import com.seldedex.ma2.coupon.view.CouponListActivity
import com.seldedex.ma2.custom.view.category.CategoryFragment
import com.seldedex.ma2.custom.view.favorite.FavoriteFragment
import com.seldedex.ma2.custom.view.mypage.MyPageFragment
import com.seldedex.ma2.custom.view.others.WebViewMaActivity
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.custom.view.shoppingCart.ShoppingCartFragment
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import com.seldedex.ma2.lottery_ui.view.LotteryDetailActivity
import com.seldedex.ma2.lottery_ui.view.LotteryListActivity
import com.seldedex.ma2.notification_ui.view.NotificationListActivity
import com.seldedex.ma2.shop.view.FavoriteShopListActivity
import com.seldedex.ma2.shop.view.ShopDetailActivity
import com.seldedex.ma2.shop.view.ShopListActivity
import com.seldedex.ma2.shop.view.ShopSearchActivity
import com.seldedex.ma2.view.TopFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import kotlin.reflect.KClass

/**
 * Every route MAApplication registers at its start (addRoutesFromNautilus, addRoutesFromApp) resolves to
 * its handler: a path with its parameters opens the handler's screen, a tab path puts its fragment in a container.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class RoutesTest {
    /**
     * Read through a getter on each access rather than stored in a field, so it always returns the
     * application RuntimeEnvironment holds at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A plain screen in front, as the platform's screens are when they navigate. */
    class HostActivity : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The content view is a bare FrameLayout whose id is CONTAINER; the tab test passes
            // that id to navigate and then looks the fragment up by it.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    /**
     * nextStartedActivity removes and returns the oldest recorded start, so each call consumes
     * exactly one intent. If navigate started nothing, started is null and the class-name
     * comparison fails with the path as its message.
     */
    private fun opens(path: String, screen: KClass<out Activity>): android.content.Intent {
        assertTrue("$path navigates", NautilusNavigation.navigate(path))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(path, screen.java.name, started?.component?.className)
        return started
    }

    /**
     * Paths are navigated one after another, and opens drains one recorded start per path. A route
     * that started two activities would leave its extra intent in the queue, where the next path
     * would read it and fail.
     */
    @Test
    fun screenRoutesOpenTheirScreensWithTheirParameters() {
        Robolectric.buildActivity(HostActivity::class.java).setup()
        // Dropped after setup so that no start recorded before the routes run can be read as a
        // route's own.
        shadowOf(app).clearNextStartedActivities()

        // The part after the colon is the route's parameter. Several names appear here bare and
        // again further down with a colon (common_coupon, content, lottery), and the two forms go
        // to different screens.
        listOf(
            "common_coupon" to CouponListActivity::class,
            "individual_coupon:21" to CouponDetailActivity::class,
            "coupon_store:22" to CouponDetailActivity::class,
            "individual_active_coupon:23" to CouponDetailActivity::class,
            "favorite_coupon" to CouponListActivity::class,
            "shop_search" to ShopSearchActivity::class,
            "shop_favorite" to FavoriteShopListActivity::class,
            "shop_list" to ShopListActivity::class,
            "content" to CommonContentListPagerActivity::class,
            "private_content:31" to ContentDetailActivity::class,
            "favorite_shop_content:32" to ContentDetailActivity::class,
            "favorite_content" to CommonContentListPagerActivity::class,
            "pushbox" to NotificationListActivity::class,
            "lottery" to LotteryListActivity::class,
            "lalert:41" to NotificationListActivity::class,
            "oss_licenses" to OssLicensesMenuActivity::class,
            "contents" to CommonContentListPagerActivity::class,
            "contents:33" to ContentDetailActivity::class,
            "private_contents:34" to ContentDetailActivity::class,
            "favorite_shop_contents:35" to ContentDetailActivity::class,
            "scratch" to LotteryListActivity::class,
            "web:app_howto" to WebViewMaActivity::class,
            "webview:https://localhost/guide/" to WebViewCommonActivity::class,
            "product_detail" to ProductDetailActivity::class,
            // The stamp screens are the app's own, registered with the platform's routers.
            "stamp" to StampCardListWithGpsActivity::class,
            "stamp:51" to StampCardDetailWithGpsActivity::class,
            "stamp_rally" to StampRallyListWithGpsActivity::class,
            "stamp_rally:52" to StampRallyDetailWithGpsActivity::class
        ).forEach { (path, screen) -> opens(path, screen) }

        // The !! makes a missing parameters bundle fail at this point, instead of letting a null
        // bundle reach the string comparison.
        fun parameters(intent: android.content.Intent) = intent.getBundleExtra(NautilusScreenActivity.EXTRA_PARAMETERS)!!
        // The same name with an id opens the detail screen instead of the list, and the id comes
        // back under the screen's own key: common_coupon:12 gives coupon_id "12".
        assertEquals("12", parameters(opens("common_coupon:12", CouponDetailActivity::class)).getString("coupon_id"))
        assertEquals("7", parameters(opens("shop_detail:7", ShopDetailActivity::class)).getString("shop_id"))
        assertEquals("9", parameters(opens("lottery:9", LotteryDetailActivity::class)).getString("lottery_id"))
        assertEquals("5", parameters(opens("content:5", ContentDetailActivity::class)).getString("content_id"))

        // A URL that no other route takes opens in the browser (the Url route).
        assertTrue(NautilusNavigation.navigate("https://localhost/guide/"))
        // Checked by action and data only; no component class is compared for this intent.
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, browser.action)
        assertEquals("https://localhost/guide/", browser.dataString)
    }

    /**
     * Each route uses its own key for the id. For example, lalert:41 reaches
     * NotificationListActivity with push_id "41", and stamp_rally:52 reaches the rally detail with
     * stamp_rally_id "52".
     */
    @Test
    fun theDetailRoutesHandOnTheirIdsUnderTheirOwnNames() {
        Robolectric.buildActivity(HostActivity::class.java).setup()
        shadowOf(app).clearNextStartedActivities()
        fun parameters(path: String, screen: KClass<out Activity>) =
            opens(path, screen).getBundleExtra(NautilusScreenActivity.EXTRA_PARAMETERS)!!

        assertEquals("21", parameters("individual_coupon:21", CouponDetailActivity::class).getString("coupon_id"))
        assertEquals("31", parameters("private_content:31", ContentDetailActivity::class).getString("content_id"))
        assertEquals("33", parameters("contents:33", ContentDetailActivity::class).getString("content_id"))
        assertEquals("41", parameters("lalert:41", NotificationListActivity::class).getString("push_id"))
        assertEquals("51", parameters("stamp:51", StampCardDetailWithGpsActivity::class).getString("stamp_id"))
        assertEquals("52", parameters("stamp_rally:52", StampRallyDetailWithGpsActivity::class).getString("stamp_rally_id"))
        // A coupon route without its id is no route of its own, and no web address either.
        assertFalse(NautilusNavigation.navigate("individual_coupon"))
    }

    /**
     * navigate returning false is not enough on its own: the null next start shows that nothing
     * was launched, the browser fallback included.
     */
    @Test
    fun aPathNoRouteTakesIsNotOpened() {
        Robolectric.buildActivity(HostActivity::class.java).setup()
        shadowOf(app).clearNextStartedActivities()
        assertFalse(NautilusNavigation.navigate("no_such_screen"))
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun tabRoutesPutTheirFragmentsInTheContainer() {
        // Only create() runs here, not the full setup. The test needs just the host's fragment
        // manager and its container view.
        val host = Robolectric.buildActivity(HostActivity::class.java).create().get()
        listOf(
            "top" to TopFragment::class,
            "tab_screen_category" to CategoryFragment::class,
            "tab_screen_mypage" to MyPageFragment::class,
            "tab_screen_favorite" to FavoriteFragment::class,
            "shopping_cart" to ShoppingCartFragment::class
        ).forEach { (path, fragment) ->
            assertTrue(path, NautilusNavigation.navigate(path, CONTAINER))
            // Runs any transaction navigate committed but has not yet executed, so
            // findFragmentById sees the new fragment at once.
            host.supportFragmentManager.executePendingTransactions()
            val shown: Fragment? = host.supportFragmentManager.findFragmentById(CONTAINER)
            // Compared by exact class, not by instanceof. findFragmentById returns the fragment
            // most recently added under that id, so each path's check sees its own fragment.
            assertEquals(path, fragment.java, shown?.javaClass)
        }
    }

    companion object {
        /**
         * One id shared by HostActivity's FrameLayout and the navigate calls of the tab test.
         */
        const val CONTAINER = 0x7e000001

        /**
         * Runs once, before any test of the class.
         */
        @JvmStatic
        @BeforeClass
        fun startServer() = AppTestSupport.startServer()

        /**
         * Runs once, after every test of the class has finished.
         */
        @JvmStatic
        @AfterClass
        fun stopServer() = AppTestSupport.stopServer()
    }
}
