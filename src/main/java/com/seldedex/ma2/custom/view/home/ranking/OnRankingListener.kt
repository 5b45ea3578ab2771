/*
 * Callback contract that hands a clicked Goods item to its implementer.
 */
package com.seldedex.ma2.custom.view.home.ranking

import bz.grail.api.Goods

interface OnRankingListener {
    fun onItemRankingClicked(goods: Goods)
}
