/*
 * Exposes a method to page JavaScript in a WebView; posting sticky lets subscribers that register
 * after the tap still receive the latest EventBackHome.
 */
package com.seldedex.ma2.custom.view.shoppingCart

import android.webkit.JavascriptInterface

import com.seldedex.ma2.custom.eventBus.EventBackHome

import org.greenrobot.eventbus.EventBus

class JavaScriptEventInterface() {
    /**
     * Cart画面のContinueShoppingボタンをタップしたら
     * EventBusでEventBackHomeをstickyとして送信する。
     * */
    @JavascriptInterface
    fun onContinueShopping() {
        EventBus.getDefault().postSticky(EventBackHome(true, false))
    }
}
