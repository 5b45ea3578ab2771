/*
 * Shows the top-level category list held by the activity-scoped SharedViewModel and reports row
 * taps to the host. initialize wires the host as the listener, then builds the adapter and starts
 * collecting allCategory, so each emitted list replaces the adapter's contents. A tapped Category1
 * travels from the adapter callback through the listener to the host, and onDetach drops the
 * listener again.
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import bz.grail.api.searchGoods.Category1
import bz.grail.api.searchGoods.Category2
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.databinding.FragmentSearchCategoryBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SearchFilterCategoryListFragment :
    BaseFragment<FragmentSearchCategoryBinding>() {

    companion object {
        fun newInstance() = SearchFilterCategoryListFragment()
    }

    interface OnCategoryInteractionListener {
        fun onCategory1Selected(category1: Category1)
        fun onCategorySelectedFinal(category: Category1?, subCategory: Category2?)
    }

    /**
     * Scoped to the activity, so every fragment that uses activityViewModels in that activity
     * shares this instance and its category data.
     */
    private val sharedViewModel: SharedViewModel by activityViewModels()
    private var listener: OnCategoryInteractionListener? = null
    private lateinit var adapter: SearchFilterCategoryAdapter

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSearchCategoryBinding {
        return FragmentSearchCategoryBinding.inflate(inflater, container, false)
    }

    override fun initialize() {
        // The host context must implement the interface; otherwise listener stays null and taps
        // are silently ignored.
        if (context is OnCategoryInteractionListener) {
            listener = context as OnCategoryInteractionListener
        }

        setupRecyclerView()
    }

    private fun setupRecyclerView() {

        adapter = SearchFilterCategoryAdapter { category1 ->
            listener?.onCategory1Selected(category1)
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        // 监听ViewModel中全部分类数据
        sharedViewModel.allCategory.onEach { category1List ->
            adapter.submitList(category1List)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
