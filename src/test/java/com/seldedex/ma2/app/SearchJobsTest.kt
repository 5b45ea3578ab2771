/*
 * Walks the app's product-finding screens end to end inside Robolectric against the test server,
 * comparing what the screens show with the catalog read from /stub-data.json. Each test begins at
 * home through startHome, drives views directly (typing, tapping texts, picking spinner items,
 * posting an event) and waits with until, which runs the runner until a condition holds or fails
 * with the runner's description. Expected names and counts come from the companion's products,
 * filtered by dispNo prefix or tag. The app's own requests are read back through
 * AppTestSupport.requests() to check query parameters and paging. AppTestSupport.settle runs after
 * each test, and the server is started once per class.
 */
package com.seldedex.ma2.app

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.adapter.SearchTagSuggestAdapter
import com.seldedex.ma2.custom.view.home.ranking.RankingFragment
import com.seldedex.ma2.custom.view.home.ranking.adapter.RankingAdapter
import com.seldedex.ma2.custom.view.product.ProductFragment
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.custom.view.searchFilter.SearchFilterActivity
import com.seldedex.ma2.custom.view.searchFilter.SearchFilterCategoryActivity
import com.seldedex.ma2.custom.view.searchFilter.SearchFilterDetailColorActivity
import com.seldedex.ma2.custom.view.searchFilter.SearchFilterDetailListActivity
import com.seldedex.ma2.custom.view.searchFilter.SearchFilterDetailMultiSelectListActivity
import com.seldedex.ma2.custom.view.searchFilter.SearchFilterTagFragment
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
 * Ranking, the app-bar search, the category tab, the product list, the search filter
 * and the tag search, each on the stub server's data; with the rules they rest on (the filter's request, the paging
 * end, empty results).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class SearchJobsTest {
    /**
     * Assigned by startHome, which every test calls first. A helper that reads it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var runner: AppRunner
    /**
     * Looked up on every access, so it finds the MainActivity among all live activities even while
     * another screen such as the filter or product page is on top.
     */
    private val main get() = runner.activities.first { it is MainActivity } as MainActivity

    private fun startHome() {
        AppTestSupport.serverOptions()
        runner = AppTestSupport.startToMain()
        // Home counts as ready once the CONTENTS_PRODUCTS fragment has a view; the ranking test
        // taps a list inside that view.
        assertTrue(runner.runUntil(20000) { runner.fragment("CONTENTS_PRODUCTS")?.view != null })
    }

    /**
     * Appends runner.describe() to the message, so a timeout after 15 seconds shows the screen
     * state at the moment of failure.
     */
    private fun until(what: String, condition: () -> Boolean) =
        assertTrue(what + "\n" + runner.describe(), runner.runUntil(15000, condition))

    /**
     * The safe cast yields null while ProductListTag holds another fragment type, such as
     * RankingFragment, so helpers built on it read that state as "no list".
     */
    private fun list(): View? = (runner.fragment("ProductListTag") as? ProductFragment)?.view

    /**
     * True only when title and total match exactly and the loading overlay is not shown, so a list
     * still loading, or still showing an earlier search's counts, does not pass. The == true turns
     * a missing list into false.
     */
    private fun listShows(title: String, total: String) = list()?.let {
        it.findViewById<TextView>(R.id.tv_new_item).text.toString() == title &&
            it.findViewById<TextView>(R.id.tv_total).text.toString() == total && !it.findViewById<View>(R.id.view_loading_layout).isShown
    } == true

    private fun products(): List<String> {
        // An empty list while no product list is shown yet.
        val rows = list()?.findViewById<RecyclerView>(R.id.rv_product_list) ?: return emptyList()
        val names = ArrayList<String>()
        // Only rows currently attached as children are read, so the result covers what the
        // RecyclerView has laid out, not the whole adapter.
        for (i in 0 until rows.childCount) {
            val row = rows.getChildAt(i)
            for (id in listOf(R.id.ll_first_item, R.id.ll_second_item)) {
                // A row holds up to two tiles. A tile that is missing or not VISIBLE adds no name.
                val tile = row.findViewById<View>(id) ?: continue
                val name = tile.findViewById<TextView>(R.id.tv_name) ?: continue
                if (tile.visibility == View.VISIBLE) names += name.text.toString()
            }
        }
        return names
    }

    /**
     * Focuses the field, sets the text and fires IME_ACTION_DONE through onEditorAction, so the
     * field's editor-action handling runs as it would from the keyboard. An empty keyword is
     * passed through unchanged.
     */
    private fun search(keyword: String) {
        val field = runner.fragment("HomeFragmentTag")!!.requireView().findViewById<EditText>(R.id.tf_search)
        field.requestFocus()
        field.setText(keyword)
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // A single settle only lets the search begin; callers still wait for the results with
        // until.
        runner.settleOnce()
    }

    private fun slideButton(position: Int, label: String) {
        val buttons = runner.fragment("HomeFragmentTag")!!.requireView().findViewById<RecyclerView>(R.id.home_rv_navigation_button)
        // The buttons sit in a RecyclerView, so the wanted position is scrolled in and laid out
        // before tapText looks for its label.
        buttons.scrollToPosition(position)
        runner.settleOnce()
        runner.tapText(buttons, label)
    }

    private fun scrollToEnd(list: RecyclerView) {
        // Scrolls to the last adapter position and then 200 pixels further, taking the list past
        // its end, where the tests expect the next page to be requested.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        list.scrollBy(0, 200)
        runner.settleOnce()
    }

    /**
     * Request lines containing part. Callers end a dispNo with & so that a longer dispNo sharing
     * the same prefix does not match.
     */
    private fun requests(part: String) = AppTestSupport.requests().filter { it.contains(part) }

    /**
     * startsWith rather than equality lets the detail title carry more text after the name.
     */
    private fun openedProduct(name: String) = runner.top is ProductDetailActivity &&
        runner.top!!.findViewById<TextView>(R.id.txt_product_detail_name)?.text?.startsWith(name) == true

    private fun back() {
        (runner.top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        runner.settleOnce()
    }

    @Test
    fun rankingOffersCategoriesAndSubCategoriesPagesAndOpensAnItem() {
        startHome()
        // An item-ranking chip of the home feed opens the ranking on its category.
        runner.tapText(runner.fragment("CONTENTS_PRODUCTS")!!.requireView().findViewById(R.id.grl_home_item_ranking_recyclerview), "アウター")
        // A lambda, not a stored value, because the fragment under ProductListTag changes as the
        // test moves from screen to screen.
        val ranking = { (runner.fragment("ProductListTag") as? RankingFragment)?.view }
        // Names come straight from the RankingAdapter's data, so every ranked item counts, not
        // only the rows on screen.
        fun shown() = (ranking()!!.findViewById<RecyclerView>(R.id.rv_ranking).adapter as RankingAdapter).rankings.map { it.goodsName }
        until("the outerwear ranking") { ranking()?.findViewById<TextView>(R.id.tv_title)?.text == "アウター" }
        assertEquals("アウター", ranking()!!.findViewById<Spinner>(R.id.dropdown_ranking).selectedItem)
        // The outerwear ranking holds as many items as the catalog has under prefix 001002002.
        assertEquals(names(byDisp("001002002")).size, shown().size)

        val sub = ranking()!!.findViewById<Spinner>(R.id.dropdown_sub_ranking)
        // Position 0 of the sub-category adapter is left out. Positions 1 to 3 hold すべて, ジャケット and
        // コート, so setSelection(3) below picks コート.
        assertEquals(listOf("すべて", "ジャケット", "コート"), (1 until sub.adapter.count).map { sub.adapter.getItem(it) })
        sub.setSelection(3)
        // Expected order: the catalog's coats, highest sales first.
        val coats = products.filter(byDisp("001002002002")).sortedByDescending { it["sales"].asInt }.map { it["name"].asString }
        // The wait needs both the request for the coats' dispNo and the adapter holding exactly
        // the expected order.
        until("the coats ranking") { requests("dispNo=001001004002002&").isNotEmpty() && shown() == coats }
        back()

        // The whole ranking comes in pages of 50: the second page is asked for at the end of the first, no third.
        slideButton(1, "ランキング")
        // The first page holds 50 items. The ?.let keeps the wait false while the ranking fragment
        // is absent.
        until("the first page") { ranking()?.let { shown().size } == 50 }
        scrollToEnd(ranking()!!.findViewById(R.id.rv_ranking))
        // After the second page the adapter holds the whole catalog.
        until("the second page") { shown().size == products.size }
        scrollToEnd(ranking()!!.findViewById(R.id.rv_ranking))
        // Half a second after the second scroll to the end gives a third request time to appear.
        // Exactly two pl=50 requests, the last for p=2, show that paging stopped.
        runner.runFor(500)
        assertEquals(2, requests("dispNo=001001004&pl=50").size)
        assertTrue(requests("dispNo=001001004&pl=50").last().endsWith("&p=2"))

        // Back to the top, so the first rows are laid out when tapText looks for the name.
        ranking()!!.findViewById<RecyclerView>(R.id.rv_ranking).scrollToPosition(0)
        runner.settleOnce()
        runner.tapText(ranking()!!.findViewById(R.id.rv_ranking), "ハイウエストワイドデニムパンツ")
        until("the best seller's page") { openedProduct("ハイウエストワイドデニムパンツ") }
    }

    @Test
    fun appBarSearchOpensTypedPopularAndSuggestedKeywords() {
        startHome()
        search("ワンピース")
        until("the typed keyword's results") { listShows("「ワンピース」の検索結果", "4件") }
        // As a set, the names must equal every catalog name containing ワンピース. Because products()
        // reads only laid-out rows, this relies on all four results being on screen.
        assertEquals(names { it["name"].asString.contains("ワンピース") }, products().toSet())

        // Popular keywords come from the low configuration; one with a list link opens that list.
        val bar = runner.fragment("HomeFragmentTag")!!.requireView().findViewById<View>(R.id.appbar_common)
        val field = bar.findViewById<EditText>(R.id.tf_search)
        field.requestFocus()
        // The field is emptied and settled before the popular keyword セール is tapped; the list it
        // opens has 12 items.
        field.setText("")
        runner.settleOnce()
        runner.tapText(bar.findViewById(R.id.rv_search_keyword_popular), "セール")
        until("the sale list") { listShows("セール", "12件") }

        // Typing asks for suggestions: a keyword runs its search, a category opens its list.
        field.requestFocus()
        field.setText("ワンピ")
        // Suggestions arrive as the text changes, so the wait is for the suggestion adapter to
        // hold any item.
        until("the suggestions") { bar.findViewById<RecyclerView>(R.id.rv_search_keyword_suggest).adapter!!.itemCount > 0 }
        runner.tapText(bar.findViewById(R.id.rv_search_keyword_suggest), "ロングワンピース")
        until("the suggested keyword's results") {
            list()?.findViewById<TextView>(R.id.tv_new_item)?.text == "「ロングワンピース」の検索結果" && products().contains("花柄ティアードロングワンピース")
        }
        // Counts the suggest requests sent so far. The next wait then needs a new request for the
        // retyped text, not the answer already shown.
        val asked = requests("/search/api/suggest").size
        field.requestFocus()
        field.setText("ワンピ")
        until("the category suggestions") {
            requests("/search/api/suggest").size > asked && texts(bar.findViewById(R.id.rv_search_keyword_suggest)).contains("ワンピース > ロングワンピース")
        }
        runner.runFor(1000)
        runner.tapText(bar.findViewById(R.id.rv_search_keyword_suggest), "ワンピース > ロングワンピース")
        // The category suggestion opens a list titled with the category alone, whose total is the
        // catalog's count under 001002003001.
        until("the suggested category's list") { listShows("ロングワンピース", "${names(byDisp("001002003001")).size}件") }
    }

    @Test
    fun theCategoryTabOpensTheListOfACategory() {
        startHome()
        // Selecting the tab2 item of the bottom navigation opens the category tab.
        main.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = MainActivity.nav_graph.dest.tab2
        val tree = main.findViewById<ExpandableListView>(R.id.expandable_list_view)
        // Ten top-level groups, in the order asserted next.
        until("the category tree") { tree.expandableListAdapter?.groupCount == 10 }
        assertEquals(listOf("新着アイテム", "トップス", "アウター", "ワンピース", "ボトムス", "シューズ", "バッグ", "セットアイテム", "アクセサリー", "セール"),
            (0 until 10).map { tree.expandableListAdapter.getGroup(it) })

        // performItemClick takes a flat list position, derived here from the packed position of
        // group 1 (トップス). That group expands instead of opening a list.
        tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0)
        runner.settleOnce()
        assertTrue(tree.isGroupExpanded(1))
        // Child 1 of group 1 opens ブラウス・シャツ.
        tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0)
        until("the blouses in the home tab") { listShows("ブラウス・シャツ", "${names(byDisp("001002001002")).size}件") }
        // The list opens inside the home tab, with the main pager back on page 0.
        assertEquals(0, main.findViewById<ViewPager2>(R.id.home_main_view_pager).currentItem)
        // A display setting applied to the category's list keeps the category.
        val sent = requests("dispNo=001002001002&").size
        // Sort order at index 2 is chosen and then sent with the apply button.
        list()!!.findViewById<Spinner>(R.id.dropdown_sort_order).setSelection(2)
        runner.settleOnce()
        runner.tap(list()!!.findViewById(R.id.btn_option_apply))
        until("the blouses again") { requests("dispNo=001002001002&").size > sent && listShows("ブラウス・シャツ", "${names(byDisp("001002001002")).size}件") }

        // A category without sub-categories opens its list at once.
        main.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = MainActivity.nav_graph.dest.tab2
        // The category tab is selected again because the list opened in the home tab.
        runner.settleOnce()
        // Group 9, セール, has no children, so the click opens its 12-item list directly.
        tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(9)), 0)
        until("the sale list") { listShows("セール", "12件") }
    }

    @Test
    fun theProductListPagesAndFallsBackToSuggestionsHistoryAndRecommendations() {
        startHome()
        // An empty keyword searches everything, 50 a page; the second page ends the list (no third request).
        search("")
        // An empty keyword leaves the title empty, and the total equals the whole catalog.
        until("every product") { listShows("", "${products.size}件") }
        val rows = list()!!.findViewById<RecyclerView>(R.id.rv_product_list)
        scrollToEnd(rows)
        // The second page is the same functionType=0 query at 50 a page, sort 01, asking for p=2.
        until("the second page") { requests("functionType=0&pl=50&s=01&p=2").isNotEmpty() }
        runner.runFor(500)
        scrollToEnd(rows)
        runner.runFor(500)
        // No p=3 request after a second scroll to the end; the test relies on the catalog fitting
        // in two pages of 50.
        assertTrue(requests("functionType=0&pl=50&s=01&p=3").isEmpty())
        // After the last page the popular tags of the results follow.
        assertTrue(rows.findViewById<View>(R.id.rv_popular_tags) != null)

        rows.scrollToPosition(0)
        // After scrolling back to the top, rows have to be laid out before they can be read.
        until("the first row") { products().isNotEmpty() }
        // Name of the first product. The empty-result check later expects it among the history
        // rows.
        val viewed = products()[0]
        runner.tapText(rows, viewed)
        until("the product page") { openedProduct(viewed) }
        // Leaves the product page through its own back button, not the system back.
        runner.tap(runner.top!!.findViewById(R.id.btn_back))
        until("the list again") { runner.top is MainActivity }

        // A misspelt keyword finds nothing and offers the keyword it may have meant; tapping it searches that.
        search("ワンピーズ")
        // Zero hits are detected by the keyword suggestion text being shown.
        until("no hits") { list()?.findViewById<TextView>(R.id.txt_keyword_suggest_search_zero)?.isShown == true }
        val hint = list()!!.findViewById<TextView>(R.id.txt_keyword_suggest_search_zero)
        assertEquals("もしかして ワンピース で検索しますか？", hint.text.toString())
        // The total is hidden when nothing is found.
        assertTrue(!list()!!.findViewById<View>(R.id.tv_total).isShown)
        (hint.text as Spanned).getSpans(0, hint.text.length, ClickableSpan::class.java).single().onClick(hint)
        runner.settleOnce()
        until("the suggested keyword's results") { listShows("「ワンピース」の検索結果", "4件") }

        // Nothing at all: the empty row, then the recommendations and the history, with what was just viewed.
        search("ゼッタイナイ")
        until("the empty row") { list()?.findViewById<TextView>(R.id.tv_product_empty)?.isShown == true }
        // A LinkedHashSet keeps first-seen order and drops texts that are seen again as rows are
        // scrolled.
        val shown = LinkedHashSet<String>()
        val rowsNow = list()!!.findViewById<RecyclerView>(R.id.rv_product_list)
        // Each adapter position is scrolled in and laid out in turn, because only attached rows
        // are in the view tree that texts walks.
        for (row in 0 until rowsNow.adapter!!.itemCount) {
            rowsNow.scrollToPosition(row)
            runner.settleOnce()
            shown += texts(rowsNow)
        }
        assertTrue(shown.toString(), shown.containsAll(listOf("おすすめアイテム", "閲覧履歴", viewed)))
    }

    @Test
    fun theSearchFilterCountsAsItIsSetAndAppliesItsChoicesToTheList() {
        startHome()
        // Button 4 of the home navigation row is ワンピース.
        slideButton(4, "ワンピース")
        until("the dresses") { listShows("ワンピース", "4件") }
        runner.tap(list()!!.findViewById(R.id.floating_button))
        until("the filter") { runner.top is SearchFilterActivity }
        val filter = runner.top!!
        val count = filter.findViewById<TextView>(R.id.text_item_count)
        // The filter opens with the list's four dresses counted.
        until("the filter's count") { count.text == "4" }

        // Category: トップス, then its sub-category Tシャツ・カットソー.
        runner.tap(filter.findViewById(R.id.category_content))
        until("the category picker") { runner.top is SearchFilterCategoryActivity }
        // Elvis binds tighter than >, so a missing list or adapter reads as 0 and the wait stays
        // false.
        until("the categories") { runner.top!!.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0 > 0 }
        runner.tapText(runner.top!!.findViewById(R.id.recycler_view), "トップス")
        until("the sub-categories") { texts(runner.top!!.window.decorView).contains("Tシャツ・カットソー") }
        runner.tapText(runner.top!!.window.decorView, "Tシャツ・カットソー")
        until("the filter again, counting T-shirts") {
            // The identity check (===) requires the same filter instance to be back on top, not a
            // new one.
            runner.top === filter && count.text == "${names(byDisp("001002001001")).size}"
        }
        assertEquals("Tシャツ・カットソー", filter.findViewById<TextView>(R.id.text_sub_category).text)

        // Colour ブラック (code 1), size M (code 3), cheapest first, at most 3000 yen, in stock only.
        runner.tap(filter.findViewById(R.id.color_content))
        until("the colours") { runner.top is SearchFilterDetailColorActivity }
        runner.tapText(runner.top!!.findViewById(R.id.recycler_view), "ブラック")
        runner.tap(runner.top!!.findViewById(R.id.apply_button))
        until("the colour chosen") { runner.top === filter && filter.findViewById<TextView>(R.id.text_color).text == "ブラック" }
        runner.tap(filter.findViewById(R.id.size_content))
        until("the sizes") { runner.top is SearchFilterDetailMultiSelectListActivity }
        runner.tapText(runner.top!!.findViewById(R.id.recycler_view), "M")
        runner.tap(runner.top!!.findViewById(R.id.apply_button))
        until("the size chosen") { runner.top === filter && filter.findViewById<TextView>(R.id.text_size).text == "M" }
        runner.tap(filter.findViewById(R.id.sort_content))
        until("the orders") { runner.top is SearchFilterDetailListActivity }
        runner.tapText(runner.top!!.findViewById(R.id.recycler_view), "価格の安い順")
        until("the order chosen") { runner.top === filter && filter.findViewById<TextView>(R.id.text_sort).text == "価格の安い順" }
        val max = filter.findViewById<EditText>(R.id.price_range_max)
        max.requestFocus()
        max.setText("3000")
        max.clearFocus()
        runner.tap(filter.findViewById(R.id.stock))
        // Mirrors the filter against the catalog: T-shirts at a sale price of at most 3000, with
        // some colour of kbn 1 that has stock of size M, sorted cheapest first.
        val wanted = products.filter(byDisp("001002001001")).filter { p ->
            p["salePrice"].asInt <= 3000 && p.getAsJsonArray("colors").any { c ->
                val stock = c.asJsonObject.getAsJsonArray("stock")
                // A colour's stock array is indexed like the product's sizes array, so M's
                // position in sizes picks M's stock.
                c.asJsonObject["kbn"].asInt == 1 && stock[p.getAsJsonArray("sizes").map { it.asString }.indexOf("M")].asInt > 0
            }
        }.sortedBy { it["salePrice"].asInt }.map { it["name"].asString }
        // The count has to follow a functionType=1 request for this category that carries both
        // stock=1 and pmax=3000, so a count from before the price and stock choices does not pass.
        until("the count of the whole choice") {
            requests("functionType=1&dispNo=001002001001&").any { it.contains("stock=1") && it.contains("pmax=3000") } &&
                count.text == "${wanted.size}"
        }

        runner.tap(filter.findViewById(R.id.button_apply))
        until("the filtered list") { runner.top is MainActivity && products() == wanted }
        // The last functionType=0 request for the category is the list the apply sent. Each choice
        // must appear in it as one of the parts checked below.
        val sent = requests("functionType=0&dispNo=001002001001&").last()
        for (part in listOf("stock=1", "s=02", "pmax=3000", "color_kbn=1", "att2_cd=3", "group=2")) {
            assertTrue("$part in $sent", sent.contains(part))
        }
    }

    @Test
    fun tagsOfAProductAListAndTheTagFilterSearchByTag() {
        startHome()
        search("ワンピース")
        until("the dresses") { listShows("「ワンピース」の検索結果", "4件") }
        runner.tapText(list()!!.findViewById(R.id.rv_product_list), "シャツワンピース")
        until("the product page") { openedProduct("シャツワンピース") }
        val tags = runner.top!!.findViewById<RecyclerView>(R.id.rv_product_detail_tag)
        until("its tags") { (tags.adapter?.itemCount ?: 0) > 0 }
        runner.tapText(tags, "#オフィス")
        // Expected set: every catalog product tagged オフィス.
        val office = names { p -> p.getAsJsonArray("tags").any { it.asString == "オフィス" } }
        until("the tag's items") { runner.top is MainActivity && listShows("#オフィス", "${office.size}件") }

        // The tag filter opens on the tag tab with the list's tag; a related tag narrows the count, apply searches both.
        runner.tap(list()!!.findViewById(R.id.floating_button))
        until("the filter") { runner.top is SearchFilterActivity }
        val filter = runner.top!! as SearchFilterActivity
        // Page 1 of the filter's pager is the tag tab.
        assertEquals(1, filter.findViewById<ViewPager2>(R.id.search_filter_view_pager).currentItem)
        // These lambdas find the fragment's view again on each call, since the waits read it
        // repeatedly.
        val tab = { filter.supportFragmentManager.fragments.first { it is SearchFilterTagFragment }.requireView() }
        val chosen = { (0 until tab().findViewById<ChipGroup>(R.id.search_tag_group_content).childCount).map {
            (tab().findViewById<ChipGroup>(R.id.search_tag_group_content).getChildAt(it) as Chip).text.toString() } }
        until("the tag chip and its count") { chosen() == listOf("#オフィス") && tab().findViewById<TextView>(R.id.text_item_count).text == "${office.size}" }
        // Products carrying both tags, the result expected once the related tag is added.
        val both = names { p -> p.getAsJsonArray("tags").map { it.asString }.containsAll(listOf("オフィス", "きれいめ")) }
        until("the related tags") { texts(tab().findViewById(R.id.relation_tag_group_content)).contains("#きれいめ") }
        // Suggestions replaced while rows are shown: the rows follow the new list once it is dispatched.
        val suggestions = tab().findViewById<RecyclerView>(R.id.search_keyword_suggest)
        val suggest = suggestions.adapter as SearchTagSuggestAdapter
        // The suggestion list is made visible and fed directly through keywordSuggest: first one
        // item, then three.
        suggestions.visibility = View.VISIBLE
        suggest.keywordSuggest = listOf("オフィス")
        until("one suggestion") { suggestions.childCount == 1 }
        suggest.keywordSuggest = listOf("オフィス", "オフィスカジュアル", "オフィスコーデ")
        // An explicit measure with unspecified height, then a layout at the measured height, gives
        // the list room for all three new rows.
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(suggestions.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        suggestions.layout(suggestions.left, suggestions.top, suggestions.right, suggestions.top + suggestions.measuredHeight)
        until("three suggestions") { suggestions.childCount == 3 }
        suggestions.visibility = View.GONE
        runner.tapText(tab().findViewById(R.id.relation_tag_group_content), "#きれいめ")
        until("both tags counted") { chosen() == listOf("#オフィス", "#きれいめ") && tab().findViewById<TextView>(R.id.text_item_count).text == "${both.size}" }
        runner.tap(tab().findViewById(R.id.button_tag_apply))
        until("the items with both tags") { runner.top is MainActivity && products().toSet() == both }
        // Each chosen tag is sent as its own tag parameter, each followed by &.
        assertTrue(requests("functionType=5&").last().let { it.contains("tag=オフィス&") && it.contains("tag=きれいめ&") })

        // A tag of the list's popular tags searches that tag.
        val rows = list()!!.findViewById<RecyclerView>(R.id.rv_product_list)
        // Past the last row come the popular tags of the results.
        scrollToEnd(rows)
        val popular = rows.findViewById<RecyclerView>(R.id.rv_popular_tags)
        // The first popular tag's text is the tag searched. The expected count comes from the
        // catalog's products carrying that tag.
        val first = (popular.getChildAt(0) as TextView).text.toString()
        runner.tap(popular.getChildAt(0))
        val tagged = names { p -> p.getAsJsonArray("tags").any { it.asString == first } }
        until("the popular tag's items") { listShows(first, "${tagged.size}件") }
    }

    @Test
    fun keywordLinksOpenTheScreenTheirPathNames() {
        startHome()
        // Posts a sticky EventKeywordPopular whose ConfigItem has the keyword and the link in its
        // second and third places. EventBus also delivers a sticky event to subscribers that
        // register after the post.
        fun post(value: String, exp: String) {
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(
                com.seldedex.ma2.custom.view.appBarCommon.EventKeywordPopular(bz.grail.api.ConfigItem("", value, exp, ""))
            )
            runner.settleOnce()
        }
        post("デニム", "")
        until("a plain keyword") { requests("q=デニム&").isNotEmpty() && list()?.findViewById<TextView>(R.id.tv_new_item)?.text == "「デニム」の検索結果" }
        // The link's keyword is percent-encoded; the wait matches it in plain text in both the
        // request and the title.
        post("", "/disp/itemlist/?q=%E3%83%8B%E3%83%83%E3%83%88")
        until("a list link with a keyword") { requests("q=ニット&").isNotEmpty() && list()?.findViewById<TextView>(R.id.tv_new_item)?.text == "「ニット」の検索結果" }
        post("", "/disp/itemlist/001002004002/")
        until("a category link") { listShows("スカート", "${names(byDisp("001002004002")).size}件") }
        // A link to a top-level category shows the list titled カテゴリー, holding everything under
        // 001002.
        post("", "/disp/itemlist/001002/")
        until("a link to a category of the top levels") { listShows("カテゴリー", "${names(byDisp("001002")).size}件") }
        post("", "/disp/tagitemlist?tag=%E8%8A%B1%E6%9F%84")
        until("a tag link") { requests("functionType=5&").any { it.contains("tag=花柄") } && list()?.findViewById<TextView>(R.id.tv_total)?.text == "1件" }
        post("", "/disp/ranking/001001004003/")
        until("a ranking category link") {
            (runner.fragment("ProductListTag") as? RankingFragment)?.view?.findViewById<Spinner>(R.id.dropdown_ranking)?.selectedItem == "ワンピース"
        }
        // The bare ranking page names no category: nothing opens, the home tab goes back to its feed.
        runner.runFor(2000)
        val before = AppTestSupport.requests().size
        post("", "/disp/ranking/")
        runner.runFor(1000)
        // Only requests made after this post are kept; none of them may be a goods search or carry
        // a dispNo.
        val lists = AppTestSupport.requests().drop(before).filter { it.contains("/search/api/search/goods") || it.contains("dispNo=") }
        assertEquals(emptyList<String>(), lists)
        // No fragment is left under ProductListTag.
        assertEquals(null, runner.fragment("ProductListTag"))
    }

    /**
     * Depth-first collection of every non-blank TextView text under root, subclasses such as
     * buttons and chips included.
     */
    private fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView && !v.text.isNullOrBlank()) out += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    @After
    fun settle() = AppTestSupport.settle()

    companion object {
        // Loaded once, on first use, from the test resources. The catalog's products array is the
        // source of every expected name and count.
        private val products: List<JsonObject> by lazy {
            SearchJobsTest::class.java.getResourceAsStream("/stub-data.json")!!.reader().use {
                JsonParser.parseReader(it).asJsonObject.getAsJsonObject("catalog").getAsJsonArray("products").map { p -> p.asJsonObject }
            }
        }

        // Matches on a dispNo prefix, so a category takes in all of its sub-categories.
        private fun byDisp(prefix: String): (JsonObject) -> Boolean = { it["dispNo"].asString.startsWith(prefix) }

        // A set, so duplicate names collapse and comparisons ignore order.
        private fun names(filter: (JsonObject) -> Boolean) = products.filter(filter).map { it["name"].asString }.toSet()

        // Runs once, before any test of the class.
        @JvmStatic
        @BeforeClass
        fun startServer() = AppTestSupport.startServer()

        // Runs once, after every test of the class has finished.
        @JvmStatic
        @AfterClass
        fun stopServer() = AppTestSupport.stopServer()
    }
}
