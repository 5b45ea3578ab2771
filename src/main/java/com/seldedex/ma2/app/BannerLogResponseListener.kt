/*
 * Only logs the outcome of sending banner action logs. A failure logs the error's message, or
 * "null" when no error is given.
 */
package com.seldedex.ma2.app

import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.tools.logging.Plank

/**
 * バナーのアクションログ送信結果を受け取るリスナー
 */
class BannerLogResponseListener : NautilusBanner.BannerActionLogResponseListener {
    override fun onSuccess() {
        Plank.d("flushBannerActionLog onSuccess")
    }

    override fun onFailure(error: Throwable?) {
        Plank.d("flushBannerActionLog onFailure: ${error?.message}")
    }
}
