/*
 * Robolectric tests of the cart on the main screen, driven through AppRunner against the stub
 * server. Each test starts the app as a guest or as hanako, acts on the mini cart, the cart web
 * page or the server itself, and waits with runner.await on the SharedViewModel's cartTotalCount
 * and loading. The results are checked in the server's stored cart (ShopState.cart), the mini
 * cart's total text, the bottom navigation badge and the home pager's current page. runner is
 * assigned anew by each test, and main and cart look their objects up on every access. The
 * companion starts the server once for the class; each test sets its options, and the @After
 * method settles the app afterwards.
 */
package com.seldedex.ma2.custom.view.shoppingCart

import android.view.View
import android.webkit.CookieManager
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import bz.grail.common.GrlSharedInfoManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppRunner
import com.seldedex.ma2.app.AppTestSupport
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.custom.view.shoppingCart.adapter.ShoppingCartProductListAdapter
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
import stubserver.ShopState

/**
 * The cart tab (the empty-cart popup or the mini cart), editing the mini cart, the cart web
 * page it opens and the cart badge, on hanako's cart of the stub server (ST1015 × 1 at ¥3,490, ST1027 × 2 at ¥1,290).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class CartJobsTest {
    /**
     * Each test must assign this, directly or through loggedInAsHanako, before main, cart, badge
     * or page are used.
     */
    private lateinit var runner: AppRunner
    /**
     * The lookup runs over all the runner's activities, not just the top one, so it still finds
     * the main screen while a product page is in front; first throws if there is none.
     */
    private val main get() = runner.activities.first { it is MainActivity } as MainActivity
    /**
     * The provider is keyed to the main activity, so this reads the view model held in that
     * activity's scope each time it is used.
     */
    private val cart get() = ViewModelProvider(main)[SharedViewModel::class.java]
    /**
     * The menu item id serves both as the badge key and as the view id tapped to open the cart.
     */
    private val cartTab = MainActivity.nav_graph.dest.tab4

    /**
     * getBadge gives null while no badge exists, so the tests' !! fails there.
     */
    private fun badge() = main.findViewById<BottomNavigationView>(R.id.home_navigation).getBadge(cartTab)

    private fun page() = main.findViewById<ViewPager2>(R.id.home_main_view_pager).currentItem

    /**
     * The wait for a count of 3 matches hanako's stub cart: one ST1015 plus two ST1027.
     */
    private fun loggedInAsHanako() {
        AppTestSupport.serverOptions()
        runner = AppTestSupport.startLoggedIn("hanako@example.com", "hanako1234")
        runner.await(10000, "hanako's cart") { cart.cartTotalCount.value == 3 }
    }

    /** Taps the cart tab and waits for the mini cart's lines. */
    private fun openMiniCart(lines: Int): DialogShoppingMiniCart {
        runner.tap(main.findViewById(cartTab))
        // The safe-call chain keeps the condition false until the fragment, its dialog and the
        // list exist; childCount counts the rows laid out, not adapter items.
        runner.await(10000, "the mini cart") {
            (main.supportFragmentManager.findFragmentByTag(DialogShoppingMiniCart.TAG) as? DialogShoppingMiniCart)
                ?.dialog?.findViewById<RecyclerView>(R.id.rv_product_list)?.childCount == lines
        }
        // The cast is unchecked because the await above has already found the fragment.
        return main.supportFragmentManager.findFragmentByTag(DialogShoppingMiniCart.TAG) as DialogShoppingMiniCart
    }

    /**
     * requireDialog throws if the fragment has no dialog, so these helpers need an open mini cart.
     */
    private fun DialogShoppingMiniCart.lines() = requireDialog().findViewById<RecyclerView>(R.id.rv_product_list)

    private fun DialogShoppingMiniCart.total() = requireDialog().findViewById<TextView>(R.id.txt_cart_total_price).text.toString()

    @Test
    fun theCartTabShowsTheEmptyPopupOrTheMiniCart() {
        AppTestSupport.serverOptions()
        runner = AppTestSupport.startToMain()
        runner.tap(main.findViewById(cartTab))
        val empty = main.findViewById<View>(R.id.ll_mini_cart_empty)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(0, page())
        runner.tap(empty.findViewById(R.id.btn_close))
        assertEquals(View.GONE, empty.visibility)

        // Hanako logs in on the my-page tab; her cart on the server has two lines.
        main.chooseTabBottomNavigation(MainActivity.TAB_MY_PAGE)
        runner.await(10000, "the login form") { main.findViewById<View>(R.id.grl_login_button_login)?.isShown == true }
        runner.logIn("hanako@example.com", "hanako1234")
        runner.await(10000, "hanako's cart") { GrlSharedInfoManager.isLoggedIn() && cart.cartTotalCount.value == 3 }
        val miniCart = openMiniCart(2)
        val names = (0 until 2).map { miniCart.lines().getChildAt(it).findViewById<TextView>(R.id.txt_item_name).text.toString() }
        assertEquals(listOf("ハイウエストワイドデニムパンツ(ST1015)", "パールフープピアス(ST1027)"), names)
        // The total is 3,490 + 2 × 1,290 = 6,070.
        assertEquals("¥6,070", miniCart.total())
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_mini_cart_empty).visibility)
        assertEquals(4, page())
    }

    @Test
    fun changingAQuantityAndDeletingALineReachTheServerAndTheTotalAndBadgeFollow() {
        loggedInAsHanako()
        val miniCart = openMiniCart(2)
        val first = miniCart.lines().getChildAt(0)
        // Selection 3 becomes quantity 3 on the server, as the map below shows; the new total is 3
        // × 3,490 + 2 × 1,290 = 13,050, and the count is 3 + 2 = 5.
        first.findViewById<Spinner>(R.id.dropdown_number_of_product).setSelection(3)
        // Settling lets the spinner's selection reach the row before the update button's
        // visibility is polled.
        runner.settleOnce()
        runner.await(5000, "the update button") { first.findViewById<View>(R.id.btn_update).visibility == View.VISIBLE }
        runner.tap(first.findViewById(R.id.btn_update))
        runner.await(10000, "the new count") { cart.cartTotalCount.value == 5 && !cart.loading.value }
        // ShopState.cart reads the stub server's stored cart directly, so this shows the update
        // reached the server and not only the screen.
        assertEquals(mapOf(101512 to 3, 102711 to 2), ShopState.cart(AppTestSupport.stubServer, "hanako@example.com"))
        assertEquals("¥13,050", miniCart.total())
        assertEquals(5, badge()!!.number)

        // Deleting the second line leaves 3 × 3,490 = 10,470 and a count of 3.
        runner.tap(miniCart.lines().getChildAt(1).findViewById(R.id.btn_delete))
        runner.await(10000, "the line deleted") {
            ShopState.cart(AppTestSupport.stubServer, "hanako@example.com") == mapOf(101512 to 3) && !cart.loading.value
        }
        // Still over ¥10,000: the novelty line stays after the jeans.
        runner.await(5000, "the lines") { miniCart.lines().childCount == 2 }
        assertEquals(View.VISIBLE, miniCart.lines().getChildAt(1).findViewById<View>(R.id.ll_present_layout).visibility)
        assertEquals("¥10,470", miniCart.total())
        assertEquals(3, badge()!!.number)
    }

    @Test
    fun aQuantityOverTheLimitShowsTheServersRefusalAndPutsTheLinesCountBack() {
        loggedInAsHanako()
        val miniCart = openMiniCart(2)
        val first = miniCart.lines().getChildAt(0)
        // Selection 11 asks for a quantity the server refuses; the reason it gives contains
        // "quantityLimit".
        first.findViewById<Spinner>(R.id.dropdown_number_of_product).setSelection(11)
        runner.settleOnce()
        runner.await(5000, "the update button") { first.findViewById<View>(R.id.btn_update).visibility == View.VISIBLE }
        runner.tap(first.findViewById(R.id.btn_update))
        val refused = main.getString(R.string.grl_update_cart_error_message)
        runner.await(10000, "the error") { runner.visibleTexts().any { it.startsWith(refused) && it.contains("quantityLimit") } }
        // The server's cart is unchanged at quantities 1 and 2.
        assertEquals(mapOf(101512 to 1, 102711 to 2), ShopState.cart(AppTestSupport.stubServer, "hanako@example.com"))
        runner.tap(runner.dialogs().last().findViewById(R.id.txt_ok))
        // The adapter's list shows the line back at 1, so the refused quantity is not kept on
        // screen.
        val lines = (miniCart.lines().adapter as ShoppingCartProductListAdapter).listCart
        assertEquals(listOf(1, 2), lines.map { it.goodsCnt })
        assertEquals(3, badge()!!.number)
    }

    @Test
    fun viewCartOpensTheCartPageWithTheSessionCookiesAndItsItemLinksOpenTheProduct() {
        loggedInAsHanako()
        val miniCart = openMiniCart(2)
        runner.tap(miniCart.requireDialog().findViewById(R.id.btn_see_shopping_cart))
        val cartUrl = main.getString(R.string.grl_home_shopping_cart)
        runner.await(10000, "the cart page") { runner.webViews().any { shadowOf(it).lastLoadedUrl == cartUrl } }
        // The cart page is on pager page 3, and the mini cart is no longer added once it has
        // handed over.
        assertEquals(3, page())
        assertFalse(miniCart.isAdded)
        // The cookies for the shop's base URL carry the app flag, the member token and the session
        // cookie taken from GrlSharedInfoManager.
        val cookies = CookieManager.getInstance().getCookie(main.getString(R.string.grl_base_url))
        assertTrue(cookies, cookies.contains("V3_isApp=true"))
        assertTrue(cookies, cookies.contains("V3_MEM_002=" + GrlSharedInfoManager.getAuthToken()))
        assertTrue(cookies, cookies.contains("V3_COMM_017=" + GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017)))

        val web = runner.webViews().first { shadowOf(it).lastLoadedUrl == cartUrl }
        // navigate returning true means the app took the product link instead of loading it; the
        // path's "ST1015-90" becomes the product page's goodsStkNo.
        assertTrue(runner.navigate(web, main.getString(R.string.grl_base_url) + "item/ST1015-90/"))
        runner.await(10000, "the product page") { runner.top is ProductDetailActivity }
        assertEquals("ST1015-90", ProductDetailActivity.goodsStkNo)
        assertFalse(ProductDetailActivity.isHinban)
    }

    @Test
    fun theBadgeFollowsTheServersCartWhenTheCartPageChangesIt() {
        loggedInAsHanako()
        assertTrue(badge()!!.isVisible)
        assertEquals(3, badge()!!.number)
        // The cart web page adds two T-shirts (the page's own form post, with the app's cookies).
        val added = AppTestSupport.serverCall("POST", "shop.example/cart/add", "goodsNo=100101&count=2",
            mapOf("Cookie" to "V3_MEM_002=" + GrlSharedInfoManager.getAuthToken(),
                "Content-Type" to "application/x-www-form-urlencoded"))
        // The 302's location is the page the cart form redirects to, and it is loaded in the web
        // view below.
        assertEquals(302, added.code)
        // With these two fields set, choosing the cart tab leads to the cart web page, as the wait
        // below requires.
        main.typeShoppingCart = DialogShoppingMiniCart.TYPE_WEB_CART
        main.isShowDialogMiniCart = true
        main.chooseTabBottomNavigation(cartTab)
        val cartUrl = main.getString(R.string.grl_home_shopping_cart)
        runner.await(10000, "the cart page") { runner.webViews().any { shadowOf(it).lastLoadedUrl == cartUrl } }
        // Loading the redirect target in the cart web view is the step after which the badge is
        // awaited to reach 3 + 2 = 5.
        runner.navigate(runner.webViews().first { shadowOf(it).lastLoadedUrl == cartUrl }, added.location!!)
        runner.await(10000, "the badge") { badge()!!.number == 5 }
        assertEquals(5, cart.cartTotalCount.value)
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
