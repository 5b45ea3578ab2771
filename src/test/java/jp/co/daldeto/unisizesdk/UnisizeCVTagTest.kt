package jp.co.daldeto.unisizesdk

import android.app.Activity
import android.app.Application
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * The size SDK's conversion tag as a public call of its package (the app has no caller): a purchase set up
 * with its items goes to the tag page once it has loaded, and the page's answer or a load error reaches the
 * listener. Robolectric's web view loads nothing, so the test checks what the tag hands to it, and that nothing
 * reaches the vendor's hosts (the error log is the listener's to send, not the tag's).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnisizeCVTagTest {
    @Test
    fun aPurchaseGoesToTheTagPageAndItsAnswerToTheListener() {
        val contacted = ArrayList<String>()
        val system = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = synchronized(contacted) { contacted += uri.toString() }.let { system.select(uri) }
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) = system.connectFailed(uri, sa, ioe)
        })
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val tag = UnisizeCVTag(activity)
            val answers = ArrayList<String>()
            tag.listener = object : UnisizeCVTagListener {
                override fun didFail(unisizeError: UnisizeError) {
                    answers += "failed ${unisizeError.errCode()} ${unisizeError.viewType}"
                }

                override fun didFinish() {
                    answers += "done"
                }
            }

            tag.setupParam(
                cid = "stub-unisize-cid", cuid = "5f2b9c", purchaseid = "O-20250710-001",
                itemnum = listOf("1", "2"), itemid = listOf("ST1001", "ST1004"), price = listOf("2990", "4990"),
                size = listOf("M", ""), iteminfo = "", regType = null
            )
            tag.show()
            val web = shadowOf(tag)
            assertEquals(UnisizeSDKConst.unisizeHtmlUrl + "unisize_cv_tag_android.html", web.lastLoadedUrl)
            assertTrue(web.getJavascriptInterface("Android") is UnisizeCVTag.WebAppInterface)

            // The page has loaded: the purchase is handed to its function as one JSON string.
            tag.webViewClient.onPageFinished(tag, web.lastLoadedUrl)
            val script = web.lastEvaluatedJavascript
            assertTrue(script, script.startsWith("set_unisize_tag_param(") && script.endsWith(")"))
            val quoted = script.removePrefix("set_unisize_tag_param(").removeSuffix(")")
            val params = JSONObject(JSONTokener(quoted).nextValue() as String)
            assertEquals("O-20250710-001", params.getString("purchaseid"))
            assertEquals("items are joined by an encoded #", "ST1001%23ST1004", params.getString("itemid"))
            assertEquals("2990%234990", params.getString("price"))
            assertEquals("M%23", params.getString("size"))
            assertEquals(UnisizeSDKConst.unisizeTagJsUrl, params.getString("jsurl"))
            assertFalse("empty extras are left out", params.has("iteminfo") || params.has("iteminfojson") || params.has("regType"))

            web.lastEvaluatedJavascriptCallback.onReceiveValue("\"OK\"")
            web.lastEvaluatedJavascriptCallback.onReceiveValue("\"ERROR\"")
            // A sub-resource of the tag page fails (the system gives the request; no error detail here).
            val image = object : android.webkit.WebResourceRequest {
                override fun getUrl() = android.net.Uri.parse(UnisizeSDKConst.unisizeHtmlUrl + "logo.png")
                override fun isForMainFrame() = false
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
            tag.webViewClient.onReceivedError(tag, image, null)
            assertEquals(listOf("done", "failed 400 CVTag", "failed 401 CVTag"), answers)
        } finally {
            ProxySelector.setDefault(system)
        }
        assertTrue(contacted.toString(), contacted.none { it.contains("vendor.example") })
    }
}
