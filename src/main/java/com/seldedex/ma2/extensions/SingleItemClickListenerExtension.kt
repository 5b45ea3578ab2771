/*
 * Routes a view's clicks through SingleItemClickListener before calling the callback with that
 * view.
 */
package com.seldedex.ma2.extensions

import android.view.View

import com.seldedex.ma2.utils.SingleItemClickListener

fun View.setSingleItemClickListener(callback: (v: View) -> Unit) {
    setOnClickListener { SingleItemClickListener.setOnClickListener(this) { callback(this) } }
}
