/*
 * Hosts the top screen. It inflates a view binding in onCreateView and clears it in onDestroyView.
 * In between, onViewCreated puts a HomeFragment into nav_host_fragment through the child fragment
 * manager. The tag check in replaceFragment keeps an already added HomeFragment in place instead
 * of stacking a second one.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.home.HomeFragment
import com.seldedex.ma2.databinding.FragmentTopBinding

class TopFragment : Fragment(R.layout.fragment_top) {

    var navController: NavController? = null
    var navHostFragment: NavHostFragment? = null

    var viewBinding: FragmentTopBinding? = null

    companion object {
        /**
         * Lets Java callers call TopFragment.newInstance() directly.
         */
        @JvmStatic
        fun newInstance() = TopFragment()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is only valid between this call and onDestroyView.
        viewBinding = FragmentTopBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding here stops it from holding
        // onto the old view hierarchy.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.let {
            // Default top page: HomeFragment
            replaceFragment(R.id.nav_host_fragment, HomeFragment(), "HomeFragmentTag")
        }
    }

    private fun replaceFragment(containerId: Int, fragment: Fragment, tag: String) {
        childFragmentManager.also { fragmentManager ->
            if (fragmentManager.findFragmentByTag(tag)?.isAdded != true) {
                fragmentManager.beginTransaction()
                    .replace(containerId, fragment, tag)
                    .commitAllowingStateLoss()
            }
        }
    }
}
