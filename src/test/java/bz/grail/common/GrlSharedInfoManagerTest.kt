package bz.grail.common

import android.app.Application
import com.lv.imanara.core.base.manager.PreferencesManager
import org.joda.time.DateTime
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's login state: a stored token and a stored expiry that reads as a date; the expiry is not compared to now. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GrlSharedInfoManagerTest {

    @Before
    fun preferences() = PreferencesManager.init(RuntimeEnvironment.getApplication())

    @Test
    fun loggedInTakesATokenAndAnExpiryThatReadsAsADate() {
        assertFalse(GrlSharedInfoManager.isLoggedIn())

        GrlSharedInfoManager.setTokenExpires(DateTime.now().plusDays(30).toString())
        assertFalse(GrlSharedInfoManager.isLoggedIn())

        GrlSharedInfoManager.setAuthToken("TOKENE5")
        assertTrue(GrlSharedInfoManager.isLoggedIn())

        // A past expiry still counts; the server's token check and the screens judge it.
        GrlSharedInfoManager.setTokenExpires(DateTime.now().minusDays(1).toString())
        assertTrue(GrlSharedInfoManager.isLoggedIn())

        GrlSharedInfoManager.setTokenExpires("16 Jan 2027")
        assertFalse(GrlSharedInfoManager.isLoggedIn())

        GrlSharedInfoManager.setTokenExpires(DateTime.now().plusDays(30).toString())
        GrlSharedInfoManager.deleteAuthTokenInfo()
        assertFalse(GrlSharedInfoManager.isLoggedIn())
    }
}
