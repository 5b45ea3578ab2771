// Stand-in for the in-house platform SDK (core module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.core.datetime

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A date-time with its offset, as the platform server writes it ("yyyy-MM-dd'T'HH:mm:ssXXX"). It reads that form and
 * the app's "+0900" form; no value (null or blank) stands for the epoch.
 */
class NautilusZonedDateTime(value: String?) : Comparable<NautilusZonedDateTime> {
    val date: Date = parse(value)

    /** The value in the server's form, in Japan time, e.g. "2025-06-01T10:00:00+09:00". */
    val dateTimeString: String = format(date)

    override fun compareTo(other: NautilusZonedDateTime): Int = date.compareTo(other.date)
    override fun equals(other: Any?): Boolean = other is NautilusZonedDateTime && other.date == date
    override fun hashCode(): Int = date.hashCode()
    override fun toString(): String = dateTimeString

    companion object {
        private val PATTERNS = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ssZ")

        private fun parse(value: String?): Date {
            if (value.isNullOrBlank()) return Date(0)
            for (pattern in PATTERNS) {
                try {
                    val format = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }
                    val position = java.text.ParsePosition(0)
                    val parsed = format.parse(value, position)
                    if (parsed != null && position.index == value.length) return parsed
                } catch (e: IllegalArgumentException) {
                    // the next pattern
                }
            }
            throw ParseException("not a date-time: $value", 0)
        }

        private fun format(date: Date): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("Asia/Tokyo")
            }.format(date)
    }
}
