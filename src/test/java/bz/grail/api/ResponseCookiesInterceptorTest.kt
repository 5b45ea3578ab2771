/*
 * Drives ResponseCookiesInterceptor with responses made up inside an OkHttp client, then checks
 * what GrlSharedInfoManager holds. Each test calls answer() one or more times and reads back the
 * token, its expiry, single cookies and isLoggedIn(). A later answer in the same test overwrites
 * what an earlier one stored.
 */
package bz.grail.api

import android.app.Application
import bz.grail.common.GrlSharedInfoManager
import com.lv.imanara.core.base.manager.PreferencesManager
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The token cookie's rules in the API client's response interceptor: the login token comes only as the V3_MEM_002
 * cookie, and its Expires is read in the dashed form alone; without a stored expiry the app is not logged in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResponseCookiesInterceptorTest {

    /**
     * Runs before each test, so PreferencesManager has Robolectric's application before the
     * interceptor or GrlSharedInfoManager is called.
     */
    @Before
    fun preferences() = PreferencesManager.init(RuntimeEnvironment.getApplication())

    /** A call through the interceptor that the server answers with [code] and these Set-Cookie headers. */
    private fun answer(code: Int, vararg setCookies: String) {
        // Application interceptors run in the order they are added. The interceptor under test
        // therefore wraps the lambda, which returns the made-up response without calling proceed,
        // so nothing goes out to the network.
        val client = OkHttpClient.Builder()
            .addInterceptor(ResponseCookiesInterceptor())
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                    .apply { setCookies.forEach { addHeader("Set-Cookie", it) } }
                    .body("{}".toResponseBody()).build()
            }
            .build()
        // The URL only has to be well formed; closing the response releases its body.
        client.newCall(Request.Builder().url("http://localhost/shop-api/login").build()).execute().close()
    }

    @Test
    fun theTokenCookieWithADashedExpiresIsKeptAsTheLogin() {
        answer(200, "V3_MEM_002=TOKENA1; Expires=Sat, 16-Jan-2027 10:30:00 GMT; Path=/", "V3_COMM_017=SESSIONA1; Path=/")

        assertEquals("TOKENA1", GrlSharedInfoManager.getAuthToken())
        assertEquals("TOKENA1", GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_MEM_002))
        // Compares millis rather than DateTime objects, since DateTime equality also compares the
        // zone, and the stored value need not be in UTC.
        assertEquals(DateTime(2027, 1, 16, 10, 30, DateTimeZone.UTC).millis, GrlSharedInfoManager.getTokenExpires()!!.millis)
        assertTrue(GrlSharedInfoManager.isLoggedIn())
        // Any other cookie is kept under its own name only.
        assertEquals("SESSIONA1", GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017))
    }

    @Test
    fun anExpiresWrittenWithSpacesOrNoneKeepsTheTokenWithoutAnExpiry() {
        // With spaces instead of dashes in Expires, the cookie value is still taken but the expiry
        // is not.
        answer(200, "V3_MEM_002=TOKENB2; Expires=Sat, 16 Jan 2027 10:30:00 GMT; Path=/")
        assertEquals("TOKENB2", GrlSharedInfoManager.getAuthToken())
        assertNull(GrlSharedInfoManager.getTokenExpires())
        assertFalse(GrlSharedInfoManager.isLoggedIn())

        // With no Expires at all, the new token replaces the earlier one and the login stays off.
        answer(200, "V3_MEM_002=TOKENC3; Path=/")
        assertEquals("TOKENC3", GrlSharedInfoManager.getAuthToken())
        assertFalse(GrlSharedInfoManager.isLoggedIn())
    }

    @Test
    fun theTokenCookieSentBackEmptyEndsTheLogin() {
        answer(200, "V3_MEM_002=TOKENE5; Expires=Sat, 16-Jan-2027 10:30:00 GMT; Path=/")
        // The logout answer: an empty value with an expiry at the epoch overwrites the stored
        // token instead of being skipped.
        answer(200, "V3_MEM_002=; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Path=/")

        assertEquals("", GrlSharedInfoManager.getAuthToken())
        assertFalse(GrlSharedInfoManager.isLoggedIn())
    }

    @Test
    fun anErrorAnswerKeepsNoCookie() {
        // A 401 carrying both cookies stores neither of them, and a cookie that was never stored
        // reads back as an empty string, not null.
        answer(401, "V3_MEM_002=TOKEND4; Expires=Sat, 16-Jan-2027 10:30:00 GMT; Path=/", "V3_COMM_017=SESSIOND4; Path=/")

        assertEquals("", GrlSharedInfoManager.getAuthToken())
        assertEquals("", GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017))
        assertFalse(GrlSharedInfoManager.isLoggedIn())
    }
}
