package com.seldedex.ma2.custom.view.mypage

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import bz.grail.common.GrlSharedInfoManager
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppRunner
import com.seldedex.ma2.app.AppTestSupport
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.view.favorite.FavoriteViewModel
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * My page (the login form when logged out, the my-page web page when logged in) and the restock and
 * price-down lists it opens, on hanako's favourites of the stub server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyPageJobsTest {
    private lateinit var runner: AppRunner
    private val main get() = runner.activities.first { it is MainActivity } as MainActivity

    private fun myPageWebView() = runner.webViews().first { shadowOf(it).lastLoadedUrl == main.getString(R.string.grl_my_page) }

    @Test
    fun myPageShowsTheLoginFormLoggedOutAndTheMyPageWebPageLoggedIn() {
        AppTestSupport.serverOptions()
        runner = AppTestSupport.startToMain()
        main.chooseTabBottomNavigation(MainActivity.TAB_MY_PAGE)
        runner.await(10000, "the login form") { main.findViewById<View>(R.id.grl_login_button_login)?.isShown == true }
        assertTrue(runner.webViews().isEmpty())

        runner.logIn("hanako@example.com", "hanako1234")
        val myPage = main.getString(R.string.grl_my_page)
        runner.await(15000, "my page") { runner.webViews().any { shadowOf(it).lastLoadedUrl == myPage } }
        assertEquals(null, main.findViewById<View>(R.id.grl_login_button_login)?.takeIf { it.isShown })
        val cookies = CookieManager.getInstance().getCookie(myPage)
        assertTrue(cookies, cookies.contains("V3_MEM_002=" + GrlSharedInfoManager.getAuthToken()))

        // A page of another site opens in the app's common web view.
        assertTrue(runner.navigate(myPageWebView(), "https://help.example.org/guide/"))
        runner.await(5000, "the common web view") { runner.top is WebViewCommonActivity }

        // Back there, then on the home tab: back leaves the app (my page, kept by the pager, takes it only when shown).
        (runner.top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        runner.await(5000, "the main screen") { runner.top === main }
        main.chooseTabBottomNavigation(MainActivity.nav_graph.dest.tab1)
        main.onBackPressedDispatcher.onBackPressed()
        runner.settleOnce()
        assertEquals(emptyList<Activity>(), runner.activities)
    }

    @Test
    fun theRestockAndPriceDownLinksOfMyPageListTheMatchingFavorites() {
        AppTestSupport.serverOptions()
        runner = AppTestSupport.startLoggedIn("hanako@example.com", "hanako1234")
        fun list(): Pair<String, List<Int>>? {
            val fragment = runner.fragment("RestockFragment") as? ProductRestockFragment ?: return null
            val view = fragment.view ?: return null
            val items = ViewModelProvider(fragment)[FavoriteViewModel::class.java]
            if (items.loading.value) return null
            return view.findViewById<TextView>(R.id.tv_title).text.toString() to items.listFavoriteProduct.value.map { it.goodsNo.toInt() }
        }

        // In stock again (○ or △): every favourite but the sold-out knit, newest first.
        assertTrue(runner.navigate(myPageWebView(), main.getString(R.string.grl_url_product_stock)))
        runner.await(10000, "the restock list") { list()?.second?.isNotEmpty() == true }
        assertEquals("再入荷中の商品" to listOf(101101, 101622, 102201, 100112), list())

        (runner.top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        runner.await(5000, "my page again") { runner.fragment("RestockFragment") == null && runner.webViews().isNotEmpty() }

        // Cheaper now than when they were added: the knit (¥3,490 → ¥2,790) and the trousers (¥2,990 → ¥1,990).
        assertTrue(runner.navigate(myPageWebView(), main.getString(R.string.grl_url_price_reduction)))
        runner.await(10000, "the price-down list") { list()?.second?.isNotEmpty() == true }
        assertEquals("値下げ中の商品" to listOf(100602, 101622), list())

        // Recreated by the system (a configuration change), the screen shows the same list.
        runner.recreateTop()
        runner.await(10000, "the price-down list again") { list()?.second?.isNotEmpty() == true }
        assertEquals("値下げ中の商品" to listOf(100602, 101622), list())
    }

    @Test
    @Config(shadows = [WebViewFileChooserResult::class])
    fun myPageDownloadsAFileWithTheMembersCookiesAndHandsAChosenFileToThePage() {
        AppTestSupport.serverOptions()
        runner = AppTestSupport.startLoggedIn("hanako@example.com", "hanako1234")
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        File(downloads, "orders.csv").delete()

        // The order-history CSV link: the app downloads it itself, with the member's cookies, into Downloads.
        val export = main.getString(R.string.grl_base_url) + "member-service/order-history/export/?fileType=csv&fileName=orders.csv"
        assertTrue(runner.navigate(myPageWebView(), export))
        runner.await(10000, "the download") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("ファイルは正常にダウンロードされました。", ShadowToast.getTextOfLatestToast())
        val csv = File(downloads, "orders.csv").readLines()
        assertEquals("orderNo,date,sku,size,count,price", csv.first())
        assertTrue(csv.toString(), csv.size > 2)

        // A file input of the page: the system's chooser is asked for an image, and the chosen file goes to the page.
        var chosen: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() =
                Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
        }
        assertTrue(shadowOf(myPageWebView()).webChromeClient!!.onShowFileChooser(myPageWebView(), { chosen = it }, params))
        runner.settleOnce()
        val chooser = runner.external.last()
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.action)
        val photo = Uri.parse("content://media/external/images/media/42")
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(photo))
        assertEquals(listOf(photo), chosen?.toList())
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

/** Stands in for the WebView engine's reading of a file chooser's result (no WebView provider here): the chosen Uri. */
@Implements(WebChromeClient.FileChooserParams::class)
class WebViewFileChooserResult {
    companion object {
        @JvmStatic
        @Implementation
        fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? =
            data?.data?.takeIf { resultCode == Activity.RESULT_OK }?.let { arrayOf(it) }
    }
}
