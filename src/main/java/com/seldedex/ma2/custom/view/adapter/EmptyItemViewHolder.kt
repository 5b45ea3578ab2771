package com.seldedex.ma2.custom.view.adapter

import androidx.recyclerview.widget.RecyclerView

import com.seldedex.ma2.databinding.FavoriteRecommendEmptyItemBinding

/**
 * The blank cell that pads a recommend grid. It shows nothing, so binding leaves it as inflated.
 */
class EmptyItemViewHolder(binding: FavoriteRecommendEmptyItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun onBind() {
        // nothing to show
    }
}
