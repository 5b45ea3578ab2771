package com.seldedex.ma2.app

import bz.grail.common.GrlSharedInfoManager
import com.moengage.core.MoECoreHelper
import com.moengage.core.internal.MoESdkState
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.login.LoginActivity
import org.joda.time.DateTime
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog

/**
 * Each resume while logged in has the server confirm the token; a confirmed one sets the member, analytics
 * and MoEngage ids again, an expired one shows the "login expired" dialog that leads to login, and a refused one
 * whose stored expiry is still ahead is kept (the screens' rule).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class TokenCheckTest {

    /** A login stored as an earlier one left it: the token, its cookie and its expiry. */
    private fun storeLogin(token: String, expires: DateTime) {
        GrlSharedInfoManager.setAuthToken(token)
        GrlSharedInfoManager.saveCookie(GrlSharedInfoManager.V3_MEM_002, token)
        GrlSharedInfoManager.setTokenExpires(expires.toString())
    }

    @Test
    fun anExpiredTokenOnResumeShowsTheLoginExpiredDialogThatLeadsToLogin() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        storeLogin("EXPIREDTOKEN00000001", DateTime.now().minusDays(1))

        runner.sendToBackground()
        runner.bringToForeground()
        val expired = runner.top!!.getString(R.string.grl_login_expire_error_message)
        runner.await(10000, "the login expired dialog") { expired in runner.visibleTexts() }
        assertFalse(GrlSharedInfoManager.isLoggedIn())
        assertEquals("", GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_MEM_002))

        runner.clickDialogButton("OK")
        runner.await(5000, "the login screen") { runner.top is LoginActivity }
        runner.logIn("hanako@example.com", "hanako1234")
        runner.await(10000, "the main screen") { runner.top is MainActivity }
        assertTrue(GrlSharedInfoManager.isLoggedIn())
        assertNotEquals("EXPIREDTOKEN00000001", GrlSharedInfoManager.getAuthToken())
        assertEquals("e7c1a93f0b2d", GrlSharedInfoManager.getAppMemberId())
    }

    @Test
    fun aConfirmedTokenSetsTheMemberAndItsIdsAgainOnResume() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startLoggedIn("taro@example.com", "taro5678")
        val token = GrlSharedInfoManager.getAuthToken()
        runner.runUntilQuiet(1000, 10000)
        // Ids an earlier run set, forgotten since.
        GrlSharedInfoManager.setAppMemberId(null)
        MoECoreHelper.logoutUser(runner.top!!)
        ShadowLog.clear()

        runner.sendToBackground()
        runner.bringToForeground()
        runner.await(10000, "the member confirmed") { GrlSharedInfoManager.getAppMemberId() == "4b8d02c6f1a9" }
        runner.await(5000, "the MoEngage id") { MoESdkState.uniqueId == "4b8d02c6f1a9" }
        assertTrue(ShadowLog.getLogsForTag("AnalyticsFirebasePlugin").any { it.msg == "user id 4b8d02c6f1a9" })
        assertEquals(token, GrlSharedInfoManager.getAuthToken())
        assertTrue(runner.dialogs().isEmpty())
    }

    @Test
    fun aRefusedTokenWhoseStoredExpiryIsStillAheadIsKeptWithoutTheDialog() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        // A token the server does not know (it answers "expired"), stored with an expiry a week ahead.
        storeLogin("UNKNOWNTOKEN00000009", DateTime.now().plusDays(7))
        assertEquals(401, AppTestSupport.confirmToken("UNKNOWNTOKEN00000009").code)

        ShadowLog.clear()
        runner.sendToBackground()
        runner.bringToForeground()
        runner.await(10000, "the server's answer") {
            ShadowLog.getLogs().any { it.msg.startsWith("<-- 401") && it.msg.contains("auth_confirm") }
        }
        runner.runFor(500)
        assertTrue(runner.dialogs().isEmpty())
        assertTrue(GrlSharedInfoManager.isLoggedIn())
        assertEquals("UNKNOWNTOKEN00000009", GrlSharedInfoManager.getAuthToken())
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
