/*
 * Opens two product pages whose products have videos and checks that each page's video pager hands
 * its player the stub server's mp4 URL for that product. Tapping zoom then shows a full-screen
 * player with the same URL; two mute taps take the volume to zero and back; close hides that
 * player. A product without videos ends the test with its video section gone. The companion starts
 * the server once for the class; the test sets the server's options, and the @After method settles
 * the app after it.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import androidx.media3.ui.PlayerView
import androidx.viewpager2.widget.ViewPager2
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppTestSupport
import com.seldedex.ma2.custom.view.productDetail.ProductPages.view
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The product's videos in the page's video pager, with zoom, mute and close. The stub serves no video file,
 * so the tests check the media items the players are given; a product without videos shows no video section.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProductVideoTest {

    /**
     * Gives null when the view has no player or no current item, so the URL comparisons fail as a
     * mismatch instead of throwing.
     */
    private fun PlayerView.uri() = player?.currentMediaItem?.localConfiguration?.uri?.toString()

    @Test
    fun aProductsVideoPlaysInThePagerAndZoomsMutesAndCloses() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        // Each pair holds a product code and the video file name the stub server serves for it;
        // the expected URL below is built from that name.
        for ((code, video) in listOf("ST1011" to "vd0001", "ST1015" to "vd0002")) {
            val page = ProductPages.open(runner, code)
            val pager = page.view<ViewPager2>(R.id.rv_visumo_video)
            // The pager must hold exactly one page and the section must be on screen; runUntil
            // returns false if the time runs out, which fails the test.
            assertTrue(runner.runUntil(5000) { pager.adapter!!.itemCount == 1 && page.view<View>(R.id.ll_visumo_video).isShown })
            runner.runFor(200)
            // single() fails if the pager's page holds no player view or more than one.
            val pageView = ProductPages.views(pager) { it.id == R.id.player_visumo_video }.single() as PlayerView
            val url = "http://localhost:${AppTestSupport.port}/videos/$video.mp4"
            assertEquals(url, pageView.uri())

            // Zoom: the full-screen player takes the same video; mute and unmute; close hands back to the page.
            runner.tap(ProductPages.views(pageView) { it.id == R.id.exo_zoom }.single())
            val zoom = page.view<PlayerView>(R.id.player_visumo_video_zoom)
            assertEquals(View.VISIBLE, zoom.visibility)
            assertEquals(url, zoom.uri())
            // The volume before muting is kept, so the second tap is checked against it rather
            // than against an assumed full volume.
            val volume = zoom.player!!.volume
            runner.tap(page.requireActivity().findViewById(R.id.exo_mute_zoom))
            assertEquals(0f, zoom.player!!.volume)
            runner.tap(page.requireActivity().findViewById(R.id.exo_mute_zoom))
            assertEquals(volume, zoom.player!!.volume)
            runner.tap(page.requireActivity().findViewById(R.id.btn_close_video))
            assertEquals(View.GONE, zoom.visibility)
            // Finishing the product activity and settling returns to the main screen, so the next
            // loop pass or the final product opens from there.
            runner.top!!.finish()
            runner.settleOnce()
        }

        val page = ProductPages.open(runner, "ST1001")
        // No condition can signal that the section stays hidden, so the test runs a fixed time
        // before checking.
        runner.runFor(1000)
        assertEquals(View.GONE, page.view<View>(R.id.ll_visumo_video).visibility)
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
