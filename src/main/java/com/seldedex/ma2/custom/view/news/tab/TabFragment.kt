/*
 * Hosts the news screen's tab bar and swipeable pager. On attach it registers with NewsActivity as
 * the TabListListener. adjust receives the tab fragments and builds a TabStateAdapter over them,
 * plus a TabLayoutMediator that titles each tab from getTabTitle. The view binding, mediator and
 * navigation references live only between onCreateView and onDestroyView. The back button and the
 * tab-selection analytics are wired in onViewCreated.
 */
package com.seldedex.ma2.custom.view.news.tab

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.news.NewsActivity
import com.seldedex.ma2.custom.view.news.NewsFragment
import com.seldedex.ma2.databinding.FragmentTabBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import kotlin.jvm.JvmStatic

class TabFragment : Fragment(), TabListListener {

    /**
     * Assigned only inside the block that adjust posts.
     */
    private lateinit var tabAdapter: TabStateAdapter
    private var tabLayoutMediator: TabLayoutMediator? = null

    public var viewBinding: FragmentTabBinding? = null
    public var navHostFragment: NavHostFragment? = null
    public var navController: NavController? = null

    companion object {

        @JvmStatic
        fun newInstance(): TabFragment {
            return TabFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? NewsActivity)?.setTabListListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentTabBinding.inflate(inflater, container, false)
        // Non-null here because it was set on the line above.
        return viewBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the mediator unhooks it from the pager and tab layout before the binding they
        // belong to is dropped.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        navController = null
        navHostFragment = null
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        viewBinding?.let { binding ->
            binding.backButtonLayout.backButton.setSingleItemClickListener {
                // Inside NewsActivity the back button closes the whole activity; in any other host
                // it goes through the back dispatcher.
                if (activity is NewsActivity) {
                    activity.finish()
                } else {
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The cast assumes the tab text is a String; the titles come from getTabTitle
                    // in adjust.
                    NautilusAnalytics.sendEvent(event = CustomAnalyticsEvent.TapNotificationTab(tapName = (tab.text as String)))
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }
                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }
    }

    override fun adjust(tabResource: List<TabListFragment>?) {
        // Calls that arrive before onCreateView or after onDestroyView are dropped, not queued.
        if (tabResource == null || viewBinding == null) {
            return
        }
        // Setup is posted to the back button's queue, so it runs later on the UI thread. It is
        // skipped if the fragment no longer has an activity by then.
        viewBinding?.let { binding ->
            binding.backButtonLayout.backButton.post {
                activity?.let { activity ->
                    tabAdapter = TabStateAdapter(
                        fm = childFragmentManager,
                        lifecycle = this@TabFragment.lifecycle,
                        tabResource = tabResource
                    )
                    binding.pager.adapter = tabAdapter
                    // attach fills the tab layout at once and keeps the tabs in sync with the
                    // pager. position indexes tabResource, so tab 0 shows the title of the first
                    // fragment, tab 1 the second, and so on.
                    binding.tabLayout.let { tabLayout ->
                        tabLayoutMediator = TabLayoutMediator(
                            tabLayout,
                            binding.pager,
                            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                                tab.text = tabResource[position].getTabTitle(activity.applicationContext)
                            }
                        ).also { it.attach() }
                    }
                }
            }
        }
    }
}
