/*
 * Routes pair a path with a NautilusNavigation.Handler. ActivityRouteHandler is a handler that
 * only produces intents, by passing the path parameters to a stored function.
 */
package com.seldedex.ma2.navigation

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder

import com.seldedex.ma2.appnavigation.NautilusNavigation

/**
 * NautilusNavigation に登録するルート：ナビゲーションパスと、そのパスを開くハンドラ
 */
interface NavigationRoute {
    val path: String
    val handler: NautilusNavigation.Handler
}

/**
 * 画面(Activity)で開くルートのハンドラ。パスのパラメータを渡して Intent を作る
 */
internal class ActivityRouteHandler(
    private val intentCreator: (Context, Map<String, String>) -> Intent?
) : NautilusNavigation.Handler {

    /**
     * This handler returns no fragment and adds no graph destination. Its intent may be null
     * whenever the creator returns null.
     */
    override fun createFragment(parameters: Map<String, String>): Fragment? = null

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? =
        intentCreator(context, parameters)
}
