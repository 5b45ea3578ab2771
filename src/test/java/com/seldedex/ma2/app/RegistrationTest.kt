package com.seldedex.ma2.app

import bz.grail.common.GrlSharedInfoManager
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.custom.view.webview.RegisterWebViewActivity
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.net.URLEncoder

/**
 * Member registration in its web view; the page the registration ends on links to login/?enkey=…, and the
 * app logs the new member in with that registration key. The web view loads nothing here: the pages' navigations are
 * handed to the app's WebViewClient as the pages would make them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class RegistrationTest {
    private val link = "https://localhost/shop.example/ae/?k=RGK3M7X1P9"

    private fun openRegistration(): AppRunner {
        val runner = AppTestSupport.start(AppTestSupport.linkIntent(link))
        runner.await(30000, "the registration web view") { runner.top is RegisterWebViewActivity }
        return runner
    }

    @Test
    fun theRegistrationLinkRegistersInItsWebViewAndLogsInWithTheKey() {
        AppTestSupport.serverOptions()
        val runner = openRegistration()
        val register = runner.top as RegisterWebViewActivity
        val webView = runner.webViews().single()
        assertEquals(link, shadowOf(webView).lastLoadedUrl)

        // The member fills in the registration form; the site answers with its completion page.
        val form = "k=RGK3M7X1P9&lastName=" + URLEncoder.encode("青木", "UTF-8") + "&firstName=" +
            URLEncoder.encode("葵", "UTF-8") + "&password=aoi24680"
        val answer = AppTestSupport.serverCall("POST", "shop.example/ae/", form,
            mapOf("Content-Type" to "application/x-www-form-urlencoded"))
        val complete = answer.location!!
        assertTrue(complete, complete.contains(RegisterWebViewActivity.TYPE_COMPLETE))
        assertFalse(runner.navigate(webView, complete))

        // Its link logs in with the registration key.
        val enkey = complete.substringAfter("enkey=")
        assertTrue(runner.navigate(webView, register.getString(R.string.grl_base_url) + "login/?enkey=$enkey"))
        assertTrue(register.isFinishing)
        runner.await(15000, "the main screen, logged in") {
            runner.top is MainActivity && runner.activities.none { it is LoginActivity } && GrlSharedInfoManager.isLoggedIn()
        }
        val member = JSONObject(AppTestSupport.confirmToken(GrlSharedInfoManager.getAuthToken()).body).getJSONObject("member")
        assertEquals("青木", member.getString("lastName"))
        assertEquals(member.getString("encodedMemNo"), GrlSharedInfoManager.getAppMemberId())
    }

    @Test
    fun aRegistrationKeyUsedAlreadyShowsTheLoginErrorWithTheServersKey() {
        AppTestSupport.serverOptions()
        // sakura has opened her completion link in the browser already: the site logged her in with the key.
        assertEquals(302, AppTestSupport.serverCall("GET", "shop.example/login/?enkey=ENK5R8Q2W7").code)
        val runner = openRegistration()
        val webView = runner.webViews().single()

        assertTrue(runner.navigate(webView, runner.top!!.getString(R.string.grl_base_url) + "login/?enkey=ENK5R8Q2W7"))
        runner.await(10000, "the login screen") { runner.top is LoginActivity }
        val login = runner.top as LoginActivity
        val message = login.getString(R.string.grl_login_error_message) + login.getString(R.string.grl_api_error_key, "invalidEnkey")
        runner.await(10000, "the login error") { message in runner.visibleTexts() }
        assertFalse(GrlSharedInfoManager.isLoggedIn())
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
