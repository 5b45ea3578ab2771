package com.seldedex.ma2.app

import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Jobs 45 and 49: a link the system hands to the app (URL scheme or https) is taken by the splash screen through
 * the manifest's filters and opens its screen once the main screen is up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class LinkLaunchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aUrlSchemeLinkNavigatesToItsRoute() {
        AppTestSupport.serverOptions()
        val scheme = app.getString(com.seldedex.ma2.R.string.ma2_app_url_scheme_name)
        val runner = AppTestSupport.start(AppTestSupport.linkIntent("$scheme://product_detail"))
        assertTrue(runner.runUntil(30000) { runner.top is ProductDetailActivity })
        assertTrue(runner.activities.any { it is MainActivity })
    }

    @Test
    fun anHttpsLinkOfTheShopOpensTheProductScreen() {
        AppTestSupport.serverOptions()
        val host = app.getString(com.seldedex.ma2.R.string.universal_link_host)
        val runner = AppTestSupport.start(AppTestSupport.linkIntent("https://$host/disp/item/A1001/"))
        assertTrue(runner.runUntil(30000) { runner.top is ProductDetailActivity })
        assertEquals("A1001", ProductDetailActivity.goodsStkNo)
        assertTrue(ProductDetailActivity.isHinban)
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
