/*
 * Routes product detail to an Activity rather than a fragment. createFragment gives null and
 * destination registration does nothing, while createIntent builds the ProductDetailActivity
 * Intent.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder

import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity

/**
 * 商品詳細Activity用NautilusNavigation.Handler実装クラス
 */
internal class ProductDetailRouteHandler internal constructor() :
    NautilusNavigation.Handler {

    override fun createFragment(parameters: Map<String, String>): Fragment? = null

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}

    /**
     * Only the context is used; parameters are not copied into the Intent.
     */
    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return ProductDetailActivity.createIntent(context)
    }
}
