/*
 * Shows ConfigItem entries as ranking tiles, one per row. Assigning listItem replaces the data and
 * redraws every row. Each holder shows an image taken from the item's exp and the item's value as
 * its name. A click on a tile passes the item's position in listItem to onItemClickListener.
 */
package com.seldedex.ma2.custom.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.ConfigItem
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.HomeRankingItemBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener

class HomeItemRankingAdapter : RecyclerView.Adapter<HomeItemRankingAdapter.ItemRankingViewHolder>() {

    /**
     * The setter calls notifyDataSetChanged, so every visible row is rebound even when only one
     * entry changed.
     */
    var listItem: List<ConfigItem> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemRankingViewHolder {
        val binding =
            HomeRankingItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        return ItemRankingViewHolder(binding)
    }

    override fun getItemCount(): Int = listItem.size

    override fun onBindViewHolder(holder: ItemRankingViewHolder, position: Int) {
        holder.onBind(listItem[position])
    }

    inner class ItemRankingViewHolder(
        private val binding: HomeRankingItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: ConfigItem) {
            binding.run {
                // A null, empty or whitespace-only exp shows the bundled noimage drawable instead
                // of loading a URL.
                if (item.exp.isNullOrBlank()) {
                    homeItemImage.setImageResource(R.drawable.noimage)
                } else {
                    homeItemImage.loadImagePicasso(item.exp)
                }
                homeItemName.text = item.value
                llHoverLayout.setSingleItemClickListener {
                    // indexOf returns the first equal entry, so duplicate items all report the
                    // first one's position. The click does nothing while the listener is null.
                    onItemClickListener?.onItemRankingClickListener(listItem.indexOf(item))
                }
            }
        }
    }

    interface OnItemRankingClickListener {
        fun onItemRankingClickListener(position: Int)
    }

    var onItemClickListener: OnItemRankingClickListener? = null
}
