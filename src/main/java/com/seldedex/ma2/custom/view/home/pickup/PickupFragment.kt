/*
 * Shows a two-column grid of pickup items from PickupViewModel and passes item taps on as a sticky
 * EventBus event. When offline, initialize shows an error dialog and returns before fetching or
 * attaching the adapter. Otherwise it starts the fetch and collects the flows in the view
 * lifecycle scope, so collection stops when the view is destroyed. The dialog callbacks and the
 * back button leave the same way: they reset HomeFragment's position, clear MainActivity's menu
 * position and pop back to "CONTENTS_PRODUCTS".
 */
package com.seldedex.ma2.custom.view.home.pickup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.view.home.HomeFragment
import com.seldedex.ma2.custom.view.home.pickup.adapter.PickupTopAdapter
import com.seldedex.ma2.databinding.FragmentPickUpBinding
import com.seldedex.ma2.utils.DecorationItem
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.greenrobot.eventbus.EventBus

class PickupFragment : BaseFragment<FragmentPickUpBinding>(), PickupTopAdapter.OnPickUpItemListener {

    private val mViewModel: PickupViewModel by lazy {
        ViewModelProvider(this).get(PickupViewModel::class.java)
    }
    /**
     * Created with the fragment and kept across view recreation. onDestroyView detaches it from
     * the RecyclerView.
     */
    private var mPickupTopAdapter = PickupTopAdapter(this)
    private var mBackPressedCallback: OnBackPressedCallback? = null

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPickUpBinding.inflate(inflater, container, false)

    override fun initialize() {
        if (NetworkUtils.isNetworkAvailable().not()){
            DialogUtils.getInstance().showExceptionDialog(
                requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network)
            ) {
                (parentFragment as? HomeFragment)?.resetCurrentPosition()
                (activity as MainActivity).slideMenuCurrentPosition = null
                // With flags 0, every entry above "CONTENTS_PRODUCTS" is popped and that entry
                // itself is kept. If the name is not on the back stack, nothing is popped.
                parentFragmentManager.popBackStackImmediate("CONTENTS_PRODUCTS", 0)
            }
            return
        }
        mViewModel.fetchDataPickup()

        mViewModel.apply {
            pickups
                .onEach {
                    // set data to list
                    mPickupTopAdapter.pickups = it

                    // set visibility for no data
                    binding.rvImagePickUp.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            loading
                .onEach {
                    binding.llLoadingLayout.visibility = if (it) View.VISIBLE else View.GONE
                    binding.progressLoading.visibility = if (it) View.VISIBLE else View.GONE
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            pickUpException.onEach {
                // A blank message means there is no error, so only a non-blank message opens the
                // dialog.
                if (it.isNotBlank()) {
                    DialogUtils.getInstance()
                        .showExceptionDialog(requireContext(), message = it) {
                            (parentFragment as? HomeFragment)?.resetCurrentPosition()
                            (activity as MainActivity).slideMenuCurrentPosition = null
                            parentFragmentManager.popBackStackImmediate("CONTENTS_PRODUCTS", 0)
                        }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        }
        initAdapter()
    }

    private fun initAdapter() {
        binding.apply {
            // PICK_UP_COLUMN sets both the grid's span count and the decoration, so the spacing
            // follows the column count.
            rvImagePickUp.layoutManager = GridLayoutManager(context, PICK_UP_COLUMN)
            rvImagePickUp.adapter = mPickupTopAdapter
            rvImagePickUp.addItemDecoration(
                DecorationItem(
                    PICK_UP_COLUMN,
                    resources.getDimensionPixelSize(R.dimen.grl_margin_18),
                    false,
                    resources.getDimensionPixelSize(R.dimen.grl_margin_27)
                )
            )
        }
    }

    override fun onDestroyView() {
        // The adapter is cleared before super so the RecyclerView lets go of it, since the
        // adapter, as a fragment field, outlives the view.
        binding.rvImagePickUp.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Registering again on every resume makes this callback the most recently added one, which
        // the dispatcher calls first.
        onBackPress()
    }

    private fun onBackPress() {
        // Removing the previous callback means this fragment never has more than one registered.
        // Binding it to viewLifecycleOwner also removes it when the view is destroyed.
        mBackPressedCallback?.remove()
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    (parentFragment as? HomeFragment)?.resetCurrentPosition()
                    (activity as MainActivity).slideMenuCurrentPosition = null
                    parentFragmentManager.popBackStackImmediate("CONTENTS_PRODUCTS", 0)
                }
            }.also { mBackPressedCallback = it })
    }

    override fun onItemPickUpClicked(url: String) {
        // When offline, a tap only shows the network dialog, with no dismiss action, and no event
        // is posted.
        if(NetworkUtils.isNetworkAvailable().not()){
            DialogUtils.getInstance().showExceptionDialog(
                requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network)
            )
            return
        }
        // Posting sticky keeps the latest EventPickUpClick, so a subscriber that registers later
        // still receives it.
        EventBus.getDefault().postSticky(EventPickUpClick(url, false))
    }

    companion object {
        const val TAG = "PickupFragment"
        const val PICK_UP_COLUMN = 2
        const val PATH = "/"
        const val TYPE_QUERY = "?q="

        fun newInstance() = PickupFragment()
    }
}
