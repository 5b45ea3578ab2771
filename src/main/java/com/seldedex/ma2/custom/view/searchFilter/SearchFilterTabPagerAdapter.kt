/*
 * Supplies two ViewPager2 pages: position 0 is the particulars fragment and position 1 is the tag
 * fragment.
 */
package com.seldedex.ma2.custom.view.searchFilter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class SearchFilterTabPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 2

    /**
     * Any position other than 0 or 1 throws, so getItemCount must match these cases.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> SearchFilterParticularsFragment.newInstance()
            1 -> SearchFilterTagFragment.newInstance()
            else -> throw IllegalStateException("")
        }
    }
}
