// Stand-in for the in-house platform SDK: plain screens written from the app's calls, not the real SDK.
package com.seldedex.ma2.shop.view

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.core.view.NautilusScreenActivity

/** 店舗詳細 (plain): shows its name and the parameters it was opened with. */
open class ShopDetailActivity : NautilusScreenActivity() {
    override val screenTitle: String
        get() = "店舗詳細"

    companion object {
        fun createIntent(context: Context, parameters: Map<String, String> = emptyMap()): Intent =
            intentFor(context, ShopDetailActivity::class.java, null, parameters)
    }
}
