/*
 * Lists the Category2 entries of one Category1 and forwards a tapped entry, with its parent, to
 * the host's category listener. newInstance stores the Category1 in a Bundle. initialize reads it
 * back, sets the activity header to its name, and only then builds the list.
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import bz.grail.api.searchGoods.Category1
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.databinding.FragmentSearchCategoryBinding

class SearchFilterSubCategoryListFragment :
    BaseFragment<FragmentSearchCategoryBinding>() {

    private lateinit var adapter: SearchFilterSubCategoryAdapter
    private var parentCategory1: Category1? = null
    private var listener: SearchFilterCategoryListFragment.OnCategoryInteractionListener? = null
    private val sharedViewModel: SharedViewModel by activityViewModels()

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSearchCategoryBinding {
        return FragmentSearchCategoryBinding.inflate(inflater, container, false)
    }

    override fun initialize() {
        // The listener is taken only if the host context implements the interface; otherwise it
        // stays null and the safe call in the click callback ignores taps.
        if (context is SearchFilterCategoryListFragment.OnCategoryInteractionListener) {
            listener = context as SearchFilterCategoryListFragment.OnCategoryInteractionListener
        }
        arguments?.let {
            // From API 33 the typed getParcelable overload is used; older versions use the untyped
            // call, which takes Category1 from the assignment.
            parentCategory1 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                it.getParcelable(ARG_PARENT_CATEGORY1_CODE, Category1::class.java)
            }else{
                it.getParcelable(ARG_PARENT_CATEGORY1_CODE)
            }
        }
        (activity as? SearchFilterCategoryActivity)?.apply {
            // Runs only when the host is SearchFilterCategoryActivity; a missing parent category
            // gives an empty title.
            this.setHeaderTitle(parentCategory1?.category1Name.orEmpty())
        }
        setupRecyclerView()

    }

    private fun setupRecyclerView() {
        adapter = SearchFilterSubCategoryAdapter { category2 ->
            listener?.onCategorySelectedFinal(parentCategory1, category2)
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // With no parent category an empty list is submitted, so the screen shows no rows.
        adapter.submitList(parentCategory1?.category2List ?: emptyList())
    }

    interface OnSubCategorySelectedListener {
        fun onSubCategorySelectedFinal(result: String)
    }

    companion object {
        private const val ARG_PARENT_CATEGORY1_CODE = "parent_category1_code"
        fun newInstance(category1: Category1) =
            SearchFilterSubCategoryListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARENT_CATEGORY1_CODE, category1)
                }
            }
    }
}
