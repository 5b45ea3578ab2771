package com.seldedex.ma2.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.moengage.geofence.MoEGeofenceHelper
import com.moengage.geofence.listener.OnGeofenceHitListener
import com.moengage.geofence.model.GeofenceData
import androidx.viewpager2.widget.ViewPager2
import com.seldedex.ma2.R
import com.seldedex.ma2.app.LinkRoutingTest.Companion.loadedUrl
import com.seldedex.ma2.app.LinkRoutingTest.Companion.parameters
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.custom.service.GeofenceHitListener
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.notification_ui.view.NotificationListActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

/**
 * The handlers MAApplication and MainActivity give the platform SDKs: the notification list's tap
 * and the in-app transitions, the geofence listener, the location MainActivity provides (with its permission
 * dialogs), the code reader the stamp screens open (with the camera permission).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class PlatformHandlersTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun views(activity: Activity): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    private fun textOf(activity: Activity, part: String): TextView? =
        views(activity).filterIsInstance<TextView>().firstOrNull { it.text.contains(part) }

    /**
     * Answers the permission request [activity] made last, as the system's dialog does: through the framework, which
     * takes the next request only once the last is answered.
     */
    private fun answerPermission(activity: Activity, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission!!
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result })
        Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.javaPrimitiveType, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, request.requestCode, answer)
    }

    @Test
    fun aTapInTheNotificationListOpensWhereTheMessageLeads() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        NautilusNavigation.navigate("pushbox")
        runner.await(15000, "the notification list") { runner.top is NotificationListActivity && textOf(runner.top!!, "7件") != null }
        val list = runner.top!!

        runner.tap(textOf(list, "夏のスタイリング特集")!!)
        assertTrue(runner.runUntil(10000) { runner.top is ContentDetailActivity })
        assertEquals("1001", parameters(runner.top!!).getString("content_id"))
        assertTrue(runner.runUntil(5000) { "POST /platform/notifications/103/open" in AppTestSupport.requests() })
        runner.top!!.finish()
        runner.runUntil(5000) { runner.top === list }

        // A web address opens in the browser view.
        runner.tap(textOf(list, "カートに商品が残っています")!!)
        assertTrue(runner.runUntil(10000) { runner.top is WebViewCommonActivity })
        assertEquals(app.getString(R.string.grl_base_url) + "cart/?AmplitudeView=App", loadedUrl(runner.top!!))
        runner.top!!.finish()
        runner.runUntil(5000) { runner.top === list }

        // A tab of the main screen: the main screen comes back to the front with that tab.
        runner.tap(textOf(list, "お気に入り商品が再入荷しました")!!)
        assertTrue(runner.runUntil(10000) { runner.top is MainActivity && list.isDestroyed })
        assertEquals(2, runner.top!!.findViewById<ViewPager2>(R.id.home_main_view_pager).currentItem)
    }

    @Test
    fun inAppTransitionsNavigateAPathAndOpenAWebAddressInCustomTabs() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()

        NautilusMessaging.transit("lottery:9")
        assertTrue(runner.runUntil(10000) { runner.top?.javaClass?.simpleName == "LotteryDetailActivity" })
        assertEquals("9", parameters(runner.top!!).getString("lottery_id"))

        NautilusMessaging.transit("https://www.example.org/campaign/")
        val tabs = shadowOf(app).peekNextStartedActivity()
        assertEquals("https://www.example.org/campaign/", tabs.dataString)
        assertTrue("a Custom Tabs intent", tabs.hasExtra("android.support.customtabs.extra.SESSION"))
    }

    @Test
    fun theGeofenceListenerLeavesEachHitToTheSdk() {
        AppTestSupport.serverOptions()
        AppTestSupport.startToMain()
        val helper = MoEGeofenceHelper.getInstance()
        assertTrue(helper.isMonitoring)
        // The SDK stand-in outlives this JVM's earlier app starts: this process's application added the last listener.
        val listener = heldBy(helper, OnGeofenceHitListener::class.java, "com.moengage").last()
        assertTrue(listener is GeofenceHitListener)
        assertFalse(listener.geofenceHit(GeofenceData("geo_shibuya", 35.6595, 139.7005, 200f, "ENTER")))
        assertFalse(listener.geofenceHit(GeofenceData("geo_shibuya", 35.6595, 139.7005, 200f, "EXIT")))
    }

    @Test
    fun theLocationTheSdkAsksForGoesThroughThePermissionDialogs() {
        AppTestSupport.serverOptions()
        // Fine location and notifications were answered at an earlier start; the start's own location request is refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity
        answerPermission(main, granted = false)
        val answers = ArrayList<String>()
        val callback = object : NautilusLocationProvider.Callback {
            override fun onSuccessUpdateLocation(location: Location) {
                answers += "at ${location.latitude},${location.longitude}"
            }

            override fun onFailureUpdateLocation() {
                answers += "failed"
            }
        }

        // Asked for the first time: the system's dialog; refused, the SDK is told.
        main.requestUpdateUserLocation(callback)
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(main).lastRequestedPermission!!.requestedPermissions.single())
        assertTrue("the request waits for the answer", answers.isEmpty())
        answerPermission(main, granted = false)
        assertEquals(listOf("failed"), answers)

        // Refused before: the app's own explanation first; 拒否 ends the request.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true)
        main.requestUpdateUserLocation(callback)
        runner.await(2000, "the explanation") { runner.visibleTexts().contains("現在位置の取得を行うため、位置情報にアクセスを行います") }
        assertTrue(runner.clickDialogButton("拒否"))
        assertEquals(listOf("failed", "failed"), answers)

        // 許可 asks the system; granted, the location is read (this host has no location service: failure).
        main.requestUpdateUserLocation(callback)
        assertTrue(runner.clickDialogButton("許可"))
        assertEquals(2, answers.size)
        answerPermission(main, granted = true)
        assertTrue(runner.runUntil(10000) { answers.size == 3 })
        assertEquals("failed", answers.last())
    }

    @Test
    fun theFineLocationAnswerOffersTheBackgroundLocationSettings() {
        AppTestSupport.serverOptions()
        val runner = AppTestSupport.startToMain()
        val main = runner.top as MainActivity
        // The system shows the start's first request, fine location; the notification and location requests made
        // while it shows are answered at once as cancelled, as the framework does.
        val request = runner.permissionRequests.first().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.single())

        shadowOf(app).grantPermissions(*request)
        main.onRequestPermissionsResult(1000, request, intArrayOf(PackageManager.PERMISSION_GRANTED)) // CustomUtility's request code
        val title = app.getString(R.string.grl_permission_dialog_title)
        assertTrue(runner.runUntil(5000) { runner.visibleTexts().contains(title) })
        assertTrue(runner.clickDialogButton(app.getString(R.string.grl_permission_dialog_positive_button_label)))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, runner.external.last().action)
    }

    @Test
    fun theStampScreensOpenTheCodeReaderBehindTheCameraPermission() {
        AppTestSupport.serverOptions()
        // The start's own permission requests are answered first, so the camera request is the one the system shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val runner = AppTestSupport.startToMain()
        answerPermission(runner.top as MainActivity, granted = false)

        NautilusNavigation.navigate("stamp:51")
        assertTrue(runner.runUntil(10000) { runner.top is StampCardDetailWithGpsActivity })
        val card = runner.top!!
        runner.tap(views(card).filterIsInstance<Button>().single { it.text == "スタンプを読み取る" })
        assertTrue(runner.runUntil(5000) { runner.top is BasicCodeReaderActivity })
        val reader = runner.top!!
        assertEquals(Manifest.permission.CAMERA, shadowOf(reader).lastRequestedPermission!!.requestedPermissions.single())
        answerPermission(reader, granted = true)
        assertTrue(runner.runUntil(5000) { views(reader).any { it is EditText } })
        views(reader).filterIsInstance<EditText>().single().setText("STAMP-51-A")
        runner.tap(views(reader).filterIsInstance<Button>().single { it.text == "決定" })
        assertTrue(runner.runUntil(5000) { runner.top === card })
        assertTrue(textOf(card, "読み取り結果: STAMP-51-A") != null)

        // The stamp rally's reader with the camera refused: the app says so and the reader stays without a camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        NautilusNavigation.navigate("stamp_rally:52")
        assertTrue(runner.runUntil(10000) { runner.top is StampRallyDetailWithGpsActivity })
        runner.tap(views(runner.top!!).filterIsInstance<Button>().single { it.text == "スポット一覧" })
        assertTrue(runner.runUntil(5000) { runner.top is BasicStampRallySpotListViewActivity })
        runner.top!!.finish()
        runner.runUntil(5000) { runner.top is StampRallyDetailWithGpsActivity }
        runner.tap(views(runner.top!!).filterIsInstance<Button>().single { it.text == "スタンプを読み取る" })
        assertTrue(runner.runUntil(5000) { runner.top is BasicCodeReaderActivity })
        answerPermission(runner.top!!, granted = false)
        assertTrue(runner.runUntil(5000) { textOf(runner.top!!, "カメラを利用できません") != null })
        assertEquals("カメラの権限を許可してください", ShadowToast.getTextOfLatestToast())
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
