package com.seldedex.ma2.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.seldedex.ma2.R
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.core.view.NautilusScreenActivity
import com.seldedex.ma2.custom.view.home.HomeFragment
import com.seldedex.ma2.custom.view.home.ranking.RankingFragment
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import com.seldedex.ma2.shop.view.ShopDetailActivity
import com.seldedex.ma2.utils.UniversalLinkUtils
import com.seldedex.ma2.view.TopFragment
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
 * Links as the system and the attribution SDK hand them to the app: a universal link of the shop opens its
 * native screen (or the common web view), a OneLink opens once the SDK resolves it (a deep link, or a deferred one in
 * the conversion data of a new install), a URL-scheme link becomes the route its host and path name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class LinkRoutingTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun shopLinksOpenTheirNativeScreenOrTheWebView() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.start(AppTestSupport.linkIntent("https://localhost/disp/ranking/001001004001/"))
        assertTrue(runner.runUntil(30000) { homeScreen(runner) is RankingFragment })
        assertNull("the launch link is routed once", UniversalLinkUtils.appLaunchUrl)

        // A second link while the app runs; a page of the shop without a screen of its own opens in the web view.
        runner.start(AppTestSupport.linkIntent("https://localhost/html/guide/"))
        assertTrue(runner.runUntil(20000) { runner.top is WebViewCommonActivity })
        assertEquals("https://localhost/html/guide/", loadedUrl(runner.top!!))
    }

    @Test
    fun aShopLinkWhileTheAppRunsOpensOnTheNewMainScreen() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val first = runner.top as MainActivity
        runner.runUntilQuiet(1500, 15000)

        // The splash screen starts Main with CLEAR_TOP: the old one goes without taking the link.
        runner.start(AppTestSupport.linkIntent("https://localhost/favorite/itemlist/"))
        assertTrue(runner.runUntil(20000) {
            val main = runner.top as? MainActivity
            main != null && main !== first && main.findViewById<ViewPager2>(R.id.home_main_view_pager).currentItem == 2
        })
        assertTrue(first.isDestroyed)
    }

    @Test
    fun aOneLinkOpensItsScreenOnceTheSdkResolvesIt() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain(AppTestSupport.linkIntent("https://onelink.localhost/Xk9q"))
        // The splash screen leaves OneLinks to the SDK.
        assertTrue(runner.activities.none { it is ProductDetailActivity || it is WebViewCommonActivity })
        val sdkListener = heldBy(AppsFlyerLib.getInstance(), DeepLinkListener::class.java, "com.appsflyer").single()

        sdkListener.onDeepLinking(DeepLinkResult(null, null))
        runner.runFor(300)
        assertTrue("nothing found, nothing opened", runner.top is MainActivity)

        // DeepLink's factory from the click event's JSON (the SDK's own name for it is obfuscated).
        val found = DeepLink.AFInAppEventType(JSONObject().put("deep_link_value", "disp/item/ST1002/"))
        sdkListener.onDeepLinking(DeepLinkResult(found, null))
        assertTrue(runner.runUntil(20000) { runner.top is ProductDetailActivity })
        assertEquals("ST1002", ProductDetailActivity.goodsStkNo)
        assertTrue(ProductDetailActivity.isHinban)
    }

    @Test
    fun theConversionDataOfANewInstallCarriesItsDeferredLink() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val conversion = heldBy(AppsFlyerLib.getInstance(), AppsFlyerConversionListener::class.java, "com.appsflyer")
            .single()

        conversion.onConversionDataSuccess(mapOf("af_status" to "Organic", "deep_link_value" to "disp/item/ST1003/"))
        runner.runFor(300)
        assertTrue("an organic install has no link", runner.top is MainActivity)

        conversion.onConversionDataSuccess(mapOf("af_status" to "Non-organic", "deep_link_value" to "disp/item/ST1003/"))
        assertTrue(runner.runUntil(20000) { runner.top is ProductDetailActivity })
        assertEquals("ST1003", ProductDetailActivity.goodsStkNo)
    }

    @Test
    fun urlSchemeLinksNavigateToTheRouteOfTheirHostAndPath() {
        AppTestSupport.serverOptions()
        val scheme = app.getString(R.string.ma2_app_url_scheme_name)
        val runner = AppTestSupport.start(AppTestSupport.linkIntent("$scheme://content/1001"))
        assertTrue(runner.runUntil(30000) { runner.top is ContentDetailActivity })
        assertEquals("1001", parameters(runner.top!!).getString("content_id"))
        assertTrue(runner.activities.any { it is MainActivity })

        runner.start(AppTestSupport.linkIntent("$scheme://shop_detail/7"))
        assertTrue(runner.runUntil(20000) { runner.top is ShopDetailActivity })
        assertEquals("7", parameters(runner.top!!).getString("shop_id"))

        // A tab's route chooses that tab on the main screen.
        runner.start(AppTestSupport.linkIntent("$scheme://tab_screen_favorite"))
        assertTrue(runner.runUntil(20000) {
            (runner.top as? MainActivity)?.findViewById<ViewPager2>(R.id.home_main_view_pager)?.currentItem == 2
        })

        // A path no route takes leaves the user on the main screen.
        runner.start(AppTestSupport.linkIntent("$scheme://no_such_screen/1"))
        runner.runUntilQuiet(1500, 15000)
        assertTrue(runner.top is MainActivity)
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

        /** The screen shown inside the home tab (the last child of HomeFragment), or null. */
        fun homeScreen(runner: AppRunner): Fragment? {
            val main = runner.activities.lastOrNull { it is MainActivity } as? MainActivity ?: return null
            if (main.findViewById<ViewPager2>(R.id.home_main_view_pager)?.currentItem != 0) return null
            val top = main.supportFragmentManager.fragments.firstOrNull { it is TopFragment } ?: return null
            val home = top.childFragmentManager.fragments.firstOrNull { it is HomeFragment } ?: return null
            return home.childFragmentManager.fragments.lastOrNull()
        }

        /** The URL the first web view of [activity] was given. */
        fun loadedUrl(activity: Activity): String? {
            fun find(view: View): WebView? = view as? WebView
                ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            return find(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl }
        }

        /** The route parameters a platform screen was opened with. */
        fun parameters(activity: Activity) = activity.intent.getBundleExtra(NautilusScreenActivity.EXTRA_PARAMETERS)!!
    }
}
