/*
 * Hooks the shopping-cart screen into NautilusNavigation as a fragment route. It returns a new
 * ShoppingCartFragment, adds ShoppingCartFragment to the NavGraph under the supplied destination
 * id, and returns null for an Intent because no Activity is involved.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder

import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.custom.view.shoppingCart.ShoppingCartFragment

/**
 * ショッピングカート用NautilusNavigation.Handler実装クラス
 */
internal class ShoppingCartRouteHandler internal constructor() :
    NautilusNavigation.Handler {

    /**
     * Any parameters passed in are ignored; each call creates a separate fragment.
     */
    override fun createFragment(parameters: Map<String, String>): Fragment? {
        return ShoppingCartFragment.newInstance()
    }

    /**
     * The provider must already contain a FragmentNavigator, or getNavigator throws before the
     * destination is added.
     */
    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        navGraphBuilder.destination(
            FragmentNavigatorDestinationBuilder(
                navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                destId,
                ShoppingCartFragment::class
            )
        )
    }

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }
}
