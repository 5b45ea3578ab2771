package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import android.webkit.WebView
import bz.grail.common.GrlSharedInfoManager
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppRunner
import com.seldedex.ma2.app.AppTestSupport
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.view.productDetail.ProductPages.view
import com.seldedex.ma2.custom.view.shoppingCart.DialogShoppingMiniCart
import com.seldedex.ma2.custom.view.shoppingCart.ShoppingCartFragment
import java.security.MessageDigest
import jp.co.daldeto.unisizesdk.UnisizeBanner
import jp.co.daldeto.unisizesdk.UnisizeEnquete
import jp.co.daldeto.unisizesdk.UnisizeEnqueteFragment
import jp.co.daldeto.unisizesdk.UnisizeError
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The size SDK's banner on the size tab, set up with the product's and the member's parameters; the
 * questionnaire it opens; the help dialog; the beid the banner reports, which the cart web page later gets as a
 * cookie. A web view under Robolectric loads nothing, so the tests check what the app and the SDK hand to it and
 * answer through the SDK's JavaScript bridge as the vendor's page would. No test lets the SDK post an error log (to
 * the vendor's host): the error the page handles is checked for what it would send.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class SizeRecommendTest {
    private val hanako = "e7c1a93f0b2d"

    private fun sha256(s: String) =
        MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun param(banner: UnisizeBanner): UnisizeBanner.UnisizeParam =
        UnisizeBanner::class.java.getDeclaredField("unisizeParam").apply { isAccessible = true }.get(banner) as UnisizeBanner.UnisizeParam

    private fun bridge(banner: UnisizeBanner) = shadowOf(banner).getJavascriptInterface("Android") as UnisizeBanner.WebAppInterface

    private fun sizeTab(runner: AppRunner, code: String): Pair<ProductDetailFragment, UnisizeBanner> {
        val page = ProductPages.open(runner, code)
        runner.tap(page.view(R.id.ll_tab_product_size))
        return page to page.view(R.id.exWebView)
    }

    @Test
    fun theBannerIsSetUpForTheProductAndMemberAndItsQuestionnaireOpensAndCloses() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        ProductPages.login(runner, "hanako@example.com", "hanako1234")
        val (page, banner) = sizeTab(runner, "ST1001")
        assertEquals(View.VISIBLE, banner.visibility)
        assertTrue(banner.isShown)

        val sent = param(banner)
        assertEquals(UnisizeBanner.BannerType.EX, sent.bannerType)
        assertEquals(listOf(UnisizeBanner.BannerType.EX), sent.bannerMode)
        assertEquals("ST1001", sent.itm)
        assertEquals(page.getString(R.string.grl_unisize_cid), sent.cid)
        assertEquals(sha256(hanako), sent.cuid)
        val url = shadowOf(banner).lastLoadedUrl
        assertTrue(url, url.startsWith("https://v3.cl.sizing.vendor.example/sdk-html/android/unisize_banner__android.html?v="))

        // The page has loaded: the SDK hands the parameters to its script.
        shadowOf(banner).webViewClient.onPageFinished(banner, url)
        val script = shadowOf(banner).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("set_unisize_tag_param('") && script.contains("\"cuid\":\"${sha256(hanako)}\""))

        // The banner is tapped: the questionnaire opens over the product page in its own web view.
        val activity = runner.top as ProductDetailActivity
        bridge(banner).unisizeBannerClickedHandler("")
        runner.runFor(300)
        val enquete = activity.supportFragmentManager.findFragmentByTag("unisizeEnqueteFragment") as UnisizeEnqueteFragment
        val enqueteView = ProductPages.views(enquete.requireView()) { it is UnisizeEnquete }.single() as UnisizeEnquete
        assertTrue(shadowOf(enqueteView).lastLoadedUrl.startsWith("https://v3.cl.sizing.vendor.example/sdk-html/android/unisize_enquete_android.html?v="))

        // "Continue shopping" in the questionnaire: the banner is told, and the questionnaire closes.
        val action = """{"type":"uns_action","action":"continue purchase"}"""
        (shadowOf(enqueteView).getJavascriptInterface("Android") as UnisizeEnquete.WebAppInterface).unisizePostMessageHandler(action)
        runner.runFor(300)
        assertTrue(shadowOf(banner).lastEvaluatedJavascript.contains("window.postMessage($action)"))
        assertNull(activity.supportFragmentManager.findFragmentByTag("unisizeEnqueteFragment"))

        // The help link opens the size-fitting description, which closes again.
        runner.tap(page.view(R.id.txt_size_fitting_guide))
        val help = ProductPages.dialog(runner, { page.childFragmentManager }, DialogDescriptionSizeFitting::class.java)
        runner.tap(help.requireDialog().findViewById(R.id.btn_close_dialog))
        assertTrue(help.dialog?.isShowing != true)
    }

    @Test
    fun theBeidTheBannerReportsIsSentAsACookieOfTheCartPage() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        ProductPages.login(runner, "hanako@example.com", "hanako1234")
        val (page, banner) = sizeTab(runner, "ST1011")
        bridge(banner).unisizeBeidChangedHandler("""{"beid":"beid-4711","recommendedItems":"[\"ST1011-40\"]","type":""}""")
        assertEquals("beid-4711", GrlSharedInfoManager.getUnisizeBeid())

        // From the page's mini cart to the cart page of the main screen.
        runner.tap(page.view(R.id.btn_cart_container))
        val miniCart = ProductPages.dialog(runner, { page.parentFragmentManager }, DialogShoppingMiniCart::class.java)
        runner.tap(miniCart.requireDialog().findViewById(R.id.btn_see_shopping_cart))
        assertTrue(runner.runUntil(10000) { runner.top is MainActivity })
        val main = runner.top as MainActivity
        assertTrue(runner.runUntil(10000) {
            main.supportFragmentManager.fragments.filterIsInstance<ShoppingCartFragment>().any { it.isResumed }
        })
        val cartPage = main.supportFragmentManager.fragments.filterIsInstance<ShoppingCartFragment>().first { it.isResumed }
        val web = cartPage.view<WebView>(R.id.web_view)
        assertTrue(runner.runUntil(5000) { shadowOf(web).lastLoadedUrl != null })
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        val script = shadowOf(web).lastEvaluatedJavascript
        assertTrue(script, script.contains("document.cookie = \"_unisize_beid=beid-4711; path=/;"))
        assertTrue(script.contains("'_unisize_recommended_items', '[\"ST1011-40\"]'"))
    }

    @Test
    fun theBannerTakesTheHeightItReportsAndGivesWayForAnItemItDoesNotSupportOrAFailure() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        var (page, banner) = sizeTab(runner, "ST1003")
        // 90 dp reported at 2x: 180 px, plus the page's 4 dp margin.
        bridge(banner).exBannerSize("""{"width":320,"height":90}""")
        runner.runFor(100)
        assertEquals(188, banner.layoutParams.height)

        bridge(banner).unisizeUnsupported()
        runner.runFor(100)
        assertEquals(0, banner.layoutParams.height)
        assertEquals(View.GONE, page.view<View>(R.id.txt_size_fitting_guide).visibility)
        runner.top!!.finish()
        runner.settleOnce()

        // A failure the SDK reports (here the page script's ERROR, which comes JSON-quoted; its log is not posted)
        // collapses the banner but leaves the guide; what the SDK would log for it names the product and the client.
        val opened = sizeTab(runner, "ST1019")
        page = opened.first
        banner = opened.second
        bridge(banner).exBannerSize("""{"width":320,"height":60}""")
        runner.runFor(100)
        val error = UnisizeError(UnisizeError.ErrorCode.UNISIZE_BANNER_WEB_VIEW_RECEIVED_ERROR, clientId = param(banner).cid, itemId = param(banner).itm, viewType = "")
        param(banner).sendErrorLog = false
        shadowOf(banner).webViewClient.onPageFinished(banner, shadowOf(banner).lastLoadedUrl)
        shadowOf(banner).lastEvaluatedJavascriptCallback.onReceiveValue("\"ERROR\"")
        runner.runFor(100)
        assertEquals(0, banner.layoutParams.height)
        assertEquals(View.VISIBLE, page.view<View>(R.id.txt_size_fitting_guide).visibility)
        val log = error.getJson()
        assertEquals(101, log.getInt("errorCode"))
        assertEquals("101", error.errCode())
        assertEquals(error.errMessage(), log.getString("message"))
        assertEquals("ST1019", log.getString("itemId"))
        assertEquals(page.getString(R.string.grl_unisize_cid), log.getString("clientId"))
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
