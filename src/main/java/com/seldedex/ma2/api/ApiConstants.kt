/*
 * Enumerates four listing categories, each pairing a display number with a Japanese title.
 */
package com.seldedex.ma2.api

enum class ApiConstants(val dispNo: String, val jaTitle: String) {
    NEW_ITEM("001001001", "新着アイテム"),

    RANKING("001001004", "ランキング"),

    RESERVED("001001003", "予約販売"),

    SALE("001002012", "セール"),
}
