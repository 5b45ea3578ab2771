/*
 * Robolectric tests that drive the whole app against a test server and check the product detail
 * screen from start to finish. The server is started once for the class, and AppTestSupport.settle
 * runs after each test. Each test sets server options, then launches the app to the main screen or
 * through a link intent. It reaches a ProductDetailFragment through ProductPages, which waits
 * until the page has loaded its product before any assertion reads the view model or the views.
 * Some expectations come from the loaded view model, so they follow the server's data. Others are
 * fixed values tied to product codes the server must serve. Navigation is judged by which activity
 * runner.top holds afterwards.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.seldedex.ma2.R
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.seldedex.ma2.app.AppTestSupport
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.view.home.ranking.RankingFragment
import com.seldedex.ma2.custom.view.productDetail.ProductPages.text
import com.seldedex.ma2.custom.view.productDetail.ProductPages.view
import com.seldedex.ma2.custom.view.shoppingCart.DialogShoppingMiniCart
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import com.seldedex.ma2.utils.OthersPageUrl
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The product page opened from a tile or a link, with what it shows; the full image list; the
 * share and footer links; the mini cart of the page. Then the rules the page rests on: price, point and badge
 * display, an unknown product, the ten-page limit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProductDetailPageTest {
    /**
     * A getter, so each use reads the application of the running test rather than one captured
     * when the test instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aHomeTileOpensTheProductPageWithEverythingItShows() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val tiles = (runner.top as MainActivity).findViewById<RecyclerView>(R.id.grl_home_new_item_recyclerview)
        // Tiles fill in asynchronously, so the first tile's name is read only once a child exists;
        // the tap then goes to that tile's hover layout view.
        assertTrue(runner.runUntil(20000) { tiles.childCount > 0 })
        val tileName = tiles.getChildAt(0).findViewById<TextView>(R.id.item_name_top).text.toString()
        runner.tap(tiles.getChildAt(0).findViewById(R.id.ll_hover_layout_top))

        val page = ProductPages.loaded(runner)
        // Later expectations are built from this loaded product, so they hold for whatever the
        // server returns for the tapped tile.
        val product = page.mViewModel.productInfo.value!!
        assertEquals(tileName, product.goodsNm)
        // The title is the goods name followed by the group id in square brackets, for example a
        // name then [ST1001].
        assertEquals("${product.goodsNm}[${product.attGrpId}]", page.text(R.id.txt_product_detail_name))
        // Yen sign plus the real price with grouping separators: a real price of 7990 is shown as
        // ¥7,990.
        assertEquals("¥" + "%,d".format(product.realPrice), page.text(R.id.txt_product_detail_price))

        // Image carousel (the images padded at both ends for endless paging) with a thumbnail per image.
        val images = page.mViewModel.imageCarouselProducts.value
        val carousel = page.view<ViewPager2>(R.id.vp_product_images)
        // With n images the adapter holds n + 2 pages, for example 6 images give 8. The carousel
        // starts on page 1, which is the first real image.
        assertEquals(images.size + 2, carousel.adapter!!.itemCount)
        assertEquals(1, carousel.currentItem)
        assertEquals(images.size, page.view<RecyclerView>(R.id.rv_product_detail_list_image).adapter!!.itemCount)

        // Tags, size table, ranking chips, recommendations and the real-time orders with their dots.
        val tags = ProductPages.views(page.view(R.id.rv_product_detail_tag)) { it is TextView }.map { (it as TextView).text.toString() }
        // Each tag gets a leading # and keeps the order of the product's tag list.
        assertEquals(product.nununiTags.map { "#" + it.text }, tags)
        assertEquals(product.sizeCrt.size, page.view<android.view.ViewGroup>(R.id.table_size_label).childCount)
        // Always eight ranking chips, whatever the product.
        assertEquals(8, page.view<RecyclerView>(R.id.grl_home_item_ranking_recyclerview).adapter!!.itemCount)
        assertTrue(page.view<RecyclerView>(R.id.rv_product_detail_list_viewed).adapter!!.itemCount > 0)
        val orders = page.mViewModel.realtimeProducts.value
        // The server's fixture gives ten real-time orders, and the page shows them with two dots.
        assertEquals(10, orders.size)
        assertEquals(2, page.view<android.view.ViewGroup>(R.id.dots).childCount)
        // With nothing in the guest cart, the badge is INVISIBLE rather than GONE, so it keeps its
        // place in the layout.
        assertEquals(View.INVISIBLE, page.view<View>(R.id.cart_badge).visibility)

        // The size tab shows the size table.
        runner.tap(page.view(R.id.ll_tab_product_size))
        // The size tab shows the size box and removes the product info text from the layout.
        assertEquals(View.VISIBLE, page.view<View>(R.id.ll_product_detail_size_box).visibility)
        assertEquals(View.GONE, page.view<View>(R.id.txt_product_info).visibility)

        // A real-time order opens that product on the same activity; the first page is now in the history.
        val firstPage = page
        // Taps the second order row; the product it opens must carry the name of orders[1].
        val order = page.view<RecyclerView>(R.id.rv_product_detail_real_time_order).getChildAt(1)
        runner.tap(order.findViewById(R.id.ll_hover_layout))
        val second = ProductPages.loaded(runner)
        // Identity check: the second product comes as a new fragment, not as a reload of the
        // first.
        assertTrue(second !== firstPage)
        assertEquals(orders[1].goodsName, second.mViewModel.productInfo.value!!.goodsNm)
        // The checked-product section appears only after the page loads, so it is polled for up to
        // five seconds.
        assertTrue(runner.runUntil(5000) { second.view<View>(R.id.ll_checked_product_layout).visibility == View.VISIBLE })
        assertTrue(second.mViewModel.historyItems.value.any { it.itemCode == product.attGrpId })

        // An item-ranking chip leads to that ranking on the home tab of the main screen.
        val chips = second.view<RecyclerView>(R.id.grl_home_item_ranking_recyclerview)
        // Tapping the second chip must leave the detail activity and bring back MainActivity.
        runner.tap(chips.getChildAt(1).findViewById(R.id.ll_hover_layout))
        assertTrue(runner.runUntil(10000) { runner.top is MainActivity })
        // The ranking fragment may sit in a nested child manager, so the whole tree is searched,
        // and it must be resumed, not only added.
        assertTrue(runner.runUntil(10000) { fragments((runner.top as MainActivity).supportFragmentManager).any { it is RankingFragment && it.isResumed } })
    }

    /**
     * Flattens a manager's fragments depth first, each fragment before its own children, so nested
     * fragments are found as well.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    @Test
    fun linksOpenTheProductByHinbanOrBySkuAndAnUnknownSkuSaysSoAndCloses() {
        AppTestSupport.serverOptions()
        // The host is read from the app's resources, so these links match whatever host the app
        // declares.
        val host = app.getString(R.string.universal_link_host)
        // The first link uses the /disp/item/<code>/ form with a hinban; the second, below, uses
        // /item/<code>/ with a full sku.
        val runner = AppTestSupport.start(AppTestSupport.linkIntent("https://$host/disp/item/ST1011/"))
        val page = ProductPages.loaded(runner, 30000)
        assertEquals("花柄ティアードロングワンピース[ST1011]", page.text(R.id.txt_product_detail_name))

        runner.start(AppTestSupport.linkIntent("https://$host/item/ST1001-90/"))
        // The wait is on the page's sku, because loaded() alone would return at once with the page
        // that is already loaded.
        assertTrue(runner.runUntil(30000) { ProductPages.page(runner)?.mViewModel?.productInfo?.value?.goodsStkNo == "ST1001-90" })
        assertEquals("コットンクルーネックTシャツ[ST1001]", ProductPages.loaded(runner).text(R.id.txt_product_detail_name))

        // ST9999-00 has no product on the server, so the page shows the empty-product title in a
        // dialog.
        runner.start(AppTestSupport.linkIntent("https://$host/item/ST9999-00/"))
        val title = app.getString(R.string.grl_product_detail_empty_title)
        assertTrue(runner.runUntil(30000) { runner.visibleTexts().contains(title) })
        // Captured before OK is tapped, so isFinishing is checked on the very activity that showed
        // the message.
        val detail = runner.top as ProductDetailActivity
        assertTrue(runner.clickDialogButton("OK"))
        assertTrue(detail.isFinishing)
    }

    @Test
    fun priceAndPointsFollowTheSalePriceAndTheBadgesTheFlags() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()

        // A coat with one colour on reservation: grouped price, 1 % points rounded down, the part-reservation badge.
        var page = ProductPages.open(runner, "ST1009")
        assertEquals("¥7,990", page.text(R.id.txt_product_detail_price))
        // Points are 1 % of the price, rounded down: 7990 × 1 % = 79.9, which gives 79pt.
        assertEquals("79pt(1%還元)", page.text(R.id.txt_product_detail_point))
        assertEquals(listOf("一部予約"), badges(page))

        // A discounted knit back in stock: the sale price counts, not the list price.
        runner.top!!.finish()
        // Finishing the detail activity returns to the main screen, which then opens the next
        // product.
        page = ProductPages.open(runner, "ST1006")
        assertEquals("¥2,790", page.text(R.id.txt_product_detail_price))
        // 2790 × 1 % = 27.9, which gives 27pt; the list price plays no part.
        assertEquals("27pt(1%還元)", page.text(R.id.txt_product_detail_point))
        assertEquals(listOf("再入荷"), badges(page))

        // A new item under ¥1,000 on the same page stack, opened by sku.
        runner.top!!.finish()
        // isHinban = false passes ST1028-17 as a sku rather than a hinban.
        page = ProductPages.open(runner, "ST1028-17", isHinban = false)
        assertEquals("¥990", page.text(R.id.txt_product_detail_price))
        // 990 × 1 % = 9.9, which gives 9pt; below a thousand the price has no grouping separator.
        assertEquals("9pt(1%還元)", page.text(R.id.txt_product_detail_point))
        assertEquals(listOf("NEW"), badges(page))
    }

    /**
     * Reads the five badge views in a fixed order and keeps the texts of the visible ones, so a
     * product showing two badges yields two entries.
     */
    private fun badges(page: ProductDetailFragment): List<String> =
        listOf(R.id.tv_new, R.id.tv_stock, R.id.tv_pre_order, R.id.tv_pre_part_order, R.id.tv_sold_out)
            .map { page.view<TextView>(it) }.filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

    @Test
    fun theActivityKeepsAtMostTenProductPagesAndBackLeavesThemOneByOne() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        var page = ProductPages.open(runner, "ST1001")
        val first = page
        // Captured once: every product page opened below is added to this same activity.
        val activity = runner.top as ProductDetailActivity
        val opened = ArrayList<String>()
        // Ten taps on real-time orders, each on the page then in front. Together with the starting
        // page, eleven product pages are opened.
        repeat(10) { i ->
            val orders = page.view<RecyclerView>(R.id.rv_product_detail_real_time_order)
            // i % 8 keeps the index within 0..7, so the ninth and tenth taps reuse the first two
            // rows. The code is recorded before its tap.
            opened += page.mViewModel.realtimeProducts.value[i % 8].goodId
            runner.tap(orders.getChildAt(i % 8).findViewById(R.id.ll_hover_layout))
            // Waits for a page other than the current one, so that loaded() cannot return the page
            // being left.
            check(runner.runUntil(20000) { ProductPages.page(runner).let { it != null && it !== page } })
            page = ProductPages.loaded(runner)
        }
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<ProductDetailFragment>()
        // Eleven pages were opened and ten are kept, and the starting page is the one dropped.
        assertEquals(10, pages.size)
        assertEquals(opened.last(), pages.last().mViewModel.productInfo.value!!.goodsStkNo)
        assertFalse(pages.contains(first))

        // Nine backs remove nine pages. This leaves the page opened by the first tap, and the
        // activity stays open.
        repeat(9) {
            activity.onBackPressed()
            runner.settleOnce()
        }
        assertFalse(activity.isFinishing)
        assertEquals(opened[0], ProductPages.page(runner)!!.mViewModel.productInfo.value!!.goodsStkNo)
        // The page left last chooses sizes for its own product.
        runner.tap(ProductPages.page(runner)!!.view(R.id.btn_choose_size_color))
        // The size dialog's class-level goods number must be the product of the page in front, not
        // of the page opened last.
        assertEquals(opened[0], DialogChooseSizeColorFragment.goodsStkNo)
        // Dismissed first, so that the final back acts on the page itself.
        ProductPages.dialog(runner, { ProductPages.page(runner)!!.childFragmentManager }, DialogChooseSizeColorFragment::class.java).dismiss()
        runner.settleOnce()
        // With a single page left, back finishes the activity.
        activity.onBackPressed()
        runner.settleOnce()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theImageListShowsEveryImageAndAChosenImageMovesTheCarousel() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        // The expected number of images for each product: six for ST1001, four for ST1008.
        for ((code, count) in listOf("ST1001" to 6, "ST1008" to 4)) {
            val page = ProductPages.open(runner, code)
            runner.tap(page.view(R.id.btn_detail_list))
            val activity = runner.top as ProductDetailActivity
            // The image list takes the page's place in the same container, so page() returns null
            // until the list is left.
            val list = activity.supportFragmentManager.findFragmentById(R.id.product_detail_content_view) as ProductDetailImageListFragment
            // Lets the grid lay out its children before they are counted and tapped.
            runner.runFor(300)
            val grid = list.view<RecyclerView>(R.id.rv_image_list)
            assertEquals(count, grid.adapter!!.itemCount)

            // Choosing image 2 returns to the same page object with the carousel on 3, because
            // carousel page 0 is the padding before the first image.
            runner.tap(grid.getChildAt(2))
            assertTrue(runner.runUntil(3000) { ProductPages.page(runner) === page })
            assertEquals(3, page.view<ViewPager2>(R.id.vp_product_images).currentItem)
            // Finished, so the next product in the loop is opened from the main screen.
            activity.finish()
            runner.settleOnce()
        }
    }

    @Test
    fun shareButtonsAndFooterLinksOpenTheirPagesInTheAppsWebView() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val page = ProductPages.open(runner, "ST1003")
        val product = page.mViewModel.productInfo.value!!
        // Each pair is a view to tap and the URL the app's web view must load. The share URLs come
        // from the product, the rest from resources and constants.
        val links = listOf(
            R.id.btn_share to product.fbUrl,
            R.id.btn_tweet to product.twUrl,
            R.id.btn_line to product.lineUrl,
            R.id.txt_term_of_service to app.getString(R.string.grl_others_menu_terms_of_use_url),
            R.id.txt_company_profile to OthersPageUrl.COMPANY_PROFILE_URL,
            R.id.img_sns_instagram_icon to app.getString(R.string.grl_home_sns_instagram_url),
            R.id.ll_size_guide to OthersPageUrl.ABOUT_SIZE_URL
        )
        // The share URLs differ by their sns query parameter.
        assertTrue(product.fbUrl.contains("sns=facebook") && product.lineUrl.contains("sns=line"))
        for ((id, url) in links) {
            runner.tap(page.view(id))
            assertTrue(runner.runUntil(5000) { runner.top is WebViewCommonActivity })
            val web = runner.top!!.findViewById<WebView>(R.id.web_view)
            // Robolectric's shadow records the last URL passed to the WebView, so the check sees
            // the request without any page loading.
            assertEquals(url, shadowOf(web).lastLoadedUrl)
            // Closing the web view must lead back to the detail activity before the next link is
            // tapped.
            runner.top!!.finish()
            assertTrue(runner.runUntil(5000) { runner.top is ProductDetailActivity })
        }
        // Each SNS tap writes a log line that names the network. The Instagram icon is checked
        // through that line as well.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("Tap SNS link") && it.msg.contains("タップされたSNS種類=Instagram") })
    }

    @Test
    fun theCartButtonShowsTheEmptyPanelOrTheMiniCartWhoseLineReloadsThePage() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        var page = ProductPages.open(runner, "ST1001")
        // Logged out with an empty cart, the cart button shows the empty panel inside the page
        // itself.
        runner.tap(page.view(R.id.btn_cart_container))
        assertEquals(View.VISIBLE, page.view<View>(R.id.ll_mini_cart_empty).visibility)
        runner.tap(page.view<View>(R.id.ll_mini_cart_empty).findViewById(R.id.btn_close))
        assertEquals(View.GONE, page.view<View>(R.id.ll_mini_cart_empty).visibility)
        // Finished before logging in, so the next open builds the page under the member's session.
        runner.top!!.finish()
        runner.settleOnce()

        // Hanako has two lines in her cart on the server: the badge counts three items and the mini cart lists them.
        ProductPages.login(runner, "hanako@example.com", "hanako1234")
        page = ProductPages.open(runner, "ST1001")
        // The badge counts items, not lines, and it updates after the page has loaded, hence the
        // wait.
        assertTrue(runner.runUntil(5000) { page.text(R.id.cart_badge) == "3" })
        // The size tab is chosen first, so the later check that the info tab is visible shows that
        // the page switched back.
        runner.tap(page.view(R.id.ll_tab_product_size))
        runner.tap(page.view(R.id.btn_cart_container))
        // This mini cart is shown on the page's parent manager.
        val miniCart = ProductPages.dialog(runner, { page.parentFragmentManager }, DialogShoppingMiniCart::class.java)
        val lines = miniCart.requireDialog().findViewById<RecyclerView>(R.id.rv_product_list)
        assertTrue(runner.runUntil(5000) { lines.childCount == 2 })
        val names = (0 until 2).map { lines.getChildAt(it).findViewById<TextView>(R.id.txt_item_name).text.toString() }
        // A line's name puts the hinban in round brackets, while the page title uses square ones.
        assertEquals(listOf("ハイウエストワイドデニムパンツ(ST1015)", "パールフープピアス(ST1027)"), names)

        // Tapping a line's name shows that product on the same page, with its own size table on the info tab.
        runner.tap(lines.getChildAt(0).findViewById(R.id.txt_item_name))
        // The same fragment object is reused, so the wait is for the new group id and for loading
        // to end.
        assertTrue(runner.runUntil(10000) { page.mViewModel.productInfo.value?.attGrpId == "ST1015" && !page.mViewModel.loading.value })
        // The mini cart is removed once a line has been chosen.
        assertFalse(miniCart.isAdded)
        assertEquals("ハイウエストワイドデニムパンツ[ST1015]", page.text(R.id.txt_product_detail_name))
        // ST1015's size table must reach five rows.
        assertTrue(runner.runUntil(3000) { page.view<ViewGroup>(R.id.table_size).childCount == 5 })
        assertEquals(View.VISIBLE, page.view<View>(R.id.ll_layout_visible_by_info).visibility)
    }

    /**
     * JUnit runs this after every test, failed ones included.
     */
    @After
    fun settle() = AppTestSupport.settle()

    /**
     * One server for the whole class, started before the first test and stopped after the last.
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
