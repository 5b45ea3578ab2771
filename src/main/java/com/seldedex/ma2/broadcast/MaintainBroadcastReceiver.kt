/*
 * Passes each received broadcast's intent on to the screen whose context delivered it. The screen
 * is chosen by the runtime type of that context, and any other context, including null, is
 * ignored.
 */
package com.seldedex.ma2.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.custom.view.others.OthersActivity
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity

class MaintainBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // 来た画面にコールバック
        when (context) {
            is MainActivity -> {
                context.callbackMaintain(intent)
            }
            is ProductDetailActivity -> {
                context.callbackMaintain(intent)
            }
            is OthersActivity -> {
                context.callbackMaintain(intent)
            }
            is LoginActivity -> {
                context.callbackMaintain(intent)
            }
        }

    }

}
