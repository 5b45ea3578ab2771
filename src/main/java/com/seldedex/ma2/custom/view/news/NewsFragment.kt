/*
 * Inflates its layout through view binding, shows a network error dialog that finishes the hosting
 * NewsActivity when no network is available, and then takes the NavController from the nested
 * NavHostFragment. Binding and navigation references are held only between view creation and
 * onDestroyView.
 */
package com.seldedex.ma2.custom.view.news

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.FragmentNewsBinding
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils

class NewsFragment : Fragment() {

    var navController: NavController? = null
    var navHostFragment: NavHostFragment? = null
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view lifecycle.
     */
    var viewBinding: FragmentNewsBinding? = null

    companion object {
        @JvmStatic
        fun newInstance() = NewsFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentNewsBinding.inflate(inflater, container, false)
        viewBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        navController = null
        navHostFragment = null

        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog's callback finishes the activity only when the host is a NewsActivity; the
        // setup below still runs while the dialog is shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance().showExceptionDialog(requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network)) {
                (activity as? NewsActivity)?.finish()
            }
        }

        viewBinding?.apply {
            // The layout must hold a NavHostFragment under R.id.nav_host_fragment in the child
            // manager, or this cast throws.
            navController =
                (childFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

            navController?.apply {
                addOnDestinationChangedListener { _, _, _ ->
                }
            }
        }
    }

}
