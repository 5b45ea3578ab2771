/*
 * Reorders goods so a two-column grid, read row by row, shows each block of six items down its
 * left column and then its right, with null filling empty slots.
 */
package com.seldedex.ma2.utils

import bz.grail.api.Goods

object SortUtils {/*
        | 1 |   | 4 |
        | 2 |   | 5 |
        | 3 |   | 6 |
 */
 fun sort(items: List<Goods>): List<Goods?> {
     val numBoxes = 6
     val numColumn = (items.size / numBoxes).let {divCount ->
         if (items.size % numBoxes >= 3) (divCount + 1) * numBoxes
         else divCount * numBoxes + ((items.size % numBoxes) * 2)
     }

    val sortedGoods = ArrayList<Goods?>(numColumn)

    for (i in 0 until numColumn) {
        val boxId = i % numBoxes
        // Slots 0..5 map to offsets 0,3,1,4,2,5, so 8 items give 0,3,1,4,2,5,6,null,7,null.
        val boxPosition = (boxId / 2) + (boxId % 2 * 3)
        val index = (i / numBoxes * numBoxes) + boxPosition
        val goods: Goods? = if (index < items.size) items[index] else null
        sortedGoods.add(goods)
    }
    return sortedGoods
}
}
