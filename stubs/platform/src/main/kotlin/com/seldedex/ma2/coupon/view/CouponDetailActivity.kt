// Stand-in for the in-house platform SDK: plain screens written from the app's calls, not the real SDK.
package com.seldedex.ma2.coupon.view

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.core.view.NautilusScreenActivity

/** クーポン詳細 (plain): shows its name and the parameters it was opened with. */
open class CouponDetailActivity : NautilusScreenActivity() {
    override val screenTitle: String
        get() = "クーポン詳細"

    companion object {
        fun createIntent(context: Context, parameters: Map<String, String> = emptyMap()): Intent =
            intentFor(context, CouponDetailActivity::class.java, null, parameters)
    }
}
