/*
 * Shows SearchCardItem rows in a RecyclerView; ListAdapter diffs each submitted list through
 * SearchCardDiffCallback, and every holder shares one click callback.
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.seldedex.ma2.databinding.TagCardItemBinding

class SearchTagCardAdapter(private val onCardClickListener: (SearchCardItem) -> Unit)
    : ListAdapter<SearchCardItem, SearchCardViewHolder> (SearchCardDiffCallback()){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchCardViewHolder {
        // Passing false for attachToRoot leaves adding the view to the RecyclerView itself.
        val binding = TagCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchCardViewHolder(binding, onCardClickListener)
    }

    override fun onBindViewHolder(holder: SearchCardViewHolder, position: Int) {
        val mCard = getItem(position)
        holder.bind(mCard)
    }
}
