package com.seldedex.ma2.custom.view.searchFilter

import androidx.recyclerview.widget.DiffUtil

/**
 * Cards are the same item when their ids match, and unchanged when every field matches.
 */
class SearchCardDiffCallback : DiffUtil.ItemCallback<SearchCardItem>() {

    override fun areItemsTheSame(oldItem: SearchCardItem, newItem: SearchCardItem): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: SearchCardItem, newItem: SearchCardItem): Boolean =
        oldItem == newItem
}
