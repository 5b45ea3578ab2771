// Stand-in for the MoEngage SDK (not served by any registry here): written from the app's calls.
package com.moengage.inapp.listeners

import com.moengage.inapp.model.ClickData

fun interface OnClickActionListener {
    /** True when the app handled the tap. */
    fun onClick(clickData: ClickData): Boolean
}
