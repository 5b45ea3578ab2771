// Stand-in for the in-house platform SDK (appnavigation module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.appnavigation

/** A screen with the bottom navigation: it gets the first say on a path (true when it showed it itself). */
interface NautilusBottomNavigationViewHost {
    fun navigate(path: String): Boolean
}
