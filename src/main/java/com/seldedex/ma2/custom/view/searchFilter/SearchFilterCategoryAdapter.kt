/*
 * Shows top-level categories as a RecyclerView list, one row per Category1 with its name, and
 * passes the tapped item to onItemClick. Lists given through submitList are diffed with
 * SelectedDiffCallBack. Rows with the same category1Code count as one item and are redrawn when
 * the objects differ by equals.
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.searchGoods.Category1
import com.seldedex.ma2.databinding.SearchFilterDetailListItemBinding

class SearchFilterCategoryAdapter(
  private val onItemClick: (Category1) -> Unit,
) :
  ListAdapter<Category1, SearchFilterCategoryAdapter.SearchFilterCategoryViewHolder>(SelectedDiffCallBack()) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchFilterCategoryViewHolder {
    val binding = SearchFilterDetailListItemBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
    return SearchFilterCategoryViewHolder(binding)
  }

  override fun getItemCount(): Int = currentList.size

  override fun onBindViewHolder(holder: SearchFilterCategoryViewHolder, position: Int) {
    val entry = currentList[position]
    holder.bind(entry, onItemClick)
  }

  class SearchFilterCategoryViewHolder(val binding: SearchFilterDetailListItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(category: Category1, onItemClick: (Category1) -> Unit) {
      binding.itemText.text = category.category1Name
      // The listener is set again on each bind, so a recycled row reports the category it now
      // shows.
      binding.root.setOnClickListener {
        onItemClick(category)
      }
    }
  }

  class SelectedDiffCallBack : DiffUtil.ItemCallback<Category1>() {
    override fun areItemsTheSame(oldItem: Category1, newItem: Category1): Boolean {
      // Two objects with the same code but a changed name count as the same row, and then
      // areContentsTheSame reports the change.
      return oldItem.category1Code == newItem.category1Code
    }

    override fun areContentsTheSame(oldItem: Category1, newItem: Category1): Boolean {
      return oldItem == newItem
    }
  }
}
