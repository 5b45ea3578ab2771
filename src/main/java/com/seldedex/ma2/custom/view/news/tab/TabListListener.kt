/*
 * Declares adjust, which receives a possibly null list of tab fragments.
 */
package com.seldedex.ma2.custom.view.news.tab

interface TabListListener {

    fun adjust(tabResource: List<TabListFragment>?)
}
