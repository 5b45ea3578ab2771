// Stand-in for the in-house platform SDK: plain screens written from the app's calls, not the real SDK.
package com.seldedex.ma2.coupon.view

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.core.view.NautilusScreenActivity

/** クーポン一覧 (plain): shows its name and the parameters it was opened with. */
open class CouponListActivity : NautilusScreenActivity() {
    override val screenTitle: String
        get() = "クーポン一覧"

    companion object {
        fun createIntent(context: Context, parameters: Map<String, String> = emptyMap()): Intent =
            intentFor(context, CouponListActivity::class.java, null, parameters)
    }
}
