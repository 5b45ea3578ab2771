/*
 * Calls GrlSsoTokenGetLogic, GrlSearchEngineLogic and GrlItemImageGetTask directly against the
 * stub server, which the companion starts once for the class. Each call answers through a callback
 * or the view. Each test therefore waits with AppRunner.runUntil, which turns the main looper
 * until the answer lands or 15 seconds pass. AppTestSupport.settle() runs after every test.
 */
package bz.grail.logic

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import bz.grail.api.searchEngine.KeywordPopularResponse
import bz.grail.common.GrlSharedInfoManager
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppRunner
import com.seldedex.ma2.app.AppTestSupport
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import retrofit2.Response

/**
 * The calls of the bz.grail client that no screen makes (the other jobs' tests cover the rest): the SSO token
 * of a logged-in member, the keyword ranking, an item image fetched into a view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class GrlClientCallsTest {
    /**
     * A getter, so the application is fetched at each use; with lazy loading on, it is created at
     * the first use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Never started with an intent; it is used only to turn the looper while waiting.
     */
    private val host = AppRunner()

    /**
     * Returns "ok" on success or the error message on failure, so one string carries either
     * outcome.
     */
    private fun ssoToken(): String {
        var answer: String? = null
        GrlSsoTokenGetLogic(app).executeGettingSsoToken(object : GrlSsoTokenGetLogic.GetSsoTokenCallback {
            override fun onSuccess() {
                answer = "ok"
            }

            override fun onError(message: String) {
                answer = message
            }
        })
        assertTrue(host.runUntil(15000) { answer != null })
        return answer!!
    }

    @Test
    fun aLoggedInMemberGetsAnSsoToken() {
        AppTestSupport.serverOptions()
        // Before any login, the call fails with the 400 dialog message filled in with 401, and no
        // SSO token is stored.
        assertEquals("a guest has no login to trade", app.getString(R.string.grl_api_common_error_400_dialog_message, 401), ssoToken())
        assertEquals("", GrlSharedInfoManager.getSsoToken())

        // After a login through the stub server, the call succeeds and stores a 32-character token
        // and a session expiry.
        AppTestSupport.logIn("taro@example.com", "taro5678")
        assertEquals("ok", ssoToken())
        assertEquals(32, GrlSharedInfoManager.getSsoToken().length)
        assertNotNull(GrlSharedInfoManager.getSessionExpires())
    }

    @Test
    fun theKeywordRankingListsTheMostSearchedWords() {
        AppTestSupport.serverOptions()
        var ranking: List<String>? = null
        var failure: String? = null
        val callback = object : GrlSearchEngineLogic.GetKeywordPopularCallback {
            override fun onSuccess(response: Response<KeywordPopularResponse>) {
                ranking = response.body()!!.rankList
            }

            override fun onFailure(errorMessage: String) {
                failure = errorMessage
            }
        }
        // Asking with 3 gives three words in rank order; asking with 0 below ends in onFailure
        // with the zero-info message.
        GrlSearchEngineLogic(app).executeGettingKeywordPopular(3, "json", 600, null, callback)
        assertTrue(host.runUntil(15000) { ranking != null })
        assertEquals(listOf("ワンピース", "ニット", "デニム"), ranking)

        GrlSearchEngineLogic(app).executeGettingKeywordPopular(0, "json", 600, null, callback)
        // The callback is reused and ranking is already set, so the second wait is on failure
        // instead.
        assertTrue(host.runUntil(15000) { failure != null })
        assertEquals(app.getString(R.string.grl_home_error_zero_info), failure)
    }

    @Test
    fun anItemImageIsFetchedIntoItsView() {
        AppTestSupport.serverOptions()
        val view = ImageView(app)
        GrlItemImageGetTask(view).execute(app.getString(R.string.placeholder_url_image))
        // The wait ends once the view holds a drawable, which must then be a bitmap of nonzero
        // width.
        assertTrue(host.runUntil(15000) { view.drawable != null })
        assertTrue((view.drawable as BitmapDrawable).bitmap.width > 0)

        // An address that gives no image leaves the view empty.
        GrlItemImageGetTask(view).execute("http://localhost:${AppTestSupport.port}/no-such-service/item.png")
        // The view still holds the first bitmap, so this passes only once the failed fetch has
        // left it with no drawable or one without a bitmap.
        assertTrue(host.runUntil(15000) { (view.drawable as? BitmapDrawable)?.bitmap == null })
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
