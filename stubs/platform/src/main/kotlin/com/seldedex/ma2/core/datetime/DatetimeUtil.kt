// Stand-in for the in-house platform SDK (core module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.core.datetime

import java.text.SimpleDateFormat
import java.util.Locale

object DatetimeUtil {
    /** Re-formats [date] from [fromPattern] to [toPattern]; throws [java.text.ParseException] when it does not parse. */
    fun changeFormat(date: String, fromPattern: String, toPattern: String): String {
        val parsed = SimpleDateFormat(fromPattern, Locale.JAPAN).parse(date)
            ?: throw java.text.ParseException(date, 0)
        return SimpleDateFormat(toPattern, Locale.JAPAN).format(parsed)
    }
}
