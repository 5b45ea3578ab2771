/*
 * Home categories, each pairing a position index from 0 to 5 with a display label.
 */
package com.seldedex.ma2.custom.view.home

enum class CategoryType(var position:Int, var type:String) {
    NEW_ITEM(0, "NEW ITEM"),
    RANKING(1, "RANKING"),
    RESERVED_ITEM(2, "RESERVED ITEM"),
    SALE(3, "SALE"),
    PICK_UP(4, "PICK UP"),
    INSTAGRAM(5, "INSTAGRAM")
}
