/*
 * Pages the news tabs in a ViewPager2, with one page for each given fragment, in list order.
 */
package com.seldedex.ma2.custom.view.news.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ニュース画面のタブの Adapter.
 *
 * @param tabResource 表示するタブの Fragment. 並び順がそのままタブの並び順になる.
 */
class TabStateAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private val tabResource: List<TabListFragment>
) : FragmentStateAdapter(fm, lifecycle) {

    override fun getItemCount(): Int {
        return tabResource.size
    }

    /**
     * Hands back the fragment already built in the list rather than creating one, so position must
     * be below tabResource.size.
     */
    override fun createFragment(position: Int): Fragment {
        return tabResource[position]
    }
}
