/*
 * Binds a SearchCardItem to a tag card view and reports taps on the card, passing along the item
 * that was bound.
 */
package com.seldedex.ma2.custom.view.searchFilter

import androidx.recyclerview.widget.RecyclerView

import com.seldedex.ma2.databinding.TagCardItemBinding

class SearchCardViewHolder(
    val binding: TagCardItemBinding,
    private val onCardClickListener: ((SearchCardItem) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: SearchCardItem) {
        binding.tagCombinationText.text = item.tagCombination
        binding.itemCountText.text = item.itemCount

        // The click listener is replaced on each bind, so a recycled holder reports its current
        // item; with a null callback, taps do nothing.
        binding.card.setOnClickListener {
            onCardClickListener?.invoke(item)
        }
    }
}
