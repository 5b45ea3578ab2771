/*
 * Checks analytics on two levels. One is a real tab selection on the started main screen, read
 * back from the plug-ins' log lines through ShadowLog, from the MoEngage SDK state and from the
 * maps the AppsFlyer SDK holds. The other calls single plug-ins, or builds single events, directly
 * with made-up payloads. AppsFlyer maps are polled with runUntil, while MoEngage state is read
 * right after the call. The event-building test starts nothing; the others call serverOptions and
 * startToMain first, except the last, which only prepares AppSettings.
 */
package com.seldedex.ma2.custom.plugin

import android.net.Uri
import com.appsflyer.AppsFlyerLib
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.moengage.core.internal.MoESdkState
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.app.AppTestSupport
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.heldBy
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.service.MoEngageUtility
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog

/**
 * An event a screen sends reaches every plug-in MAApplication adds (Amplitude, Firebase, MoEngage, AppsFlyer)
 * with its properties; the rules of the app's own plug-ins and of the events CustomAnalyticsEvent builds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class AnalyticsPluginsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The event maps the AppsFlyer SDK holds to send that carry [key] = [value]. */
    private fun appsFlyerQueued(key: String, value: Any?): List<Map<*, *>> =
        heldBy(AppsFlyerLib.getInstance(), Map::class.java, "com.appsflyer") { it.containsKey(key) && it[key] == value }

    /**
     * Calls buildEventProperties with every argument null, so only what the event object itself
     * carries goes into eventProperties; apply returns the same event, whose map is then read.
     */
    private fun built(event: NautilusAnalyticsEvent): Map<String, Any?> =
        event.apply { buildEventProperties(null, null, null, null, null, null) }.eventProperties

    @Test
    fun aTabTapReachesEveryPluginWithItsProperties() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val navigation = runner.top!!.findViewById<BottomNavigationView>(R.id.home_navigation)
        val category = navigation.menu.findItem(MainActivity.nav_graph.dest.tab2).title.toString()
        // Clears the log so only lines written after the selection are seen; single() below would
        // fail if an earlier matching line were left.
        ShadowLog.clear()

        // Setting selectedItemId runs the same selection listener a user tap does; 500 ms of
        // running gives the plug-ins time to handle the event.
        navigation.selectedItemId = MainActivity.nav_graph.dest.tab2
        runner.runFor(500)

        for (plugin in listOf("AmplitudePlugin", "AnalyticsFirebasePlugin")) {
            // Each plug-in logs under its class name as tag; startsWith keeps only this event's
            // lines.
            val sent = ShadowLog.getLogsForTag(plugin).map { it.msg }.filter { it.startsWith("event APP_Tap navigation button") }
            // The plug-in name is the assertion message, so a failure names the plug-in that lost
            // the property; the expected value is the tab's menu title, read before the selection.
            assertTrue(plugin, sent.single().contains("ナビゲーション名=$category"))
        }
        val moEngage = MoESdkState.trackedEvents.last { it.name == "APP_Tap navigation button" }
        assertEquals(category, moEngage.attributes["ナビゲーション名"])
        // A native event carries the channel type APP; the page bridge test expects a different
        // value for events sent from a web page.
        assertEquals("APP", moEngage.attributes["チャネルタイプ"])
        assertTrue(runner.runUntil(5000) { appsFlyerQueued("ナビゲーション名", category).isNotEmpty() })
    }

    @Test
    fun appsFlyerGetsTheRevenueOfACompletedOrderOnly() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        // Built directly, so only this plug-in's sendEvent runs, not the whole chain the app sets
        // up.
        val plugin = AppsFlyerAnalyticePlugin("AppsFlyer", app)

        val order = NautilusAnalyticsEventPayload("Complete order", mapOf("注文番号" to "O-1001", "合計注文金額" to 5980))
        // sendEvent returns what the next plug-in receives; assertSame proves it is the very
        // object passed in, not a copy.
        assertSame("the next plug-in gets the payload as it was", order, plugin.sendEvent(order))
        assertTrue(runner.runUntil(5000) { appsFlyerQueued("注文番号", "O-1001").isNotEmpty() })
        val sent = appsFlyerQueued("注文番号", "O-1001").first()
        // A Complete order event gains af_currency JPY and af_revenue equal to 合計注文金額, 5980 here,
        // and keeps the original key too.
        assertEquals("JPY", sent["af_currency"])
        assertEquals(5980, sent["af_revenue"])
        assertEquals(5980, sent["合計注文金額"])

        // Same keys under another event name add no revenue or currency keys, so here only the
        // event name decides.
        plugin.sendEvent(NautilusAnalyticsEventPayload("Add Cart", mapOf("注文番号" to "C-1", "合計注文金額" to 2990)))
        assertTrue(runner.runUntil(5000) { appsFlyerQueued("注文番号", "C-1").isNotEmpty() })
        val other = appsFlyerQueued("注文番号", "C-1").first()
        assertFalse(other.containsKey("af_revenue") || other.containsKey("af_currency"))

        // A page's own af_currency is written after the app's.
        plugin.sendEvent(NautilusAnalyticsEventPayload("Complete order", mapOf("注文番号" to "O-1002", "合計注文金額" to 100, "af_currency" to "USD")))
        assertTrue(runner.runUntil(5000) { appsFlyerQueued("注文番号", "O-1002").isNotEmpty() })
        // USD, not JPY, is what the map holds, so the payload's own value is the one that stays.
        assertEquals("USD", appsFlyerQueued("注文番号", "O-1002").first()["af_currency"])
    }

    @Test
    fun moEngageGetsTheUserAndOnlyTheUserPropertiesThatHaveAValue() {
        AppTestSupport.serverOptions()
        AppTestSupport.startToMain()
        val plugin = MoEngageAnalyticsPlugin("MoEngage", app)

        plugin.setUserProperty("会員ランク", "シルバー")
        plugin.setUserProperty("誕生月", null)
        // sendUserProperty sends what the setUserProperty calls collected; the null value is left
        // out, so 誕生月 is absent rather than stored as null.
        plugin.sendUserProperty()
        assertEquals("シルバー", MoESdkState.userAttributes["会員ランク"])
        assertFalse(MoESdkState.userAttributes.containsKey("誕生月"))

        plugin.setUserId("M000123")
        assertEquals("M000123", MoESdkState.uniqueId)
        // removeUserId clears the unique id the SDK keeps, back to null.
        plugin.removeUserId()
        assertNull(MoESdkState.uniqueId)

        // Unlike user properties, an event's null values are passed on: the attribute map keeps
        // カテゴリ with a null value.
        plugin.sendEvent(NautilusAnalyticsEventPayload("APP_Tap search bar", mapOf("ページタイトル" to "ホーム", "カテゴリ" to null)))
        val event = MoESdkState.trackedEvents.last()
        assertEquals("APP_Tap search bar", event.name)
        assertEquals(mapOf("ページタイトル" to "ホーム", "カテゴリ" to null), event.attributes)
    }

    @Test
    fun theEventsBuildTheirPropertiesByTheirRules() {
        // Arguments are positional; going by the asserts, the fourth is the tag list and the last
        // is the category path.
        val recommend = built(CustomAnalyticsEvent.TabRecommendItem(
            "ケーブル編みニットベスト", "ST1005", 3990, listOf("ニット", "秋冬"), "ホーム", "おすすめ", "トップス|ニット|ベスト"
        ))
        // Tags are joined with " / ", and the category is the first segment of the "|" path, e.g.
        // トップス|ニット|ベスト gives トップス.
        assertEquals("ニット / 秋冬", recommend["商品タグ"])
        assertEquals("トップス", recommend["カテゴリ"])
        // An empty tag list gives the fixed text 無し, not an empty string.
        assertEquals("無し", built(CustomAnalyticsEvent.TabRecommendItem("a", "b", 1, emptyList(), "c", "d", "シューズ"))["商品タグ"])

        val filter = CustomAnalyticsEvent.SetTags(
            isReset = false, searchTags = arrayOf("リネン", "夏"), searchTagsCount = 2, color = arrayOf("ホワイト"),
            minPrice = 0, maxPrice = null, count = null
        )
        // isReset picks the event name: false gives the Set Tags name, true gives the Reset name
        // checked below.
        assertEquals("APP_Tap Filter by Set Tags", filter.eventName)
        val props = built(filter)
        assertEquals("リネン / 夏", props["検索タグ"])
        // A minPrice of 0 is kept as a value, while the parameters left null or unset keep their
        // keys out of the map entirely.
        assertEquals(0, props["価格帯From"])
        assertFalse("no upper bound, no key", props.containsKey("価格帯To") || props.containsKey("関連タグ") || props.containsKey("ファセットカウント"))
        val reset = CustomAnalyticsEvent.SetTags(isReset = true, searchTagsCount = 0, color = emptyArray(), minPrice = null, maxPrice = null, count = 12)
        assertEquals("APP_Tap Reset Set Tag Search", reset.eventName)
        // An empty colour array gives an empty string rather than a missing key, unlike the null
        // parameters above.
        assertEquals("", built(reset)["カラー"])
        assertEquals(12, built(reset)["ファセットカウント"])
    }

    @Test
    fun comingToTheForegroundReportsHowTheAppWasOpened() {
        AppTestSupport.serverOptions()
        // No app start in this test; AppSettings is prepared directly so launch parameters can be
        // saved and then read by MoEngageUtility.
        AppSettings.prepare(app)

        AppSettings.saveAppLaunchParamsFromPush("105", "1", "ポイント2倍", "content:1001")
        // The boolean argument becomes the アプリ起動 attribute, and the push parameters saved just
        // before are reported with the event.
        MoEngageUtility.sendMoveAppForegroundEvent(true)
        val push = MoESdkState.trackedEvents.last { it.name == "move app foreground" }.attributes
        assertEquals(true, push["アプリ起動"])
        assertEquals("105", push["移動経機となったPUSH ID"])
        assertEquals("content:1001", push["移動経機となったときの遷移先画面"])
        assertNull("a push has no launch URL", push["移動経機となったURL"])

        // A scheme launch saved afterwards replaces the push values: the next event carries the
        // full URI string as its URL and no push command.
        AppSettings.saveAppLaunchParamsFromScheme(Uri.parse("ma2app://content/1001"))
        MoEngageUtility.sendMoveAppForegroundEvent(false)
        val scheme = MoESdkState.trackedEvents.last { it.name == "move app foreground" }.attributes
        assertEquals(false, scheme["アプリ起動"])
        assertEquals("ma2app://content/1001", scheme["移動経機となったURL"])
        assertNull("a scheme launch has no push command", scheme["移動経機となったときの遷移先画面"])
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
