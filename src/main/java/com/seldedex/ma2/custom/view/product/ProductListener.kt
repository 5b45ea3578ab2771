/*
 * Callbacks for product-list taps: status buttons, color and size option lists, a product, and a
 * fuzzy keyword.
 */
package com.seldedex.ma2.custom.view.product

import bz.grail.api.ConfigItem
import bz.grail.api.Goods

interface ProductListener {
    fun onClickedNewButton()
    fun onClickedStockButton()
    fun onClickedPreOrderButton()
    fun onClickedSoldOutButton()
    fun onClickedColorItem(colors:List<ConfigItem>)
    fun onClickedSizeItem(sizes:List<ConfigItem>)
    fun onClickedItem(product: Goods)
    fun onClickFuzzyKeyword(keyword: String)
}
