/*
 * Calls the repositories and bz.grail classes directly, opening no screen, against the stub server
 * started once for the class. Suspend calls go through await. Callback APIs are waited for with
 * idleUntil on the values their callbacks set. Each test first resets the server options and
 * creates the application. Member tests log in through AppTestSupport and check each change in a
 * fresh list fetched afterwards.
 */
package com.seldedex.ma2.custom.repositories

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import bz.grail.api.CategoryResult
import bz.grail.api.GrlApiClient
import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlRealtimeOrderGetLogic
import bz.grail.params.ConfigGetParams
import com.seldedex.ma2.api.exceptions.MaintenanceException
import com.seldedex.ma2.api.model.RequestListItemParams
import com.seldedex.ma2.api.model.favorite.RequestListFavoriteParams
import com.seldedex.ma2.api.model.productDetail.RealtimeOrderResponse
import com.seldedex.ma2.api.model.videoVisumo.VisumoRequestParams
import com.seldedex.ma2.app.AppTestSupport
import com.seldedex.ma2.app.MAApplication
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The API layer (bz.grail client, logic classes and the repositories over them) against the stub server, one call
 * family each, with the error path the code tells apart (a 503 maintenance answer). Login, auth_confirm and logout
 * are tested with the account jobs.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShopApiTest {

    /**
     * Asking for the application creates it now, because LazyApplication ON would otherwise delay
     * that until first use.
     */
    @Before
    fun freshServerAndApp() {
        AppTestSupport.serverOptions()
        RuntimeEnvironment.getApplication()
    }

    @Test
    fun configIsFetchedWithTheSignedRequestAndGivesTheRecommendCode() {
        // One shared instance, so getKcode below reads what the fetches left in it.
        val repository = ConfigRepositoryImpl.getInstance()
        val low = await { repository.fetchLowConfig(ConfigGetParams("", "")) }
        val high = await { repository.fetchHighConfig(ConfigGetParams("", "")) }

        assertTrue(low.items.any { it.key == "40063" })
        assertEquals("stubkcode01", repository.getKcode())
        assertTrue(high.items.any { it.key == "delvComFree" })
        // The low config is also stored in GrlSharedInfoManager; equal item counts show that the
        // stored copy matches the fetched one.
        assertEquals(low.items.size, GrlSharedInfoManager.getConfigLow().items.size)
    }

    @Test
    fun aMaintenanceAnswerReachesTheCallerAndTheWholeApp() {
        // With the maintenance option set, the config fetch fails with the given message, and an
        // app-wide broadcast carries the status code.
        AppTestSupport.serverOptions("maintenance" to "メンテナンス中です")
        val broadcasts = ArrayList<Intent>()
        // The receiver is registered before the call so the broadcast is not missed;
        // RECEIVER_NOT_EXPORTED stops other apps from sending to it.
        MAApplication.self().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts.add(intent)
            }
        }, IntentFilter("com.example.ACTION_SERVER_NOT_MAINTENANCE"), Context.RECEIVER_NOT_EXPORTED)

        // runCatching keeps the exception for the asserts; await rethrows the failure from the
        // async job.
        val failure = runCatching { await { ConfigRepositoryImpl.getInstance().fetchLowConfig(ConfigGetParams("", "")) } }

        assertTrue(failure.exceptionOrNull() is MaintenanceException)
        assertEquals("メンテナンス中です", failure.exceptionOrNull()?.message)
        // The broadcast is delivered on the main looper, so it is waited for. getIntExtra defaults
        // to 0 when statusCode is absent, which fails the assert.
        idleUntil { broadcasts.isNotEmpty() }
        assertEquals(503, broadcasts[0].getIntExtra("statusCode", 0))
    }

    @Test
    fun theCartOfALoggedInMemberChangesOnTheServer() {
        AppTestSupport.logIn("taro@example.com", "taro5678")
        assertTrue(GrlSharedInfoManager.isLoggedIn())
        val cart = CartRepositoryImpl.getInstance()
        // A null answer and a null goods list both count as 0 lines, so the test holds whatever
        // the member's cart held before.
        val before = await { cart.fetchApiGetListMiniCart() }?.goods.orEmpty().size

        // Adding goods 100101 with count 2 makes one new line, so the list grows by one, and the
        // new line is taken as the last one.
        assertEquals("success", await { cart.fetchApiAddToCart(100101, 2) }?.status)
        val added = await { cart.fetchApiGetListMiniCart() }!!
        val line = added.goods!!.last()
        assertEquals(before + 1, added.goods!!.size)
        // The repository also keeps the last list it fetched, which must equal this fresh answer.
        assertEquals(added, cart.getDataCart())

        // Lines are addressed by seq; after the update to 1, the same seq shows goodsCnt 1.
        await { cart.fetchApiUpdateMiniCart(line.seq, 1) }
        assertEquals(1, await { cart.fetchApiGetListMiniCart() }!!.goods!!.first { it.seq == line.seq }.goodsCnt)

        // Deleting the line brings the count back, e.g. 3 lines, then 4 after the add, then 3
        // again.
        await { cart.fetchApiDeleteCart(line.seq) }
        assertEquals(before, await { cart.fetchApiGetListMiniCart() }?.goods.orEmpty().size)
    }

    @Test
    fun favouritesAreKeptPerMember() {
        AppTestSupport.logIn("hanako@example.com", "hanako1234")
        assertTrue(GrlSharedInfoManager.isLoggedIn())
        val favorites = FavoriteRepositoryImpl()
        // The checks use total rather than the list size, so favourites beyond page 1 still count.
        val params = RequestListFavoriteParams(limit = 30, page = 1)
        val before = await { favorites.fetchApiGetListFavorite(params) }!!

        // Added with the number 100111, but the list reports goodsNo as the string "100111".
        assertEquals("success", await { favorites.fetchApiAddFavorite(100111) }?.status)
        val after = await { favorites.fetchApiGetListFavorite(params) }!!
        assertEquals(before.total + 1, after.total)
        assertTrue(after.favoriteList.any { it.goodsNo == "100111" })
        assertTrue(await { favorites.fetchApiGetFavoriteSummary() }!!.display.isNotEmpty())

        await { favorites.fetchApiOnRestockFavorite(100111) }
        // Compared through toString, so the check holds whether restockNotice is a number or a
        // string.
        assertEquals("1", await { favorites.fetchApiGetListFavorite(params) }!!.favoriteList.first { it.goodsNo == "100111" }.restockNotice.toString())

        await { favorites.fetchApiDeleteFavorite(100111) }
        assertEquals(before.total, await { favorites.fetchApiGetListFavorite(params) }!!.total)
    }

    @Test
    fun searchAndSuggestQueryTheCatalogue() {
        val search = SearchRepositoryImpl.getInstance()
        val suggest = await { search.fetchKeywordSuggest("Tシャツ", null, 600) }!!
        assertTrue(suggest.keywords!!.isNotEmpty())

        // copy sets the tag again on what getParamsDefault built, so the request carries the tag
        // whatever the default does with it.
        val byTag = await { search.searchNununiTag(RequestListItemParams(limit = 50, tag = "コットン").getParamsDefault().copy(tag = "コットン")) }!!
        val items = byTag.result!!.items!!
        assertTrue(items.isNotEmpty())
        // total equals the number of items returned, so with limit 50 every match for the tag
        // arrives in one answer.
        assertEquals(byTag.result!!.attribute!!.total, items.size)

        val categories = await { CategoryRepositoryImpl.getInstance().fetchItemCategory() }
        assertTrue(categories.isNotEmpty())
    }

    @Test
    fun productDetailBySkuAndByHinbanAndAnUnknownSkuIsEmpty() {
        val details = ProductDetailRepositoryImpl()
        // A SKU and its hinban, the code before the dash, lead to the same attribute group, while
        // an unknown SKU gives null rather than an exception.
        val bySku = await { details.fetchProductDetail("ST1001-90") }!!
        val byHinban = await { details.fetchProductDetailHinban("ST1001") }!!

        assertEquals("コットンクルーネックTシャツ", bySku.productDetail.goodsNm)
        assertEquals(bySku.productDetail.attGrpId, byHinban.productDetail.attGrpId)
        assertNull(await { details.fetchProductDetail("NO-SUCH-SKU") })
    }

    @Test
    fun newsRecommendationsVideosRealtimeOrdersAndTheCategoryTab() {
        assertTrue(await { NewsRepositoryImpl().fetchApiGetNews(3, 30) }.newsCons!!.isNotEmpty())
        assertTrue(await { NaviPlusRepositoryImpl().fetchRecommendItems("stubkcode01", "ST1001", 40) }.isNotEmpty())
        assertTrue(await { ProductDetailRepositoryImpl().fetchListVideoVisumo(VisumoRequestParams().getDefaultParams()) }!!
            .data!!.collection!!.medias!!.isNotEmpty())

        // Results are written to local vars from the callbacks. onFailure does nothing, so a
        // failure shows only as idleUntil's timeout.
        var orders: RealtimeOrderResponse? = null
        GrlRealtimeOrderGetLogic(MAApplication.self()).execute(object : GrlRealtimeOrderGetLogic.GetRealtimeOrderCallback {
            override fun onSuccess(realtimeOrderResponse: RealtimeOrderResponse) {
                orders = realtimeOrderResponse
            }

            override fun onFailure(errorMessage: String) {}
        })
        var categoryTab: CategoryResult? = null
        GrlApiClient(MAApplication.self()).getCategory(object : Callback<CategoryResult> {
            override fun onResponse(call: Call<CategoryResult>, response: Response<CategoryResult>) {
                categoryTab = response.body()
            }

            override fun onFailure(call: Call<CategoryResult>, t: Throwable) {}
        })
        // Both calls run at once; the wait ends only when both callbacks have run.
        idleUntil { orders != null && categoryTab != null }
        assertTrue(orders!!.entities.isNotEmpty())
        assertTrue(categoryTab!!.categoryList().isNotEmpty())
    }

    /** Runs [block] off the main thread while the main looper turns (the client calls back on it). */
    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> await(block: suspend () -> T): T {
        // The block runs on an IO thread so this thread stays free to turn the main looper.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        idleUntil { result.isCompleted }
        // The job is already complete here, so runBlocking only takes its result, rethrowing the
        // block's exception if it failed.
        return runBlocking { result.await() }
    }

    /**
     * Polls condition. Between checks it runs the main looper's pending messages and sleeps 10 ms
     * so background threads progress. After 15 s, check throws IllegalStateException with the
     * message below.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "no answer from the stub server" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppTestSupport.startServer()

        @JvmStatic
        @AfterClass
        fun stopServer() = AppTestSupport.stopServer()
    }
}
