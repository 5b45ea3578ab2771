/*
 * Runs GrlConfirmTokenLogic.executeTokenConfirmation against the stub server in four stored
 * states, one after another in a single test. Each state is set by writing the token and expiry
 * directly, by logging in, or by changing the server's options. Each step depends on the state the
 * previous one left.
 */
package bz.grail.logic

import bz.grail.api.AuthTokenResult
import bz.grail.common.GrlSharedInfoManager
import com.seldedex.ma2.app.AppRunner
import com.seldedex.ma2.app.AppTestSupport
import org.joda.time.DateTime
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/**
 * auth_confirm's outcomes as the token check reads the server's answers: success with the member, needLogin without a
 * token, expired for a token the server has timed out, a server error for the maintenance answer.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GrlConfirmTokenLogicTest {
    private val host = AppRunner()

    /**
     * Each of the four callbacks writes its own string, so one equality check tells which path was
     * taken. No answer within 10 seconds throws IllegalStateException rather than failing an
     * assertion.
     */
    private fun confirm(): String {
        var outcome: String? = null
        GrlConfirmTokenLogic(RuntimeEnvironment.getApplication()).executeTokenConfirmation(
            object : GrlConfirmTokenLogic.ConfirmTokenCallback {
                override fun onStatusSuccess(result: AuthTokenResult) {
                    outcome = "success " + result.member.encodedMemberId
                }

                override fun onServerError(statusCode: Int) {
                    outcome = "server error $statusCode"
                }

                override fun onNeedLogin() {
                    outcome = "needLogin"
                }

                override fun onExpired() {
                    outcome = "expired"
                }
            })
        check(host.runUntil(10000) { outcome != null }) { "no outcome" }
        return outcome!!
    }

    @Test
    fun eachAnswerOfTheServerHasItsOutcome() {
        AppTestSupport.serverOptions()
        val app = RuntimeEnvironment.getApplication()
        // Nothing is stored yet, so the check answers needLogin.
        assertEquals("needLogin", confirm())

        // hanako's login of years ago: the check sends the stored token as its cookie.
        GrlSharedInfoManager.setAuthToken("EXPIREDTOKEN00000001")
        // A past expiry still passes isLoggedIn(); the outcome here is expired.
        GrlSharedInfoManager.setTokenExpires(DateTime.now().minusYears(1).toString())
        assertEquals("expired", confirm())

        // Clears the stale token and expiry before a fresh login stores the member's own.
        GrlSharedInfoManager.deleteAuthTokenInfo()
        AppTestSupport.logIn("taro@example.com", "taro5678")
        assertEquals("success 4b8d02c6f1a9", confirm())

        // The maintenance option with its message makes the check report 503 through
        // onServerError.
        AppTestSupport.serverOptions("maintenance" to "ただいまメンテナンス中です")
        assertEquals("server error 503", confirm())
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
