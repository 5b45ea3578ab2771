/*
 * Shows Instagram items in a three-column grid that is fed by flows from InstagramViewModel. It
 * asks for more items when the user scrolls near the end, and slides a header up as the grid
 * scrolls. initialize sets up the adapter, the scroll listeners and the flow collectors, then
 * starts the fetch. The back press and both error dialogs leave the same way: they reset
 * HomeFragment's position, clear MainActivity.slideMenuCurrentPosition and pop back to the
 * "CONTENTS_PRODUCTS" entry without removing that entry. Tapping an item posts a sticky
 * EventInstagramClick on the default EventBus.
 */
package com.seldedex.ma2.custom.view.home.instagram

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.view.adapter.HomeInstagramItemAdapter
import com.seldedex.ma2.custom.view.home.HomeFragment
import com.seldedex.ma2.custom.view.product.AnimatedHeaderScrollListener
import com.seldedex.ma2.databinding.FragmentInstagramBinding
import com.seldedex.ma2.utils.DecorationItem
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.EventBus

class InstagramFragment :
    BaseFragment<FragmentInstagramBinding>(),
    HomeInstagramItemAdapter.OnInstagramItemClickListener {

    companion object {
        const val TAG = "InstagramFragment"
        /**
         * The grid layout manager and the spacing decoration both use this column count, so
         * changing it keeps the two in step.
         */
        const val INSTAGRAM_COLUM = 3

        fun newInstance(): InstagramFragment {
            return InstagramFragment()
        }
    }

    /**
     * Created on first use and scoped to this fragment, so it survives view recreation.
     */
    private val mViewModel: InstagramViewModel by lazy {
        ViewModelProvider(this)[InstagramViewModel::class.java]
    }

    private lateinit var layoutManager: GridLayoutManager

    /**
     * Built when the fragment is constructed, so it outlives each view; onDestroyView detaches it
     * from the RecyclerView.
     */
    private var mInstagramAdapter = HomeInstagramItemAdapter(this@InstagramFragment)

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentInstagramBinding {
        return FragmentInstagramBinding.inflate(inflater, container, false)
    }

    override fun initialize() {

        // initAdapter must run before initView, because the scroll listener reads the lateinit
        // layoutManager that initAdapter assigns.
        initAdapter()
        initView()
        dataListener()

        if (NetworkUtils.isNetworkAvailable().not()) {
            DialogUtils.getInstance()
                .showExceptionDialog(
                    requireContext(),
                    getString(R.string.grl_title_error_network),
                    getString(R.string.grl_msg_error_network),
                ) {
                    (parentFragment as? HomeFragment)?.resetCurrentPosition()
                    (activity as MainActivity).slideMenuCurrentPosition = null
                    parentFragmentManager.popBackStackImmediate(
                        "CONTENTS_PRODUCTS",
                        0,
                    )
                }
            // When offline, the fetch and the back-press callback are skipped, so back presses get
            // default handling.
            return
        }

        mViewModel.fetchData()

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    (parentFragment as? HomeFragment)?.resetCurrentPosition()
                    (activity as MainActivity).slideMenuCurrentPosition = null
                    parentFragmentManager.popBackStackImmediate(
                        "CONTENTS_PRODUCTS",
                        0,
                    )
                }
            },
        )
    }

    private fun dataListener() {
        mViewModel.instagram.onEach {
            mInstagramAdapter.listInstagram = it
            // The grid is hidden while the list is empty.
            binding.rvImageInstagram.isVisible = it.isEmpty().not()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        mViewModel.loading.onEach {
            binding.viewLoadingLayout.isVisible = it
            binding.progressLoading.isVisible = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        mViewModel.isLoadMore.onEach {
            // Both this collector and the loading collector write the spinner. It stays visible if
            // either the initial load or a load-more is running.
            binding.progressLoading.isVisible = it.or(mViewModel.loading.value)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        mViewModel.instagramException.onEach {
            // Blank messages, such as an empty starting value, show no dialog.
            if (it.isNotBlank()) {
                DialogUtils.getInstance()
                    .showExceptionDialog(
                        requireContext(),
                        message = it,
                    ) {
                        (parentFragment as? HomeFragment)?.resetCurrentPosition()
                        (activity as MainActivity).slideMenuCurrentPosition = null
                        parentFragmentManager.popBackStackImmediate(
                            "CONTENTS_PRODUCTS",
                            0,
                        )
                    }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun initView() {

        binding.apply {
            rvImageInstagram.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val totalItemCount: Int = layoutManager.itemCount
                        val pastVisiblesItems: Int = layoutManager.findLastVisibleItemPosition()
                        // Triggers when the last visible position is within three of the item
                        // count. For example, with 30 items and position 27 visible, 27 + 3 = 30 ≥
                        // 30. This check runs on every onScrolled call while in that zone, so
                        // loadMore can be called many times. The zero-count check keeps an empty
                        // grid from requesting more.
                        if ((pastVisiblesItems + 3) >= totalItemCount) {
                            // End of list
                            // - Load More Scroll
                            if (totalItemCount != 0) {
                                mViewModel.loadMore()
                            }
                        }
                    }
                },
            )

            llProductListHeader.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself so the header scroll listener is added only
                        // once, after the header has a measured height.
                        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        val headerHeight = binding.llProductListHeader.height

                        rvImageInstagram.addOnScrollListener(
                            object :
                                AnimatedHeaderScrollListener(headerHeight) {
                                override fun onMoved(distance: Int) {
                                    // Moves the header up by the distance
                                    // AnimatedHeaderScrollListener reports, based on the header
                                    // height measured above.
                                    binding.llProductListHeader.translationY = -distance.toFloat()
                                }
                            },
                        )
                    }
                },
            )
        }
    }

    override fun onDestroyView() {
        // Clears the adapter because the adapter field outlives this view.
        binding.rvImageInstagram.adapter = null
        super.onDestroyView()
    }

    private fun initAdapter() {
        layoutManager = GridLayoutManager(context, INSTAGRAM_COLUM)
        binding.rvImageInstagram.layoutManager = layoutManager
        binding.rvImageInstagram.adapter = mInstagramAdapter
        // Spaces the items by grl_margin_6 between cells only, with no spacing on the outer edges.
        binding.rvImageInstagram.addItemDecoration(
            DecorationItem(
                INSTAGRAM_COLUM,
                mSpacingMargin = resources.getDimensionPixelSize(R.dimen.grl_margin_6),
                mIncludeEdge = false,
            ),
        )
    }

    /**
     * When offline, only the network dialog is shown and no event is posted. The event is sticky,
     * so a subscriber that registers later still receives it.
     */
    override fun onInstagramItemClickListener(linkUrl: String, userName: String, caption: String) {
        if (NetworkUtils.isNetworkAvailable().not()) {
            DialogUtils.getInstance()
                .showExceptionDialog(
                    requireContext(),
                    getString(R.string.grl_title_error_network),
                    getString(R.string.grl_msg_error_network),
                )
            return
        }
        EventBus.getDefault().postSticky(
            EventInstagramClick(
                linkUrl,
                userName,
                false,
            ),
        )
    }
}
