/*
 * Receives item taps from the page in PickUpDetailFragment. It wraps the tapped href in a
 * ConfigItem, posts it as a sticky EventKeywordPopular and then closes the fragment. Because the
 * event is sticky, a subscriber that registers after the pop still gets it.
 */
package com.seldedex.ma2.custom.view.home.pickup

import android.os.SystemClock
import android.webkit.JavascriptInterface

import bz.grail.api.ConfigItem

import com.seldedex.ma2.custom.view.appBarCommon.EventKeywordPopular

import org.greenrobot.eventbus.EventBus

class JavaScriptPickUpOnCloseInterface(val fragment: PickUpDetailFragment) {
    @JavascriptInterface
    fun onClickItem(urlString: String?) {
        // Ignore repeated taps within debounceTime milliseconds
        if (SystemClock.elapsedRealtime() - mLastClickTime < debounceTime) return
        // Set even when the URL is null. The debounce state is shared by every instance through
        // the companion.
        mLastClickTime = SystemClock.elapsedRealtime()
        urlString?.let {
            // The href goes in the third slot with the others empty, which is the same layout
            // shouldOverrideUrlLoading uses for item-list links.
            val configItem = ConfigItem("", "", it, "")
            EventBus.getDefault().postSticky(EventKeywordPopular(keywordPopular = configItem))
            // The pop happens only when the fragment was added under PickUpDetailFragment.tag, so
            // that tag must be used at the call site.
            if (fragment.parentFragmentManager.findFragmentByTag(PickUpDetailFragment.tag) != null) {
                fragment.parentFragmentManager.popBackStack()
            }
        }
    }

    companion object {
        const val PATH = "/"
        private const val debounceTime = 1000
        private var mLastClickTime: Long = 0
    }
}
