/*
 * Pairs each item-ranking category with a twelve-digit display number and an image name. All the
 * numbers share the prefix 001001004 and differ only in their last three digits.
 */
package com.seldedex.ma2.custom.enums

enum class ItemRankingEnum(val displayNo: String, val imageName: String) {
    TOPS("001001004001", "item_ranking_top"),
    OUTERS("001001004002", "item_ranking_outer"),
    ONE_PIECES("001001004003", "item_ranking_one_piece"),
    BOTTOMS("001001004004", "item_ranking_bottom"),
    SHOES("001001004005", "item_ranking_shoe"),
    BAGS("001001004006", "item_ranking_bag"),
    SET_ITEMS("001001004007", "item_ranking_set_item"),
    ACCESSORIES("001001004008", "item_ranking_accessory"),
}
