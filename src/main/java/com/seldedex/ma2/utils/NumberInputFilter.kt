/*
 * Rejects an edit unless the resulting text parses as an Int no greater than max.
 */
package com.seldedex.ma2.utils

import android.text.InputFilter
import android.text.Spanned

class NumberInputFilter(private val max: Int) : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        try {
            // Rebuilds the text as it would be after the edit: dest "12" with "3" inserted at 2
            // gives "123", which is then compared with max.
            val input = dest.toString().substring(0, dstart) + source?.subSequence(start, end) + dest.toString().substring(dend)

            val value = input.toInt()
            if (value <= max) {
                return null // allow the input
            }
        } catch (nfe: NumberFormatException) {
            // ignore
            nfe.printStackTrace()
        }
        // Returning an empty replacement drops the inserted characters; returning null keeps them.
        return "" // disallow the input
    }
}
