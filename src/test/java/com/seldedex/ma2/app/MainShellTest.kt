/*
 * Starts the app to its main screen against the test server and drives the shell directly: it
 * selects bottom-navigation items, presses back through the dispatcher, posts an EventBus event,
 * sends the app to the background and back, and changes the server's answers mid-test with
 * serverOptions. After each action, settleOnce or a wait lets the app run before the pager index,
 * the selected item or the visible texts are read. The server starts once per class, and
 * AppTestSupport.settle runs after each test.
 */
package com.seldedex.ma2.app

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.eventBus.EventOpenFavorite
import com.seldedex.ma2.custom.view.productDetail.ProductPages
import org.greenrobot.eventbus.EventBus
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
 * Once the app is up: the main shell's tabs, back handling and routed events; the foreground version
 * re-check; the server-maintenance broadcast and its dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainShellTest {
    /**
     * Read on each use, so it is the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun tabsSwitchPagesAndBackReturnsHomeThenLeaves() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity
        val pager = main.findViewById<ViewPager2>(R.id.home_main_view_pager)
        val navigation = main.findViewById<BottomNavigationView>(R.id.home_navigation)

        // Setting selectedItemId to tab2 moves the pager to page 1.
        navigation.selectedItemId = MainActivity.nav_graph.dest.tab2
        runner.settleOnce()
        assertEquals(1, pager.currentItem)

        // On a page other than home, back returns to page 0 and reselects tab1 instead of leaving.
        main.onBackPressedDispatcher.onBackPressed()
        runner.settleOnce()
        assertEquals(0, pager.currentItem)
        assertEquals(MainActivity.nav_graph.dest.tab1, navigation.selectedItemId)

        // Back on home leaves the app (the other pages, kept alive by the pager, take no back press).
        main.onBackPressedDispatcher.onBackPressed()
        runner.settleOnce()
        assertTrue(main.isFinishing)
    }

    @Test
    fun theCartTabWithAnEmptyCartShowsTheEmptyPopupAndStays() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity
        // Gives the app a second to load the cart before the cart tab is chosen.
        runner.runFor(1000)
        val navigation = main.findViewById<BottomNavigationView>(R.id.home_navigation)

        navigation.selectedItemId = MainActivity.nav_graph.dest.tab4
        runner.settleOnce()
        // An empty cart keeps tab1 selected and shows the ll_mini_cart_empty view instead of
        // switching pages.
        assertEquals(MainActivity.nav_graph.dest.tab1, navigation.selectedItemId)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ll_mini_cart_empty).visibility)
    }

    @Test
    fun anOpenFavoriteEventSwitchesToTheFavoriteTab() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity

        // A sticky event is also delivered to subscribers that register later, so MainActivity
        // gets it whenever it subscribes.
        EventBus.getDefault().postSticky(EventOpenFavorite(true))
        runner.settleOnce()
        assertEquals(2, main.findViewById<ViewPager2>(R.id.home_main_view_pager).currentItem)
        assertEquals(MainActivity.TAB_FAVORITE, main.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId)
    }

    @Test
    fun comingBackToTheForegroundChecksTheVersionAgain() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        runner.runUntilQuiet(1500, 15000)

        // From here the server reports an available update; the check runs again when the app
        // returns to the foreground, and its question shows over the main screen.
        AppTestSupport.serverOptions("update" to "available")
        runner.sendToBackground()
        runner.bringToForeground()
        assertTrue(runner.runUntil(20000) { runner.visibleTexts().any { it.contains("アップデートしますか") } })
        assertTrue(runner.top is MainActivity)
    }

    @Test
    fun aMaintenanceAnswerOfTheShopApiShowsTheMaintenanceDialog() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity
        runner.runUntilQuiet(1500, 15000)

        // The shop API now answers with maintenance and this message; the cart reload is the call
        // that meets it.
        AppTestSupport.serverOptions("maintenance" to "ただいまメンテナンス中です")
        main.getDataCart()
        // The API client's interceptor broadcasts the 503; the receiver MainActivity registered hands it back to it.
        val title = app.getString(R.string.grl_maintain_dialog_title)
        assertTrue(runner.describe(), runner.runUntil(20000) { runner.visibleTexts().contains(title) })
        assertTrue(runner.visibleTexts().contains("ただいまメンテナンス中です"))

        // Closing the dialog ends every activity of the task.
        runner.tap(runner.dialogs().last().findViewById<TextView>(R.id.txt_ok))
        // The activity is finishing right after the tap, without further looping.
        assertTrue(main.isFinishing)
    }

    @Test
    fun theMaintenanceDialogOverAProductPageClosesEveryScreenOfTheApp() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        // ProductPages.open puts a product page above the main screen.
        val page = ProductPages.open(runner, "ST1003")

        AppTestSupport.serverOptions("maintenance" to "ただいまメンテナンス中です")
        // Adding the first size of the first variation makes a shop API call that meets the
        // maintenance answer.
        page.mViewModel.addToCart(page.mViewModel.listProductVariation.value[0].sizeVariations[0].goodsNo, 1)
        val title = app.getString(R.string.grl_maintain_dialog_title)
        runner.await(20000, "the maintenance dialog") { runner.visibleTexts().contains(title) }
        // Its OK finishes the product page and the screens under it (finishAffinity).
        runner.tap(runner.dialogs().last().findViewById<TextView>(R.id.txt_ok))
        runner.settleOnce()
        // The empty activity list shows that the main screen under the product page closed too.
        assertEquals(emptyList<Any>(), runner.activities)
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
