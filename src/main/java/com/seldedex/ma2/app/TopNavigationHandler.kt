/*
 * Supplies the top screen to NautilusNavigation as a fragment only. It creates TopFragment,
 * registers it as a navigation-graph destination and offers no activity Intent.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder

import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.view.TopFragment

/**
 * トップ画面用NautilusNavigation.Handler実装クラス
 */
internal class TopNavigationHandler internal constructor() :
    NautilusNavigation.Handler {

    /**
     * The parameters are not read, so every call shows the same top screen.
     */
    override fun createFragment(parameters: Map<String, String>): Fragment? {
        return TopFragment.newInstance()
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        // The destination is bound to the graph's FragmentNavigator, so navigating to destId shows
        // TopFragment inside the navigation host.
        navGraphBuilder.destination(
            FragmentNavigatorDestinationBuilder(
                navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                destId,
                TopFragment::class
            )
        )
    }

    /**
     * Returns null for any context and parameters, because the top screen exists only as a
     * fragment.
     */
    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }
}
