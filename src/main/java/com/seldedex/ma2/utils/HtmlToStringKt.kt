/*
 * Extension that parses an HTML string into styled Spanned text in legacy mode.
 */
@file:JvmName("HtmlToStringKt")

package com.seldedex.ma2.utils

import android.text.Spanned
import androidx.core.text.HtmlCompat

fun String.htmlToString(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
