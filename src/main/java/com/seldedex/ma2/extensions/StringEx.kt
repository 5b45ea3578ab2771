package com.seldedex.ma2.extensions

/**
 * 文字列を数値に変換して返す。Stringが数値ではないときは0に変換する
 */
fun String.toIntOrZero() = this.toIntOrNull() ?: 0
