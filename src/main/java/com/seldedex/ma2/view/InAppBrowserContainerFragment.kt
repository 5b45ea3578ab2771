/*
 * Shows a container layout, then picks the first screen to open inside it. When the view is
 * created, it finds the activity's NavHostFragment under container_in_app_browser and maps that
 * controller's current destination to tab index 1 to 6. It reads the screen set for that tab from
 * NautilusConfig and opens it through NautilusNavigation in the same container. Nothing opens for
 * an unknown destination or an empty config value.
 */
package com.seldedex.ma2.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.config.NautilusConfig

class InAppBrowserContainerFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_in_app_browser_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity must already hold a NavHostFragment under this id; if the fragment is
        // missing or of another type, the cast throws.
        val navHostFragment =
            requireActivity().supportFragmentManager.findFragmentById(R.id.container_in_app_browser) as NavHostFragment
        // Map the current destination to its tab bar index and read that tab's configured screen
        val startDestination =
            when (navHostFragment.navController.currentDestination?.id) {
                R.id.inAppBrowserContainerFragmentNavigationHome -> 1
                R.id.inAppBrowserContainerFragmentNavigationSearch -> 2
                R.id.inAppBrowserContainerFragmentNavigationMypage -> 3
                R.id.inAppBrowserContainerFragmentNavigationCategory -> 4
                R.id.inAppBrowserContainerFragmentNavigationStore -> 5
                R.id.inAppBrowserContainerFragmentNavigationFavorite -> 6
                else -> null
            }?.let {
                // For example, Search maps to 2, so the key read is app_tab_bar_item_2_screen,
                // with an empty default.
                NautilusConfig.getValueForKey("app_tab_bar_item_${it}_screen", "").stringValue
            }
        // A null from the else branch and an empty config value both skip navigation.
        if (startDestination?.isNotEmpty() == true) {
            NautilusNavigation.navigate(startDestination, R.id.container_in_app_browser)
        }
    }
}
