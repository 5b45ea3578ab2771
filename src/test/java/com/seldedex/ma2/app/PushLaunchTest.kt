/*
 * The tests drive the app's messaging service directly, handing it data bundles shaped as Firebase
 * delivers them. Each notification the service posts is found by comparing the
 * NotificationManager's list before and after delivery. The wrapped intent of that notification is
 * then passed to AppRunner.start, the same way a tap would launch the app. Platform pushes carry
 * nt_ keys, while MoEngage pushes carry push_from=moengage plus gcm_ fields and a moe_cid_attr
 * JSON. Results are checked on the screen reached, on the requests the stub server records and on
 * the events MoESdkState tracked. POST_NOTIFICATIONS is granted first wherever a notification is
 * expected.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.moengage.core.internal.MoESdkState
import com.moengage.inapp.MoEInAppHelper
import com.moengage.inapp.listeners.OnClickActionListener
import com.moengage.inapp.model.ClickData
import com.moengage.inapp.model.actions.CustomAction
import com.moengage.inapp.model.actions.NavigationAction
import com.moengage.pushbase.activities.PushTracker
import com.seldedex.ma2.R
import com.seldedex.ma2.app.LinkRoutingTest.Companion.homeScreen
import com.seldedex.ma2.app.LinkRoutingTest.Companion.loadedUrl
import com.seldedex.ma2.app.LinkRoutingTest.Companion.parameters
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.custom.service.CustomFireBaseMessagingService
import com.seldedex.ma2.custom.view.home.ranking.RankingFragment
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import com.seldedex.ma2.notification_ui.view.NotificationListActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Push messages as the system hands them to the app: the messaging service gets each message and a new token,
 * a tap on a platform notification starts the app with its command (a shop link opens natively, another link in the
 * browser view, a route navigates; the open is reported), a tap on a MoEngage notification or in an in-app message
 * leads where its campaign says.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushLaunchTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Links built on this base URL count as the shop's own and open natively. Links to other
     * hosts, such as example.org, go to the browser view.
     */
    private val site get() = app.getString(R.string.grl_base_url)

    /**
     * Data message values are all strings, so the id and type are formatted as text; the body is
     * the title followed by a fixed suffix.
     */
    private fun platformPush(id: Int, type: Int, title: String, command: String) = mapOf(
        "nt_push_id" to "$id", "nt_push_id_type" to "$type", "nt_title" to title, "nt_body" to "$title です", "nt_command" to command
    )

    /**
     * The extra pairs are added after the base keys, and a pair with the same key replaces the
     * base value. The campaign id is "cmp_" plus the name, so "summer" gives cmp_summer.
     */
    private fun moEngagePush(campaign: String, vararg data: Pair<String, String>) = mapOf(
        "push_from" to "moengage",
        "gcm_title" to campaign,
        "gcm_alert" to "$campaign のお知らせ",
        "moe_cid_attr" to """{"moe_campaign_id": "cmp_$campaign", "moe_campaign_name": "$campaign"}"""
    ) + data

    /** Hands [data] to the app's messaging service as Firebase delivers a data message; the notification it shows. */
    private fun deliver(data: Map<String, String>): Notification? {
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The snapshot is copied to a set, so subtracting it leaves only what this delivery
        // posted. singleOrNull then gives null when nothing, or more than one notification, was
        // posted.
        val before = manager.allNotifications.toSet()
        // A fresh service is set up for each delivery, so no state carries over between messages.
        val service = Robolectric.setupService(CustomFireBaseMessagingService::class.java)
        val extras = Bundle().apply {
            // Each delivery gets a new message id, so no two messages in a test share one.
            putString("google.message_id", java.util.UUID.randomUUID().toString())
            putString("from", "1234567890")
            data.forEach { (k, v) -> putString(k, v) }
        }
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras))
        return (manager.allNotifications - before).singleOrNull()
    }

    /**
     * The notification's PendingIntent is not sent here; its saved intent is returned for the
     * caller to start.
     */
    private fun tap(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    @Test
    fun theServiceHandsEachMessageToItsHandlerAndANewTokenRegistersTheDevice() {
        AppTestSupport.serverOptions()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val runner = AppTestSupport.startToMain()
        // Waiting for the first device registration makes it part of the baseline counted before
        // the new token.
        runner.runUntil(15000) { "POST /platform/devices" in AppTestSupport.requests() }

        val platform = deliver(platformPush(105, 1, "ポイント2倍", "${site}disp/ranking/001001004001/"))!!
        assertEquals("ポイント2倍", platform.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(SplashActivity::class.java.name, tap(platform).component?.className)
        val moEngage = deliver(moEngagePush("summer", "gcm_webUrl" to "${site}disp/ranking/001001004001/"))!!
        assertEquals(PushTracker::class.java.name, tap(moEngage).component?.className)
        // Given the JSON {"moe_campaign_id": "cmp_summer", ...}, the text after the first `: "`
        // and before the next quote is cmp_summer.
        assertEquals("cmp_summer", tap(moEngage).getStringExtra("moe_cid_attr")!!.substringAfter(": \"").substringBefore('"'))
        assertEquals("a message of neither is dropped", null, deliver(mapOf("title" to "hello")))

        // The count taken before the new token lets the wait below need exactly one more
        // registration.
        val registrations = AppTestSupport.requests().count { it == "POST /platform/devices" }
        val service = Robolectric.setupService(CustomFireBaseMessagingService::class.java)
        service.handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-2"))
        assertTrue(runner.runUntil(15000) { AppTestSupport.requests().count { it == "POST /platform/devices" } > registrations })
    }

    @Test
    fun aPlatformPushOpensItsShopLinkAndIsReportedOpened() {
        AppTestSupport.serverOptions()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The notification is delivered before any app start, so the tap below launches the app
        // cold with its intent.
        val notification = deliver(platformPush(105, 1, "ポイント2倍", "${site}disp/ranking/001001004001/"))!!

        val runner = AppTestSupport.start(tap(notification))
        assertTrue(runner.describe(), runner.runUntil(30000) { homeScreen(runner) is RankingFragment })
        assertTrue(runner.runUntil(10000) { "POST /platform/notifications/105/open" in AppTestSupport.requests() })
        // The last foreground event is the one this launch caused; its attributes carry the push
        // id and the destination.
        val foreground = MoESdkState.trackedEvents.last { it.name == "move app foreground" }.attributes
        assertEquals("105", foreground["移動経機となったPUSH ID"])
        assertEquals("${site}disp/ranking/001001004001/", foreground["移動経機となったときの遷移先画面"])
    }

    @Test
    fun aPlatformPushNavigatesItsCommandAndOpensAnotherSitesLinkInTheBrowserView() {
        AppTestSupport.serverOptions()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Type 2 carries a route command, here content:1001, rather than a web link.
        val runner = AppTestSupport.start(tap(deliver(platformPush(103, 2, "スタイリング特集", "content:1001"))!!))
        assertTrue(runner.runUntil(30000) { runner.top is ContentDetailActivity })
        assertEquals("1001", parameters(runner.top!!).getString("content_id"))
        assertTrue(runner.runUntil(10000) { "POST /platform/notifications/103/open" in AppTestSupport.requests() })

        // The second tap starts on the same runner while the app is already running.
        runner.start(tap(deliver(platformPush(106, 1, "特設サイト", "https://www.example.org/summer/"))!!))
        assertTrue(runner.runUntil(20000) { runner.top is WebViewCommonActivity })
        // The browser view loads the link with AmplitudeView=App added as a query.
        assertEquals("https://www.example.org/summer/?AmplitudeView=App", loadedUrl(runner.top!!))
    }

    @Test
    fun aMoEngagePushLeadsWhereItsCampaignSays() {
        AppTestSupport.serverOptions()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val runner = AppTestSupport.startToMain()
        // Moving the app to the background first makes the tap bring it back to the foreground,
        // which the event checked below records.
        runner.sendToBackground()

        // moe_webUrl is empty, so only gcm_webUrl carries the link.
        val deepLink = deliver(moEngagePush(
            "summer", "gcm_notificationType" to "gcm_webNotification",
            "gcm_webUrl" to "${site}disp/ranking/001001004001/", "moe_webUrl" to ""
        ))!!
        runner.start(tap(deepLink))
        assertTrue(runner.runUntil(30000) { homeScreen(runner) is RankingFragment })
        // Coming back to the foreground is reported with the campaign.
        val foreground = MoESdkState.trackedEvents.last { it.name == "move app foreground" }.attributes
        // For a MoEngage push the campaign id takes the push id's place, and the link is stored
        // under a different key than a platform push uses.
        assertEquals("cmp_summer", foreground["移動経機となったPUSH ID"])
        assertEquals("${site}disp/ranking/001001004001/", foreground["移動経機となったURL"])

        runner.start(tap(deliver(moEngagePush("outlet", "gcm_webUrl" to "https://www.example.org/outlet/"))!!))
        assertTrue(runner.runUntil(20000) { runner.top is WebViewCommonActivity })
        assertEquals("https://www.example.org/outlet/?AmplitudeView=App", loadedUrl(runner.top!!))

        // gcm_activityName names a route, here pushbox, instead of a link.
        runner.start(tap(deliver(moEngagePush("news", "gcm_activityName" to "pushbox"))!!))
        assertTrue(runner.runUntil(20000) { runner.top is NotificationListActivity })
    }

    @Test
    fun anInAppMessageTapLeadsToItsLink() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        // single fails unless exactly one OnClickActionListener is found on the in-app helper,
        // which means this process's application registered it.
        val listener = heldBy(MoEInAppHelper.getInstance(), OnClickActionListener::class.java, "com.moengage").single()

        // onClick returns true when the app handles the action itself.
        assertTrue(listener.onClick(ClickData("cmp_ranking", NavigationAction("${site}disp/ranking/001001004001/", null))))
        assertTrue(runner.describe(), runner.runUntil(20000) { homeScreen(runner) is RankingFragment })

        assertTrue(listener.onClick(ClickData("cmp_outlet", CustomAction(mapOf("rich_landing" to "https://www.example.org/outlet/")))))
        assertTrue(runner.runUntil(20000) { runner.top is WebViewCommonActivity })
        assertEquals("https://www.example.org/outlet/?AmplitudeView=App", loadedUrl(runner.top!!))

        // false hands the click back to the SDK.
        assertFalse("a custom action without a landing page is left to the SDK", listener.onClick(ClickData("cmp_x", CustomAction(mapOf("coupon" to "A")))))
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
