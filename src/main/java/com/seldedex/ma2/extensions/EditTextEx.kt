/*
 * Price helpers for an EditText, plus a check for any character outside Latin-1 and the listed
 * halfwidth-form ranges.
 */
package com.seldedex.ma2.extensions

import android.widget.EditText

/**
 * EditTextのTextが100円で割り切れないときは四捨五入した値をEditTextに設定する
 */
fun EditText.roundPrice(): String {
    var amount = this.text.toString().toInt()
    if (amount > 10000) {
        amount = 10000
    } else {
        val balance = amount % 100
        // Values above 10000 are capped; otherwise 1250 leaves balance 50 and becomes 1300, while
        // 1249 becomes 1200.
        val roundPosition = if (balance > 49) 100 else 0
        amount -= balance
        amount += roundPosition
    }
    this.setText(amount.toString())
    return amount.toString()
}

/**
 * 全角半角判定
 */
fun String.containsFullSizeCharacters(): Boolean = this.any {
    (it.toInt() !in 0..255) &&
        (it.toInt() !in 0xff61..0xff9f) &&
        (it.toInt() !in 0xffa0..0xffdc) &&
        (it.toInt() !in 0xffe8..0xffee)
}
