/*
 * Exercises the home tab of MainActivity against the stub server's data: the feed's sections, what
 * its view-all cells and banners open, the slide-menu buttons, the news badge, the pick-up and
 * Instagram pages and the SNS page. Every test begins with startHome, which resets the server
 * options, starts the app to MainActivity and waits until the sale and Instagram lists hold data,
 * so later checks see a loaded feed. Screens are found through the runner by fragment tag and
 * awaited with until. Expected values come from the same stub-data.json the server serves, read
 * once into catalog.
 */
package com.seldedex.ma2.app

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.seldedex.ma2.R
import com.seldedex.ma2.content.view.CommonContentListPagerActivity
import com.seldedex.ma2.custom.view.adapter.HomeInstagramItemAdapter
import com.seldedex.ma2.custom.view.adapter.HomeItemRankingAdapter
import com.seldedex.ma2.custom.view.adapter.HomeListSaleAdapter
import com.seldedex.ma2.custom.view.adapter.HomeNewItemAdapter
import com.seldedex.ma2.custom.view.adapter.HomePickUpItemAdapter
import com.seldedex.ma2.custom.view.adapter.HomeRankingItemAdapter
import com.seldedex.ma2.custom.view.adapter.HomeRecommendListAdapter
import com.seldedex.ma2.custom.view.home.instagram.InstagramDetailWebViewFragment
import com.seldedex.ma2.custom.view.home.instagram.InstagramFragment
import com.seldedex.ma2.custom.view.home.pickup.PickUpDetailFragment
import com.seldedex.ma2.custom.view.home.pickup.PickupFragment
import com.seldedex.ma2.custom.view.home.ranking.RankingFragment
import com.seldedex.ma2.custom.view.news.NewsActivity
import com.seldedex.ma2.custom.view.product.ProductFragment
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.custom.view.webview.WebViewCommonFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The home feed and what it links to, the slide-menu buttons, the news badge, the
 * pick-up and Instagram pages and the SNS page, each on the stub server's data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeJobsTest {
    /**
     * Set by startHome; every test must call it before any helper that reads the runner.
     */
    private lateinit var runner: AppRunner
    /**
     * Searches the whole activity list rather than the top, so it still finds the main screen
     * while another activity is in front.
     */
    private val main get() = runner.activities.first { it is MainActivity } as MainActivity

    /**
     * The feed is the fragment tagged CONTENTS_PRODUCTS; the !! fails the test at once if it is
     * not attached.
     */
    private fun home(): View = runner.fragment("CONTENTS_PRODUCTS")!!.requireView()

    /**
     * The caller's type argument picks the cast, so asking for the wrong view type fails where the
     * result is used.
     */
    private fun <T : View> homeList(id: Int): T = home().findViewById(id)

    /**
     * The slide-menu buttons and the app bar sit in the fragment tagged HomeFragmentTag, outside
     * the feed's own view.
     */
    private fun <T : View> homeTab(id: Int): T = runner.fragment("HomeFragmentTag")!!.requireView().findViewById(id)

    private fun startHome() {
        AppTestSupport.serverOptions()
        runner = AppTestSupport.startToMain()
        // The lists are looked up once; only their adapters' contents are polled, since the views
        // stay while the data arrives.
        val sale = homeList<RecyclerView>(R.id.grl_home_sale_recyclerview)
        val instagram = homeList<RecyclerView>(R.id.grl_home_instagram_recyclerview)
        assertTrue(runner.describe(), runner.runUntil(20000) {
            (sale.adapter as HomeListSaleAdapter).goodsList.isNotEmpty() &&
                (instagram.adapter as HomeInstagramItemAdapter).listInstagram.isNotEmpty()
        })
    }

    /**
     * Every wait gets 15 s, and on failure the message carries the runner's description of what
     * the app shows.
     */
    private fun until(what: String, condition: () -> Boolean) =
        assertTrue(what + "\n" + runner.describe(), runner.runUntil(15000, condition))

    /**
     * Returns whichever of the three child screens is open over the feed, tried in this order;
     * null means the feed itself is showing.
     */
    private fun homeChild(): Any? = runner.fragment("ProductListTag") ?: runner.fragment("PickupFragment")
        ?: runner.fragment("InstagramFragment")

    /**
     * Goes through the back dispatcher so registered back callbacks run as for a real press, then
     * lets one round of posted work settle.
     */
    private fun back() {
        (runner.top as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        runner.settleOnce()
    }

    /**
     * Collects non-blank TextView texts depth-first in child order, so texts come out in layout
     * order, which the banner check compares as a list.
     */
    private fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView && !v.text.isNullOrBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    @Test
    fun theHomeFeedShowsEverySectionFromTheServer() {
        startHome()
        val products = catalog.getAsJsonArray("products").map { it.asJsonObject }
        // Returns a set, so the sections checked with it ignore order and duplicate names.
        fun names(filter: (JsonObject) -> Boolean) = products.filter(filter).map { it["name"].asString }.toSet()

        assertEquals(listOf("サマーセール 最大50%OFF", "人気ランキング", "おトクな特典一覧", "お知らせをチェック", "ご利用ガイド"),
            texts(homeList(R.id.container_banner)))
        // This test never logs in, and the logged-out block of the feed is expected to be visible.
        assertEquals(View.VISIBLE, homeList<View>(R.id.grl_home_logout_layout).visibility)
        val newItems = (homeList<RecyclerView>(R.id.grl_home_new_item_recyclerview).adapter as HomeNewItemAdapter).goodsList
        // New items are the products flagged isNew; mapNotNull drops null entries the adapter may
        // hold.
        assertEquals(names { it["isNew"].asBoolean }, newItems.mapNotNull { it?.goodsName }.toSet())
        val ranking = (homeList<RecyclerView>(R.id.grl_home_ranking_recyclerview).adapter as HomeRankingItemAdapter).goodsList
        // Compared as an ordered list: the twelve best sellers, highest first; sortedByDescending
        // is stable, so products with equal sales keep their order from the data file.
        assertEquals(products.sortedByDescending { it["sales"].asInt }.take(12).map { it["name"].asString },
            ranking.map { it.goodsName })
        val sale = (homeList<RecyclerView>(R.id.grl_home_sale_recyclerview).adapter as HomeListSaleAdapter).goodsList
        // A product counts as on sale only when salePrice is strictly below price; an equal price
        // leaves it out.
        assertEquals(names { it["salePrice"].asInt < it["price"].asInt }, sale.mapNotNull { it?.goodsName }.toSet())
        val chips = (homeList<RecyclerView>(R.id.grl_home_item_ranking_recyclerview).adapter as HomeItemRankingAdapter).listItem
        assertEquals(listOf("トップス", "アウター", "ワンピース", "ボトムス", "シューズ", "バッグ", "セットアイテム", "アクセサリー"),
            chips.map { it.value })
        val pickUps = (homeList<RecyclerView>(R.id.grl_home_pick_up_recyclerview).adapter as HomePickUpItemAdapter).goodsList
        assertEquals(6, pickUps.size)
        assertEquals("夏のセール開催中！最大50%OFF", pickUps.first().conTit)
        val recommend = (homeList<RecyclerView>(R.id.grl_home_recommend_recyclerview).adapter as HomeRecommendListAdapter).items
        assertEquals(12, recommend.size)
        // The recommendations are asked for with the site code of the low configuration (key 10023, detail 2).
        val kcode = AppTestSupport.requests().filter { it.contains("/naviplus/api/recommend/rule") }
        // The trailing & makes the match end at the parameter, so a longer code starting the same
        // way would fail; an empty request list fails too.
        assertTrue(kcode.toString(), kcode.isNotEmpty() && kcode.all { it.contains("k=stubkcode01&") })
        assertEquals(9, (homeList<RecyclerView>(R.id.grl_home_instagram_recyclerview).adapter as HomeInstagramItemAdapter)
            .listInstagram.size)

        // Pull to refresh asks for every section again.
        val newItemRequests = { AppTestSupport.requests().count { it.contains("dispNo=001001001&pl=12") } }
        // Counted before the refresh, so only requests sent after the pull can satisfy the wait
        // below.
        val before = newItemRequests()
        val refresh = homeList<SwipeRefreshLayout>(R.id.grl_home_refresh_layout)
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection fires the same callback a pull does, with no gesture needed.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        until("the new items are asked for again") { newItemRequests() > before }
        // Once the sections are asked for again, the spinner must have been stopped.
        assertTrue(!refresh.isRefreshing)
    }

    @Test
    fun viewAllCellsAndBannersOpenWhatTheyLinkTo() {
        startHome()
        // The view-all cell is the list's last item, so the list is scrolled to its end and laid
        // out before the cell can be found among its children.
        fun viewAll(listId: Int) {
            val list = homeList<RecyclerView>(listId)
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            runner.settleOnce()
            runner.tap(list.findViewById(R.id.item_view_all))
        }

        viewAll(R.id.grl_home_new_item_recyclerview)
        // The total shown by the list screen must match the count of new items the stub serves.
        until("the new items' list") { (homeChild() as? ProductFragment)?.view?.findViewById<TextView>(R.id.tv_total)?.text == "8件" }
        assertEquals("新着アイテム", (homeChild() as ProductFragment).requireView().findViewById<TextView>(R.id.tv_new_item).text)
        back()
        viewAll(R.id.grl_home_ranking_recyclerview)
        until("the ranking") { homeChild() is RankingFragment }
        back()
        viewAll(R.id.grl_home_sale_recyclerview)
        // The sale list must be asked for with pl=50 and s=02 on its display number.
        until("the sale list, cheapest first") { AppTestSupport.requests().any { it.contains("dispNo=001002012&pl=50&stock=&s=02") } }
        until("the sale list") { (homeChild() as? ProductFragment)?.view?.findViewById<TextView>(R.id.tv_total)?.text == "12件" }
        back()

        // A banner into the shop opens its list natively; in-app banners open the benefit list and the news; an
        // outside one goes to the browser.
        runner.tapText(homeList(R.id.container_banner), "人気ランキング")
        until("the ranking from the banner") { homeChild() is RankingFragment }
        back()
        runner.tapText(homeList(R.id.container_banner), "おトクな特典一覧")
        until("the benefit list") { runner.top is CommonContentListPagerActivity }
        // Finishing the opened activity and settling brings the main screen back before the next
        // banner is tapped.
        runner.top!!.finish()
        runner.settleOnce()
        runner.tapText(homeList(R.id.container_banner), "お知らせをチェック")
        until("the news") { runner.top is NewsActivity }
        runner.top!!.finish()
        runner.settleOnce()
        runner.tapText(homeList(R.id.container_banner), "ご利用ガイド")
        // single fails unless exactly one intent left the app; that one must be a view intent for
        // the guide page.
        val browser = runner.external.single()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertTrue(browser.dataString!!.endsWith("/shop.example/html/guide/"))
    }

    @Test
    fun slideMenuButtonsOpenTheirScreensInsideTheHomeTab() {
        startHome()
        val buttons = homeTab<RecyclerView>(R.id.home_rv_navigation_button)
        fun press(position: Int, label: String) {
            // A RecyclerView only has views for positions it has laid out, so each button is
            // scrolled into range before its label is tapped.
            buttons.scrollToPosition(position)
            runner.settleOnce()
            runner.tapText(buttons, label)
        }
        fun listTitle() = (homeChild() as? ProductFragment)?.view?.findViewById<TextView>(R.id.tv_new_item)?.text

        press(0, "新着")
        until("the new items") { listTitle() == "新着アイテム" }
        press(1, "ランキング")
        until("the ranking") { homeChild() is RankingFragment }
        press(3, "トップス")
        until("the tops") { listTitle() == "トップス" }
        // The tops button asks for its list with functionType=0 and its own display number.
        assertTrue(AppTestSupport.requests().any { it.contains("functionType=0&dispNo=001002001&") })
        press(5, "PICK UP")
        until("the pick-up list") { homeChild() is PickupFragment }
        press(6, "Instagram")
        until("the Instagram gallery") { homeChild() is InstagramFragment }
        // The pressed button is the highlighted one; back leaves the list and the highlight.
        assertEquals(6, main.slideMenuCurrentPosition)
        back()
        until("the home feed again") { homeChild() == null }
        // After back, no slide-menu position is highlighted.
        assertEquals(null, main.slideMenuCurrentPosition)
    }

    @Test
    fun theBellShowsABadgeUntilTheNewsIsRead() {
        startHome()
        val bell = homeTab<View>(R.id.appbar_common).findViewById<ImageView>(R.id.grl_home_menu_bell)
        // Tells the two bell images apart by the drawable resource each was created from.
        fun badge() = shadowOf(bell.drawable).createdFromResId
        until("the badge for unread news") { badge() == R.drawable.btn_push_badge }

        runner.tap(bell)
        until("the news tabs") { runner.top is NewsActivity && runner.top!!.findViewById<ViewPager2>(R.id.pager)?.adapter != null }
        val tabs = runner.top!!.findViewById<ViewPager2>(R.id.pager)
        // Each news page is shown in turn and given 800 ms to run its work; the badge is expected
        // to clear only after that.
        for (page in 0 until tabs.adapter!!.itemCount) {
            tabs.setCurrentItem(page, false)
            runner.runFor(800)
        }
        (runner.top as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        // Back in the main screen, the bell must show the image without the badge.
        until("home without the badge") { runner.top is MainActivity && badge() == R.drawable.btn_push }
    }

    @Test
    fun pickUpListOpensItsArticlesAndTheirItemLists() {
        startHome()
        // A home tile whose link is an item list opens the list.
        val tiles = homeList<RecyclerView>(R.id.grl_home_pick_up_recyclerview)
        // The tile sits at position 5 and must be laid out before its text can be tapped.
        tiles.scrollToPosition(5)
        runner.settleOnce()
        runner.tapText(tiles, "秋冬ニットの予約受付スタート")
        until("the reservation list") {
            (homeChild() as? ProductFragment)?.view?.findViewById<TextView>(R.id.tv_new_item)?.text == "予約販売"
        }
        back()

        val buttons = homeTab<RecyclerView>(R.id.home_rv_navigation_button)
        buttons.scrollToPosition(5)
        runner.settleOnce()
        runner.tapText(buttons, "PICK UP")
        // The pick-up list is ready once its grid holds all six articles.
        until("the pick-up list") { (homeChild() as? PickupFragment)?.view?.findViewById<RecyclerView>(R.id.rv_image_pick_up)?.adapter?.itemCount == 6 }
        runner.tapText((homeChild() as PickupFragment).requireView(), "ノベルティキャンペーンのお知らせ")
        until("the article") { runner.fragment(PickUpDetailFragment.tag) != null }
        val article = runner.fragment(PickUpDetailFragment.tag)!!.requireView().findViewById<WebView>(R.id.web_view)
        assertTrue(shadowOf(article).lastLoadedUrl.endsWith("/shop.example/html/campaign/"))
        // Recreated by the system (a configuration change), the article loads its page again.
        runner.recreateTop()
        // Recreation replaces the fragment's view, so the web view is looked up again rather than
        // reusing the old one.
        val restored = runner.fragment(PickUpDetailFragment.tag)!!.requireView().findViewById<WebView>(R.id.web_view)
        assertTrue(shadowOf(restored).lastLoadedUrl.endsWith("/shop.example/html/campaign/"))
        // An item box of the article, as its script reports it, opens that item list and closes the article.
        val page = shadowOf(restored).getJavascriptInterface("AndroidInterface")
        // The bridge object's class is not known to the test at compile time, so its method is
        // found and called by reflection, as the page's script would call it.
        page.javaClass.getMethod("onClickItem", String::class.java).invoke(page, "/disp/itemlist/001002003/")
        until("the dresses") {
            runner.fragment(PickUpDetailFragment.tag) == null &&
                (runner.fragment("ProductListTag") as? ProductFragment)?.view?.findViewById<TextView>(R.id.tv_new_item)?.text == "ワンピース"
        }
    }

    @Test
    fun instagramGalleryOpensAPostAndItsItem() {
        startHome()
        val buttons = homeTab<RecyclerView>(R.id.home_rv_navigation_button)
        buttons.scrollToPosition(6)
        runner.settleOnce()
        runner.tapText(buttons, "Instagram")
        val gallery = { (homeChild() as? InstagramFragment)?.view?.findViewById<RecyclerView>(R.id.rv_image_instagram) }
        // Done once the gallery holds twelve posts from the Instagram API stub.
        until("the gallery with every post") { gallery()?.adapter?.itemCount == 12 }
        // The second page came back short: the gallery asks for no more.
        until("the second page") { AppTestSupport.requests().any { it.contains("/visumo/Native/List") && it.contains("page=2") } }
        // Scrolling to the last post would ask for a further page if the gallery still expected
        // one; after 500 ms none may have been requested.
        gallery()!!.scrollToPosition(11)
        runner.runFor(500)
        assertTrue(AppTestSupport.requests().none { it.contains("page=3") })

        // Taps the first post's overlay, which opens the post fragment tagged Instagram.
        runner.tap(gallery()!!.getChildAt(0).findViewById(R.id.ll_hover_layout))
        until("the post") { runner.fragment("Instagram") is InstagramDetailWebViewFragment }
        val post = runner.fragment("Instagram")!!.requireView().findViewById<WebView>(R.id.web_view)
        // The failure message is the loaded URL itself, so a mismatch shows what was loaded.
        assertTrue(shadowOf(post).lastLoadedUrl, shadowOf(post).lastLoadedUrl.contains("vsmsc=17900000000000001_17800000000000942"))
        // The post's related item, as the page reports it, opens its product page.
        val page = shadowOf(post).getJavascriptInterface("AndroidInterface")
        // Passes the item's path, name and price as three strings, as the page would report the
        // related item.
        page.javaClass.getMethod("onOpenProductDetail", String::class.java, String::class.java, String::class.java)
            .invoke(page, "/shop.example/disp/item/ST1011/", "花柄ティアードロングワンピース", "￥3,990")
        until("the product page") {
            runner.top is ProductDetailActivity &&
                runner.top!!.findViewById<TextView>(R.id.txt_product_detail_name)?.text?.startsWith("花柄ティアードロングワンピース") == true
        }
    }

    @Test
    fun snsLinksOpenTheSnsPageInsideHome() {
        startHome()
        runner.tap(homeList(R.id.grl_home_sns_line_icon))
        until("the SNS page") { runner.fragment("WebViewSNS") is WebViewCommonFragment }
        val page = runner.fragment("WebViewSNS")!!.requireView().findViewById<WebView>(R.id.web_view)
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/shop.example/html/sns-line/"))
        // The main pager stays on item 0, so the SNS page opens inside the home tab instead of
        // switching tabs.
        assertEquals(0, main.findViewById<ViewPager2>(R.id.home_main_view_pager).currentItem)
    }

    @After
    fun settle() = AppTestSupport.settle()

    companion object {
        // Parsed on first use and kept for the class; only its catalog object is needed to build
        // expected values.
        private val catalog: JsonObject by lazy {
            HomeJobsTest::class.java.getResourceAsStream("/stub-data.json")!!.reader().use {
                JsonParser.parseReader(it).asJsonObject.getAsJsonObject("catalog")
            }
        }

        // Starts the stub server once before any test of the class; the matching hook below stops
        // it after the last test.
        @JvmStatic
        @BeforeClass
        fun startServer() = AppTestSupport.startServer()

        @JvmStatic
        @AfterClass
        fun stopServer() = AppTestSupport.stopServer()
    }
}
