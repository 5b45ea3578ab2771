package com.seldedex.ma2.custom.view.news

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.moengage.inbox.core.MoEInboxHelper
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppRunner
import com.seldedex.ma2.app.AppTestSupport
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SplashActivity
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.core.view.NautilusScreenActivity
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.home.HomeProvider
import com.seldedex.ma2.custom.view.product.ProductFragment
import com.seldedex.ma2.custom.view.news.tab.TabListFragment
import com.seldedex.ma2.custom.view.others.WebViewMaActivity
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import com.seldedex.ma2.custom.CustomUtility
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The news screen from the app bar's bell and the "pushbox" banner, its notification, inbox and content tabs
 * filled from the platform's and the in-app messaging's servers, and what a tapped item opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class NewsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val platform get() = AppTestSupport.stubServer.data().getAsJsonObject("platform")
    private val moengage get() = AppTestSupport.stubServer.data().getAsJsonObject("moengage")

    private fun tabs(news: Activity) = news.findViewById<TabLayout>(R.id.tab_layout)

    private fun tabTitles(news: Activity) = tabs(news).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    /** Taps the bell of the main screen's app bar and waits for the news tabs. */
    private fun openNews(runner: AppRunner): NewsActivity {
        val main = runner.activities.last { it is MainActivity }
        runner.tap(main.findViewById(R.id.grl_home_menu_bell))
        check(runner.runUntil(20000) { (runner.top as? NewsActivity)?.let { tabs(it)?.tabCount ?: 0 } ?: 0 > 0 }) {
            "no news tabs; the app shows:\n" + runner.describe()
        }
        return runner.top as NewsActivity
    }

    private fun tab(news: NewsActivity, position: Int) = fragments(news).filterIsInstance<TabListFragment>().firstOrNull { it.tag == "f$position" }

    /** Taps the tab at [position] and waits for its list. */
    private fun selectTab(runner: AppRunner, news: NewsActivity, position: Int): TabListFragment {
        runner.tap(tabs(news).getTabAt(position)!!.view)
        check(runner.runUntil(10000) { tab(news, position)?.viewBinding?.tabListRecyclerView?.adapter != null }) { runner.describe() }
        return tab(news, position)!!
    }

    /** The tab at [position] as the user sees it after tapping it: the titles of its rows, top to bottom. */
    private fun showTab(runner: AppRunner, news: NewsActivity, position: Int): List<String> {
        val list = selectTab(runner, news, position).viewBinding!!.tabListRecyclerView
        return (0 until list.adapter!!.itemCount).map { i ->
            list.scrollToPosition(i)
            runner.runFor(100)
            list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.news_list_cell_title).text.toString()
        }
    }

    /** Taps the row titled [title] of the tab at [position]. */
    private fun tapRow(runner: AppRunner, news: NewsActivity, position: Int, title: String) {
        val tab = selectTab(runner, news, position)
        val index = tab.tabListDataList!!.indexOfFirst { it.title == title }
        val list = tab.viewBinding!!.tabListRecyclerView
        list.scrollToPosition(index)
        runner.runFor(100)
        runner.tap(list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById(R.id.content_cell_layout))
    }

    private fun objects(array: JsonArray) = array.map { it.asJsonObject }

    private fun JsonObject.text(key: String) = get(key).asString

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments)
    }

    @Test
    fun theBellOpensTheServersNotificationsMessagesAndContents() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val news = openNews(runner)

        assertEquals(listOf("お知らせ", "メッセージ", "ニュース"), tabTitles(news))
        val notifications = objects(platform.getAsJsonArray("notifications")).sortedByDescending { it.text("send_date") }
        assertEquals(notifications.map { it.text("title") }, showTab(runner, news, 0))
        val inbox = objects(moengage.getAsJsonArray("inbox")).sortedByDescending { it.text("received_time") }
        assertEquals(inbox.map { it.text("title") }, showTab(runner, news, 1))
        val types = listOf("common", "private", "favorite_shop")
        val contents = objects(platform.getAsJsonArray("contents"))
            .sortedWith(compareBy<JsonObject>({ types.indexOf(it.text("content_type")) }, { it.get("sort_number").asInt })
                .thenByDescending { it.text("publish_start_date_time") })
        assertEquals(contents.map { it.text("title") }, showTab(runner, news, 2))

        // A notification about the sale opens the sale's items inside the home tab.
        tapRow(runner, news, 0, "サマーセール開催中")
        assertTrue(runner.describe(), runner.runUntil(10000) { runner.top is MainActivity && news.isDestroyed })
        val main = runner.top as MainActivity
        assertTrue(runner.runUntil(10000) { fragments(main).any { it is ProductFragment } })
    }

    @Test
    fun theNewsBannerOfTheHomeOpensTheNewsToo() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val banner = platform.getAsJsonArray("banners").map { it.asJsonObject }
            .first { it.getAsJsonObject("link").get("trans_param")?.asString == "pushbox" }.text("title")
        assertTrue(runner.runUntil(15000) { runner.viewWithText(banner) != null })
        runner.tap(runner.viewWithText(banner)!!)
        assertTrue(runner.runUntil(20000) { (runner.top as? NewsActivity)?.let { tabs(it).tabCount } == 3 })
    }

    @Test
    fun anItemOpensItsPageOrItsRoute() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()

        // A page of the shop without a screen of its own opens in the in-app browser, marked as seen from the app.
        val news = openNews(runner)
        tapRow(runner, news, 0, "配送料金改定のお知らせ")
        assertTrue(runner.runUntil(5000) { runner.top is WebViewCommonActivity })
        val page = runner.top!!.findViewById<WebView>(R.id.web_view)
        assertEquals(app.getString(R.string.grl_base_url) + "html/shipping/?AmplitudeView=App", shadowOf(page).lastLoadedUrl)
        (runner.top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        assertTrue(runner.runUntil(5000) { runner.top === news })

        // A route opens its screen with the route's parameters.
        tapRow(runner, news, 0, "夏のスタイリング特集を公開しました")
        assertTrue(runner.runUntil(5000) { runner.top is ContentDetailActivity })
        assertEquals("1001", runner.top!!.intent.getBundleExtra(NautilusScreenActivity.EXTRA_PARAMETERS)!!.getString("content_id"))
        (runner.top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        runner.runUntil(5000) { runner.top === news }

        // A content opens the platform's content screen.
        tapRow(runner, news, 2, "お気に入りショップの新作入荷")
        assertTrue(runner.runUntil(5000) { runner.top is ContentDetailActivity })
        assertEquals(3001, runner.top!!.intent.getIntExtra(ContentDetailActivity.EXTRA_CONTENT_ID, -1))
        (runner.top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        runner.runUntil(5000) { runner.top === news }

        // A route to the redirect service with a key it does not know ends in the page's error dialog, which offers
        // to ask again; asking again gets the same answer, and "no" leaves the empty page.
        tapRow(runner, news, 0, "アプリの便利な使い方")
        assertTrue(runner.runUntil(5000) { runner.top is WebViewMaActivity })
        val error = app.getString(R.string.grl_ma_get_direct_url_error_msg)
        assertTrue(runner.runUntil(10000) { runner.visibleTexts().contains(error) })
        assertTrue(runner.clickDialogButton(app.getString(R.string.grl_btn_reload_label)))
        assertTrue(runner.runUntil(10000) { runner.visibleTexts().contains(error) })
        assertTrue(runner.clickDialogButton(app.getString(R.string.grl_btn_no)))
        assertFalse(runner.visibleTexts().contains(error))
        assertEquals(null, shadowOf(runner.top!!.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun aTabRouteOpensItsTabOnTheMainScreen() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity

        val news = openNews(runner)
        tapRow(runner, news, 0, "お気に入り商品が再入荷しました")
        assertTrue(runner.describe(), runner.runUntil(10000) { runner.top === main && news.isDestroyed })
        assertEquals(2, main.findViewById<ViewPager2>(R.id.home_main_view_pager).currentItem)
    }

    @Test
    fun anInboxMessageOpensItsLinkInTheAppOrInTheBrowser() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val site = app.getString(R.string.grl_base_url)

        // Which links the news hands to the app's own screens: the shop's top and its lists, items, cart, login and
        // my-page sections; not its other pages, nor another site.
        var news = openNews(runner)
        mapOf(
            site to true, site.removeSuffix("/") to true, site + "disp/itemlist/?sort=new" to true, site + "item/A1001/" to true,
            site + "login/" to true, site + "member-service/point/" to true, site + "html/shipping/" to false,
            "https://www.example.com/disp/itemlist/" to false
        ).forEach { (url, native) -> assertEquals(url, native, news.canOpenNativeView(url)) }

        // A web message to a page without a screen of its own goes to the browser; the news stays.
        tapRow(runner, news, 1, "ご利用ガイドを更新しました")
        assertEquals(Intent.ACTION_VIEW, runner.external.last().action)
        assertEquals(site + "html/shopguide/", runner.external.last().dataString)
        assertTrue(runner.top === news)

        // A web message and a landing page of the shop's lists go back to the main screen with their link.
        for (title in listOf("サマーセール開催中", "新作サンダル特集")) {
            tapRow(runner, news, 1, title)
            assertTrue(title, runner.runUntil(10000) { runner.top is MainActivity && news.isDestroyed })
            news = openNews(runner)
        }

        // A message naming a screen of the app starts the app over from its splash.
        tapRow(runner, news, 1, "お気に入り商品が再入荷")
        assertTrue(runner.runUntil(5000) { runner.activities.any { it is SplashActivity } })

        // The messaging server holds each tapped message as clicked.
        var clicked: List<String>? = null
        MoEInboxHelper.getInstance().fetchAllMessagesAsync(app) { data ->
            clicked = data!!.inboxMessages.filter { it.isClicked }.map { it.textContent.title }
        }
        assertTrue(runner.runUntil(5000) { clicked != null })
        assertEquals(setOf("ご利用ガイドを更新しました", "サマーセール開催中", "新作サンダル特集", "お気に入り商品が再入荷"), clicked!!.toSet())
    }

    @Test
    fun theTabsKeepTheirOrderAndASourceWithNothingGetsNoTab() {
        AppTestSupport.serverOptions()
        // No message in the inbox; the oldest common content is pinned up to the first sort number and has no event date.
        AppTestSupport.serverData { data ->
            data.getAsJsonObject("moengage").add("inbox", JsonArray())
            objects(data.getAsJsonObject("platform").getAsJsonArray("contents"))
                .first { it.text("title") == "送料無料キャンペーン" }.apply {
                    addProperty("sort_number", 1)
                    remove("event_start_date_time")
                }
        }
        val runner = AppTestSupport.startToMain()
        val news = openNews(runner)

        assertEquals(listOf("お知らせ", "ニュース"), tabTitles(news))
        // Common contents by sort number, the newer first within one number, then the private and the shop ones.
        assertEquals(listOf("夏のスタイリング特集", "送料無料キャンペーン", "サマーセール 最大50%OFF",
            "アプリ会員様限定 10%OFFクーポン", "お気に入りショップの新作入荷"), showTab(runner, news, 1))
    }

    @Test
    fun showingTheTabsMarksTheirItemsRead() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        var checked = 0
        val listener = object : HomeListener {
            override fun setBadge() {
                checked++
            }
        }
        fun check(): List<Boolean> {
            val before = checked
            HomeProvider(app).bindProviders(listener)
            assertTrue(runner.runUntil(10000) { checked > before })
            return listOf(CustomUtility.getHasNewNotification(), CustomUtility.getHasNewInbox(), CustomUtility.getHasNewContent())
        }
        assertEquals(listOf(true, true, true), check())

        val news = openNews(runner)
        (0..2).forEach { selectTab(runner, news, it) }
        news.onBackPressedDispatcher.onBackPressed()
        assertEquals(listOf(false, false, false), check())

        // A notification sent after the list was seen is new again; the rest stay read.
        val sent = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.JAPAN).format(Date(System.currentTimeMillis() + 60000))
        AppTestSupport.serverData { data -> data.getAsJsonObject("platform").getAsJsonArray("notifications").add(JsonObject().apply {
            addProperty("push_id", 107)
            addProperty("push_id_type", 1)
            addProperty("title", "タイムセール開始")
            addProperty("body", "本日20時からタイムセールを開催します。")
            add("image_url", com.google.gson.JsonNull.INSTANCE)
            addProperty("send_date", sent)
            addProperty("transition_parameter", "${'$'}{site}disp/ranking/")
        }) }
        // (The main screen's own check on resume may answer from before the change: the next check is the server's.)
        var flags = check()
        if (!flags[0]) flags = check()
        assertEquals(listOf(true, false, false), flags)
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
