/*
 * Feeds a RecyclerView with one image per ColorImages entry, loaded from its detailUrl through the
 * Picasso extension. Setting mItems swaps the list and redraws every row. getItemCount returns
 * exactly the list size, so positions map straight to list indexes and this adapter adds no
 * wrap-around of its own.
 */
package com.seldedex.ma2.custom.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.api.model.productDetail.ColorImages
import com.seldedex.ma2.databinding.ItemInfiniteCarouselBinding
import com.seldedex.ma2.extensions.loadImagePicasso

class InfiniteCarouselAdapter : RecyclerView.Adapter<InfiniteCarouselAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemInfiniteCarouselBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: ColorImages) = with(binding) {
            imgProduct.loadImagePicasso(item.detailUrl)
        }
    }

    var mItems: List<ColorImages> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemInfiniteCarouselBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is in range because getItemCount reports mItems.size.
        holder.onBind(mItems[position])
    }
}
