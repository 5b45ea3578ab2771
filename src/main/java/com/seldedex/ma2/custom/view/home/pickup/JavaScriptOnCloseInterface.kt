/*
 * Lets the page in PickUpWebViewActivity hand a tapped link back to the app. The search query is
 * cut out of the link and posted as a sticky EventSearchKeyword, so the screen that handles
 * searches can still receive it after this activity finishes.
 */
package com.seldedex.ma2.custom.view.home.pickup

import android.os.SystemClock
import android.webkit.JavascriptInterface

import com.seldedex.ma2.custom.view.appBarCommon.EventSearchKeyword

import org.greenrobot.eventbus.EventBus

class JavaScriptOnCloseInterface(val activity: PickUpWebViewActivity) {

    @JavascriptInterface
    fun onClickItem(urlString: String?) {
        // Ignore repeated taps within debounceTime milliseconds
        if (SystemClock.elapsedRealtime() - mLastClickTime < debounceTime) return
        // Stored before the null check, so a null URL also starts the window. The timestamp is
        // shared by every instance through the companion.
        mLastClickTime = SystemClock.elapsedRealtime()
        urlString?.let {
            val query = it.removeSuffix(PATH).split(TYPE_QUERY).last()
            EventBus.getDefault().postSticky(EventSearchKeyword(query))
            activity.finish()
        }
    }

    companion object {
        const val PATH = "/"
        const val TYPE_QUERY = "?q="
        private const val debounceTime = 1000
        private var mLastClickTime: Long = 0
    }
}
