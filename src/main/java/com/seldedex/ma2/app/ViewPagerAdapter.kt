/*
 * Supplies ViewPager2 with one fragment for each of five tabs, in the order Top, Category,
 * Favorite, ShoppingCart, MyPage. All five fragments are created once, when the adapter is
 * constructed, and createFragment returns that same instance for its position.
 */
package com.seldedex.ma2.app

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.seldedex.ma2.custom.view.category.CategoryFragment
import com.seldedex.ma2.custom.view.favorite.FavoriteFragment
import com.seldedex.ma2.custom.view.mypage.MyPageFragment
import com.seldedex.ma2.custom.view.shoppingCart.ShoppingCartFragment
import com.seldedex.ma2.view.TopFragment

/**
 * ViewPager2 Adapter
 * @param appCompatActivity [AppCompatActivity]
 */
class ViewPagerAdapter(appCompatActivity: AppCompatActivity) :
    FragmentStateAdapter(appCompatActivity) {

    /**
     * Serves both as the item count and as the bound checked in createFragment, so it must stay
     * equal to the map size.
     */
    companion object {
        // Number of tabs
        const val NUMBER_OF_TABS: Int = 5
    }

    // Fragmentマッパー
    private var viewPagerMapper: Map<Int, Fragment> = mapOf(
        0 to TopFragment.newInstance(),
        1 to CategoryFragment.newInstance(),
        2 to FavoriteFragment.newInstance(),
        3 to ShoppingCartFragment.newInstance(),
        4 to MyPageFragment.newInstance()
    )

    /**
     * [position]に対応するFragmentを返却します。
     * @param position タブの位置
     * @return タブに設定するFragment
     */
    override fun createFragment(position: Int): Fragment {
        // Position 7 gets a fresh TopFragment here; a negative position passes this check, misses
        // the map and also gets a fresh TopFragment.
        return if (position < NUMBER_OF_TABS) {
            viewPagerMapper[position] ?: TopFragment.newInstance()
        } else {
            // とりあえずトップ画面を表示
            TopFragment.newInstance()
        }
    }

    /**
     * タブの個数を返却します。
     * @return タブの個数
     */
    override fun getItemCount(): Int = NUMBER_OF_TABS
}
