// Stand-in for the in-house platform SDK: written from the app's calls, not the real SDK.
package com.seldedex.ma2.view.browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.wovn.NautilusWovnProvider
import com.seldedex.ma2.view.in_app_browser.NautilusAnalyticsJavaScriptInterface

object NautilusWebHelper {
    private val javascriptInterfaces = mutableListOf<NautilusAnalyticsJavaScriptInterface>()

    /** The JavaScript interfaces the platform's in-app browser adds to its pages. */
    val analyticsJavascriptInterfaces: List<NautilusAnalyticsJavaScriptInterface>
        get() = javascriptInterfaces.toList()

    /** Opens [uri] as [type] says, in the user's language when the Application offers a translation plug-in. */
    fun launchUrl(context: Context, uri: Uri, type: URLBrowseType) {
        val target = (context.applicationContext as? NautilusWovnProvider)?.nautilusWovnPlugin?.localizeUrl(uri) ?: uri
        try {
            when (type) {
                URLBrowseType.CHROME_CUSTOM_TABS -> {
                    val tabs = CustomTabsIntent.Builder().setShowTitle(true).build()
                    if (context !is Activity) tabs.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    tabs.launchUrl(context, target)
                }
                URLBrowseType.EXTERNAL_APP -> {
                    val intent = Intent(Intent.ACTION_VIEW, target)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            }
        } catch (e: ActivityNotFoundException) {
            Plank.d("NautilusWebHelper", "no app opens $target: $e")
        }
    }

    fun addJavascriptInterface(javascriptInterface: NautilusAnalyticsJavaScriptInterface) {
        javascriptInterfaces.removeAll { it.name == javascriptInterface.name }
        javascriptInterfaces.add(javascriptInterface)
    }
}
