/*
 * Robolectric tests of the size and colour dialog of the product page, run against the same kind
 * of test server as the page tests. openDialog taps the page's choose button and waits for the
 * DialogChooseSizeColorFragment among the page's child fragments. It then walks the colour list
 * and wraps every laid-out size row in a Row, so the tests index rows in a flat list, colour by
 * colour and then size by size. A Row reads its stock text, its heart and its single visible
 * action button. Each action is checked both on screen and through ProductPages' reads of the
 * server's cart and favourites.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppRunner
import com.seldedex.ma2.app.AppTestSupport
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.custom.view.productDetail.ProductPages.text
import com.seldedex.ma2.custom.view.productDetail.ProductPages.view
import com.seldedex.ma2.custom.view.shoppingCart.DialogShoppingMiniCart
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The size and colour dialog with its favourite hearts, adding to the cart (and reserving) with
 * the "added" dialog, and the restock notice for a variation out of stock. Then the stock states a variation row
 * shows, and the mistakes the dialog takes in its stride (a full stock, a heart or restock tap while logged out, which
 * goes on once logged in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProductVariationTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** One row of the dialog: a size of a colour. */
    private class Row(val colour: String, val view: View) {
        // The size and its stock state as one text, with the size before a full-width colon, for
        // example S then its state.
        val stock: String get() = view.findViewById<TextView>(R.id.txt_item_name).text.toString()
        val heart: View get() = view.findViewById(R.id.img_item_favorite)
        // Exactly one of the four action buttons must be visible. single() throws otherwise, so a
        // row with none or with two fails the test.
        val button: String
            get() = mapOf(
                R.id.btn_add_to_cart to "cart", R.id.btn_booking to "reserve",
                R.id.btn_out_of_stock to "notify", R.id.btn_registered_notification to "registered"
            ).entries.single { view.findViewById<View>(it.key).visibility == View.VISIBLE }.value

        fun tap(runner: AppRunner, id: Int) = runner.tap(view.findViewById(id))
    }

    /** Opens the size and colour dialog and reads its rows, colour by colour (the list scrolls to each). */
    private fun openDialog(runner: AppRunner, page: ProductDetailFragment): List<Row> {
        runner.tap(page.view(R.id.btn_choose_size_color))
        val dialog = ProductPages.dialog(runner, { page.childFragmentManager }, DialogChooseSizeColorFragment::class.java)
        val colours = dialog.requireDialog().findViewById<RecyclerView>(R.id.rv_style_product_list)
        // The expected colour count comes from the view model. The wait needs the adapter to reach
        // that count and to lay out at least one child.
        val count = page.mViewModel.listProductVariation.value.size
        check(runner.runUntil(5000) { colours.adapter?.itemCount == count && colours.childCount > 0 })
        // Colours are visited one at a time. Each is scrolled to and given 100 ms so its view
        // holder exists (!! fails otherwise). Its laid-out size rows are paired with the colour's
        // name, and the list ends back on the first colour.
        return (0 until count).flatMap { c ->
            colours.scrollToPosition(c)
            runner.runFor(100)
            val colour = colours.findViewHolderForAdapterPosition(c)!!.itemView
            val sizes = colour.findViewById<RecyclerView>(R.id.rv_list_size)
            val name = colour.findViewById<TextView>(R.id.txt_item_name).text.toString()
            (0 until sizes.childCount).map { Row(name, sizes.getChildAt(it)) }
        }.also { colours.scrollToPosition(0) }
    }

    /**
     * A heart counts as on when its drawable was created from ico_fav_on, a resource id that
     * Robolectric's drawable shadow keeps.
     */
    private fun heartOn(row: Row) = shadowOf((row.heart as android.widget.ImageView).drawable).createdFromResId == R.drawable.ico_fav_on

    @Test
    fun theDialogListsEachColourAndSizeAndAHeartAddsAndRemovesAFavouriteOnTheServer() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        ProductPages.login(runner, "hanako@example.com", "hanako1234")
        val page = ProductPages.open(runner, "ST1001")
        val rows = openDialog(runner, page)
        // Three colours of three sizes each give nine rows.
        assertEquals(listOf("オフホワイト", "ブラック", "ネイビー"), rows.map { it.colour }.distinct())
        assertEquals(9, rows.size)
        assertEquals(listOf("S：在庫あり", "M：残りわずか", "L：在庫なし"), rows.take(3).map { it.stock })
        // Hanako's favourite (black M) shows a full heart, the others an empty one.
        assertEquals(listOf(4), rows.indices.filter { heartOn(rows[it]) })

        // Rows run three per colour, so index 4 is the second colour's second size and row 0 is
        // the first colour's S.
        val offWhiteS = rows[0]
        offWhiteS.tap(runner, R.id.img_item_favorite)
        // The server is polled because the favourite request runs asynchronously; 100101 is the
        // goods number expected for this row.
        assertTrue(runner.runUntil(5000) { ProductPages.serverFavorites(runner).any { it.goodsNo == "100101" } })
        assertTrue(heartOn(offWhiteS))

        // A second tap on the same heart removes the favourite again.
        offWhiteS.tap(runner, R.id.img_item_favorite)
        assertTrue(runner.runUntil(5000) { ProductPages.serverFavorites(runner).none { it.goodsNo == "100101" } })
        assertFalse(heartOn(offWhiteS))
    }

    @Test
    fun aRowShowsWhetherItCanBeBoughtReservedOrAwaitedAndWhatIsRegistered() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        ProductPages.login(runner, "hanako@example.com", "hanako1234")

        // A knit with one size sold out that Hanako awaits: that row says so and hides its heart.
        var rows = openDialog(runner, ProductPages.open(runner, "ST1006"))
        // Two colours of two sizes. The second row is sold out and already awaited, so it shows
        // the registered button instead of notify.
        assertEquals(listOf("cart", "registered", "cart", "cart"), rows.map { it.button })
        assertEquals(listOf("S：在庫あり", "M：在庫なし", "S：残りわずか", "M：在庫あり"), rows.map { it.stock })
        // The heart is INVISIBLE, not GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, rows[1].heart.visibility)
        // Finished and settled, so the next product opens from the main screen.
        runner.top!!.finish()
        runner.settleOnce()

        // A coat taking reservations in one colour.
        rows = openDialog(runner, ProductPages.open(runner, "ST1009"))
        // The first colour's three sizes take reservations, and the second colour's three go to
        // the cart.
        assertEquals(listOf("reserve", "reserve", "reserve", "cart", "cart", "cart"), rows.map { it.button })
        assertEquals("S：予約受付中", rows[0].stock)
    }

    @Test
    fun addingToTheCartGrowsTheServersCartShowsTheAddedDialogAndTheBadge() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        // Logged out: the items go to the guest cart of the session.
        val page = ProductPages.open(runner, "ST1001")
        // The guest session has no server cart before its first add.
        assertNull(ProductPages.serverCart(runner))
        // Row 1 is the first colour in size M.
        openDialog(runner, page)[1].tap(runner, R.id.btn_add_to_cart)

        // The added dialog is a child of the page, and the server cart is read only once that
        // dialog is shown.
        val added = ProductPages.dialog(runner, { page.childFragmentManager }, DialogAddToCart::class.java).requireDialog()
        val cart = ProductPages.serverCart(runner)!!
        // One line, compared as colour name, size and quantity.
        assertEquals(listOf("オフホワイト M 1"), cart.goods.map { "${it.colorNm} ${it.size} ${it.goodsCnt}" })
        assertEquals("コットンクルーネックTシャツ", added.findViewById<TextView>(R.id.txt_product_name).text.toString())
        assertEquals("カラー：オフホワイト", added.findViewById<TextView>(R.id.txt_item_color).text.toString())
        assertEquals("サイズ：M", added.findViewById<TextView>(R.id.txt_item_size).text.toString())
        // Grouped price with the tax-included suffix: 1990 is shown as ¥1,990(税込).
        assertEquals("¥1,990(税込)", added.findViewById<TextView>(R.id.txt_item_price).text.toString())
        // Recommendations fill in after the dialog opens, so their section is polled.
        assertTrue(runner.runUntil(5000) { added.findViewById<View>(R.id.ll_recommend_product_layout).visibility == View.VISIBLE })
        // The badge must show 1 and be visible once the cart is updated.
        assertTrue(runner.runUntil(5000) { page.text(R.id.cart_badge) == "1" && page.view<View>(R.id.cart_badge).visibility == View.VISIBLE })
        // "See the cart" opens the page's mini cart with the new line.
        runner.tap(added.findViewById(R.id.btn_see_cart))
        // See the cart closes the added dialog, and the mini cart then opens on the page's child
        // manager.
        assertFalse(added.isShowing)
        val miniCart = ProductPages.dialog(runner, { page.childFragmentManager }, DialogShoppingMiniCart::class.java)
        val lines = miniCart.requireDialog().findViewById<RecyclerView>(R.id.rv_product_list)
        assertTrue(runner.runUntil(5000) { lines.childCount == 1 })
        runner.tap(miniCart.requireDialog().findViewById(R.id.btn_close))

        // The last one of a colour and size: a second add finds no stock left and says so; the page stays.
        openDialog(runner, page)[1].tap(runner, R.id.btn_add_to_cart)
        // The same row a second time: the server has no stock left, so the error text appears, the
        // cart keeps one item and the detail activity stays in front.
        val error = app.getString(R.string.grl_add_cart_error_message)
        assertTrue(runner.runUntil(5000) { runner.visibleTexts().contains(error) })
        assertEquals(1, ProductPages.serverCart(runner)!!.totalCount)
        assertTrue(runner.top is ProductDetailActivity)
    }

    @Test
    fun aReservationGoesToTheCartToo() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val page = ProductPages.open(runner, "ST1005")
        // Row 1 of ST1005 takes reservations, so its booking button is the one tapped.
        openDialog(runner, page)[1].tap(runner, R.id.btn_booking)
        ProductPages.dialog(runner, { page.childFragmentManager }, DialogAddToCart::class.java)
        val cart = ProductPages.serverCart(runner)!!
        // The line's sale type marks it as a reservation, not an ordinary purchase.
        assertEquals(listOf("予約"), cart.goods.map { it.saleType })
        assertEquals("ケーブル編みニットベスト", cart.goods.single().goodsNm)

        // A recommendation of the "added" dialog opens that product.
        val added = ProductPages.dialog(runner, { page.childFragmentManager }, DialogAddToCart::class.java).requireDialog()
        // The added dialog looked up again is the same one still on screen.
        assertTrue(runner.runUntil(5000) { added.findViewById<View>(R.id.ll_recommend_product_layout).visibility == View.VISIBLE })
        val recommended = added.findViewById<View>(R.id.cart_recommend_item_1)
        val name = recommended.findViewById<TextView>(R.id.recommend_item_name).text.toString()
        runner.tap(recommended.findViewById(R.id.ll_hover_layout))
        // A new fragment must replace the page before loaded() is called; otherwise loaded() would
        // return the old page.
        assertTrue(runner.runUntil(10000) { ProductPages.page(runner).let { it != null && it !== page } })
        assertEquals(name, ProductPages.loaded(runner).mViewModel.productInfo.value!!.goodsNm)
    }

    @Test
    fun aRestockRequestIsRecordedConfirmedAndMarksTheVariation() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        ProductPages.login(runner, "taro@example.com", "taro5678")
        val page = ProductPages.open(runner, "ST1001")
        // Row 2 is the first colour in L, which is out of stock and so offers the notify button.
        val lOffWhite = openDialog(runner, page)[2]
        assertEquals("notify", lOffWhite.button)
        lOffWhite.tap(runner, R.id.btn_out_of_stock)

        val confirm = ProductPages.dialog(runner, { page.childFragmentManager }, DialogRestockNotification::class.java).requireDialog()
        assertEquals("コットンクルーネックTシャツ", confirm.findViewById<TextView>(R.id.txt_product_name).text.toString())
        // The restock request is stored on the server as a favourite of goods 100103, with
        // restockNotice set to "1".
        val favourite = ProductPages.serverFavorites(runner).single { it.goodsNo == "100103" }
        assertEquals("1", favourite.restockNotice)
        // The view model's variation (first colour, third size) is updated as well: favourite flag
        // "1" and button type "4".
        val variation = page.mViewModel.listProductVariation.value[0].sizeVariations[2]
        assertEquals("1", variation.isFavorite)
        assertEquals("4", variation.buttonType)

        // "Favourites" takes the member to the favourite tab of the main screen.
        runner.tap(confirm.findViewById(R.id.btn_navigate_favorite))
        // Navigating to favourites must bring MainActivity back to the front.
        assertTrue(runner.runUntil(10000) { runner.top is MainActivity })
        assertTrue(runner.runUntil(5000) {
            (runner.top as MainActivity).findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.home_main_view_pager).currentItem == 2
        })
    }

    @Test
    fun aHeartOrARestockTapWhileLoggedOutAsksToLogInAndTheRequestGoesOnOnceLoggedIn() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val page = ProductPages.open(runner, "ST1002")
        val rows = openDialog(runner, page)
        // A heart tapped while logged out leads to the login screen. Finishing that screen returns
        // to the page with nothing done.
        rows[0].tap(runner, R.id.img_item_favorite)
        assertTrue(runner.runUntil(5000) { runner.top is LoginActivity })
        runner.top!!.finish()
        assertTrue(runner.runUntil(5000) { runner.top is ProductDetailActivity })

        // The first row offering notify. While logged out no confirmation dialog opens, only the
        // login screen.
        rows.first { it.button == "notify" }.tap(runner, R.id.btn_out_of_stock)
        assertTrue(runner.runUntil(5000) { runner.top is LoginActivity })
        assertTrue(page.childFragmentManager.fragments.none { it is DialogRestockNotification })

        // Logged in there, the member is back on the product page with the request confirmed.
        runner.logIn("hanako@example.com", "hanako1234")
        // After logging in on that screen, the restock request goes through and its confirmation
        // shows on the same page.
        ProductPages.dialog(runner, { page.childFragmentManager }, DialogRestockNotification::class.java).dismiss()
        assertTrue(runner.top is ProductDetailActivity)

        // The size dialog opened again asks for nothing on that login's account.
        fun favoriteAdds() = AppTestSupport.requests().count { it.startsWith("POST /shop-api/favorite/item") }
        // Counts the favourite-add requests the server has received, matched by method and path.
        val adds = favoriteAdds()
        // Reopening the dialog must not resend the heart tap made while logged out, so the count
        // stays the same after a second's wait.
        openDialog(runner, page)
        runner.runFor(1000)
        assertEquals(adds, favoriteAdds())
    }

    /**
     * JUnit runs this after every test, failed ones included.
     */
    @After
    fun settle() = AppTestSupport.settle()

    /**
     * One server for the whole class, started before the first test and stopped after the last.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppTestSupport.startServer()

        @JvmStatic
        @AfterClass
        fun stopServer() = AppTestSupport.stopServer()
    }
}
