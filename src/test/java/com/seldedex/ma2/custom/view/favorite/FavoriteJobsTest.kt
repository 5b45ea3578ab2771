/*
 * Runs whole user flows on the favourites tab of the main screen. Results are checked against what
 * the screen shows and against ShopState, the stub server's map from goods number to
 * restock-notice flag for each member. Screen state is read through helpers that find the
 * FavoriteFragment, bind every row of its list and test the loading view. Each runner.await wait
 * is labelled with what it waits for.
 */
package com.seldedex.ma2.custom.view.favorite

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppRunner
import com.seldedex.ma2.app.AppTestSupport
import com.seldedex.ma2.app.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.ShopState

/**
 * The favourites tab. Logged out it asks for a login; logged in it lists hanako's five favourites on the stub
 * server (newest first), filters them by stock and deletes the checked ones on the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class FavoriteJobsTest {
    /**
     * Set by each test from startToMain or startLoggedIn. main is looked up among the runner's
     * activities, not taken as the top one.
     */
    private lateinit var runner: AppRunner
    private val main get() = runner.activities.first { it is MainActivity } as MainActivity

    /**
     * The last added FavoriteFragment is used; last throws if none is added.
     */
    private fun fragment() = main.supportFragmentManager.fragments.filterIsInstance<FavoriteFragment>().last { it.isAdded }

    private fun favorites(): View = fragment().requireView()

    /** The names the list shows, row by row (each row bound as the list binds it when scrolled to). */
    private fun shown(): List<String> {
        val list = favorites().findViewById<RecyclerView>(R.id.rv_favorite_product)
        val adapter = list.adapter ?: return emptyList()
        // Each row holds up to three cells and only visible cells count, so 34 favourites fill
        // eleven full rows plus one more row where a single cell is shown.
        return (0 until adapter.itemCount).flatMap { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            listOf(R.id.item_first, R.id.item_second, R.id.item_three).mapNotNull { cell ->
                holder.itemView.findViewById<View>(cell)?.takeIf { it.visibility == View.VISIBLE }
                    ?.findViewById<TextView>(R.id.txt_favorite_item_name)?.text?.toString()
            }
        }
    }

    /**
     * True while the list's loading view is visible; the waits require it to be hidden so the list
     * is complete.
     */
    private fun loading() = favorites().findViewById<View>(R.id.ll_loading_layout).visibility == View.VISIBLE

    private val dress = "花柄ティアードロングワンピース"
    private val knit = "ふんわりモヘアタッチニット"

    @Test
    fun theFavoritesTabAsksForALoginThenListsFiltersAndDeletesTheMembersFavorites() {
        AppTestSupport.serverOptions()
        runner = AppTestSupport.startToMain()
        main.chooseTabBottomNavigation(MainActivity.TAB_FAVORITE)
        val prompt = main.getString(R.string.grl_msg_dialog_confirm_login)
        // Logged out, choosing the tab shows the confirm-login dialog.
        runner.await(10000, "the login prompt") { prompt in runner.visibleTexts() }
        // "Not now" goes back to the tab before.
        runner.tap(runner.dialogs().last().findViewById(R.id.btn_cancel))
        runner.await(5000, "the home tab") { main.findViewById<ViewPager2>(R.id.home_main_view_pager).currentItem == 0 }

        main.chooseTabBottomNavigation(MainActivity.TAB_MY_PAGE)
        // Logged out, My Page shows the native login form; logging in there loads the my-page web
        // view.
        runner.await(10000, "the login form") { main.findViewById<View>(R.id.grl_login_button_login)?.isShown == true }
        runner.logIn("hanako@example.com", "hanako1234")
        val myPage = main.getString(R.string.grl_my_page)
        // The login counts as done once a web view has last loaded the grl_my_page address;
        // runUntilQuiet then lets pending work finish before the tab is opened.
        runner.await(15000, "my page") { runner.webViews().any { shadowOf(it).lastLoadedUrl == myPage } }
        runner.runUntilQuiet(1000, 5000)
        main.chooseTabBottomNavigation(MainActivity.TAB_FAVORITE)
        runner.await(15000, "hanako's favourites") { shown().size == 5 && !loading() }
        assertEquals(listOf(dress, knit, "センタープレステーパードパンツ", "キルティングチェーンショルダーバッグ", "コットンクルーネックTシャツ"),
            shown())

        // Only what is out of stock (the knit, size M pink).
        runner.tap(favorites().findViewById(R.id.ll_favorite_option_open))
        // settleOnce runs the pending work so the selection is in place before the filter is
        // applied.
        favorites().findViewById<Spinner>(R.id.dropdown_stock_status).setSelection(4)
        runner.settleOnce()
        runner.tap(favorites().findViewById(R.id.btn_option_apply))
        runner.await(10000, "the filtered list") { shown() == listOf(knit) && !loading() }
        // Applying the filter also closes the options box.
        assertEquals(View.GONE, favorites().findViewById<View>(R.id.ll_favorite_option_box).visibility)

        // Check it and delete it: the server drops it.
        val list = favorites().findViewById<RecyclerView>(R.id.rv_favorite_product)
        // Only one row is left after filtering, so the first checkbox found is the knit's.
        runner.await(5000, "the row") { list.findViewById<View>(R.id.cb_favorite_item)?.isShown == true }
        runner.tap(list.findViewById(R.id.cb_favorite_item))
        // The delete button sits at the list's end, so the list is scrolled to its last position
        // before the button is looked up.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        runner.await(5000, "the delete button") { list.findViewById<View>(R.id.btn_favorite_product_delete)?.isShown == true }
        runner.tap(list.findViewById(R.id.btn_favorite_product_delete))
        // The knit is goods 100602; once it is gone, the other four favourites must still be
        // there.
        runner.await(10000, "the deletion") { 100602 !in ShopState.favorites(AppTestSupport.stubServer, "hanako@example.com") }
        assertEquals(setOf(101101, 101622, 102201, 100112), ShopState.favorites(AppTestSupport.stubServer, "hanako@example.com").keys)
    }

    @Test
    fun aSecondPageLoadsAtTheListsEndAndTheRestockSwitchReachesTheServer() {
        AppTestSupport.serverOptions()
        runner = AppTestSupport.startLoggedIn("misaki@example.com", "misaki1357")
        runner.runUntilQuiet(1000, 5000)
        main.chooseTabBottomNavigation(MainActivity.TAB_FAVORITE)
        // misaki has 34 favourites: the first page holds 30 (ten rows of three).
        runner.await(15000, "misaki's first page") { shown().size == 30 && !loading() }

        // Scrolled to the end, the list asks for page 2 and shows all 34.
        val list = favorites().findViewById<RecyclerView>(R.id.rv_favorite_product)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        runner.await(15000, "the second page") { shown().size == 34 && !loading() }

        // The restock switch of the 31st (the first of page 2) turns its notice on at the server.
        runner.await(5000, "the eleventh row") { list.findViewHolderForAdapterPosition(10) != null }
        val cell = list.findViewHolderForAdapterPosition(10)!!.itemView.findViewById<View>(R.id.item_first)
        // The notice starts off at the server, so a true value afterwards can only come from the
        // tap.
        assertEquals(false, ShopState.favorites(AppTestSupport.stubServer, "misaki@example.com")[101601])
        runner.tap(cell.findViewById(R.id.ll_notification_restock_layout))
        runner.await(10000, "the notice on") { ShopState.favorites(AppTestSupport.stubServer, "misaki@example.com")[101601] == true }
        // Afterwards 101601 is the only favourite with the notice on; the tap changed no other
        // item.
        assertEquals(listOf(101601), ShopState.favorites(AppTestSupport.stubServer, "misaki@example.com").filterValues { it }.keys.toList())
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
