/*
 * Fixed-list RecyclerView adapter that shows each SearchFilterDetailData's name as a row and
 * passes taps to the onItemClick callback with the value and the name. The list is kept as given
 * with no diffing, so the item count is always its size.
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.searchGoods.SearchFilterDetailData
import com.seldedex.ma2.databinding.SearchFilterDetailListItemBinding

class SearchFilterDetailListAdapter(
    private val list: List<SearchFilterDetailData>,
    private val onItemClick: (String, String) -> Unit,
) : RecyclerView.Adapter<SearchFilterDetailListAdapter.SearchFilterDetailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchFilterDetailViewHolder {
        val binding = SearchFilterDetailListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SearchFilterDetailViewHolder(binding)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: SearchFilterDetailViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item.name)

        // The listener captures this item rather than the position, so a tap reports the data
        // bound in this call; a later bind replaces the listener.
        holder.itemView.setOnClickListener {
            onItemClick(item.value, item.name)
        }
    }

    class SearchFilterDetailViewHolder(private val binding: SearchFilterDetailListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Only the name is shown; the value reaches the caller solely through the click callback.
         */
        fun bind(name: String) {
            binding.itemText.text = name
        }
    }
}
