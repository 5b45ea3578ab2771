/*
 * Shows Category2 items as text rows and reports a tapped item through the constructor callback.
 * SelectedDiffCallBack decides which rows changed when submitList is called, and bind fills each
 * row and wires its click to that row's Category2.
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.searchGoods.Category2
import com.seldedex.ma2.databinding.SearchFilterDetailListItemBinding

class SearchFilterSubCategoryAdapter(
    private val onItemClick: (Category2) -> Unit
) : ListAdapter<Category2, SearchFilterSubCategoryAdapter.SearchFilterCategoryViewHolder>(
    SelectedDiffCallBack()
) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SearchFilterCategoryViewHolder {
        val binding = SearchFilterDetailListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SearchFilterCategoryViewHolder(binding)
    }

    /**
     * Counts currentList, the list last applied by submitList; before any submit it is empty, so
     * no rows are drawn.
     */
    override fun getItemCount(): Int = currentList.size

    override fun onBindViewHolder(holder: SearchFilterCategoryViewHolder, position: Int) {
        holder.bind(currentList[position], onItemClick)
    }

    class SearchFilterCategoryViewHolder(val binding: SearchFilterDetailListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(category: Category2, onItemClick: (Category2) -> Unit) {
            binding.itemText.text = category.category2Name
            // The listener is set again on every bind, so a recycled row reports the item it now
            // shows.
            binding.root.setOnClickListener { onItemClick(category) }
        }

    }

    class SelectedDiffCallBack : DiffUtil.ItemCallback<Category2>() {
        override fun areItemsTheSame(oldItem: Category2, newItem: Category2): Boolean {
            // Identity rests on category2Code alone, so a renamed entry with the same code is
            // updated in place rather than removed and reinserted.
            return oldItem.category2Code == newItem.category2Code
        }

        override fun areContentsTheSame(oldItem: Category2, newItem: Category2): Boolean {
            return oldItem == newItem
        }
    }
}
