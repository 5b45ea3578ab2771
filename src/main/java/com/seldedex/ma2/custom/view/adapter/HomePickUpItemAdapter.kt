/*
 * Shows a list of PickUp items as image-and-title cells in a RecyclerView and reports taps to an
 * optional listener with a one-based position. Assigning goodsList replaces the data and redraws
 * every row. Each bind reads that same list twice: once to find the tapped item's position, and
 * once to choose the cell width. With fewer than five items each cell is half the screen width
 * less a margin; otherwise it keeps the width from the layout.
 */
package com.seldedex.ma2.custom.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.pickUp.PickUp
import com.seldedex.ma2.databinding.HomePickUpItemBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener

class HomePickUpItemAdapter :
    RecyclerView.Adapter<HomePickUpItemAdapter.PickUpListViewHolder>() {

    /**
     * Optional; while it is null, taps on a cell do nothing.
     */
    var onItemClickListener: OnPickUpItemClickListener? = null

    var goodsList: List<PickUp> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class PickUpListViewHolder(private val binding: HomePickUpItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Captured once from the freshly inflated layout, so a recycled holder can restore it
         * after a bind for a short list has overwritten the width.
         */
        private val defaultWidth = binding.pickUpLayout.layoutParams.width

        fun onBind(goods: PickUp) {
            binding.run {

                if (!goods.conImg.isNullOrBlank()) {
                    homeItemImage.loadImagePicasso(goods.conImg)
                } else {
                    homeItemImage.setImageResource(R.drawable.noimage)
                }

                homeItemName.text = goods.conTit

                llHoverLayout.setSingleItemClickListener {
                    onItemClickListener?.run {
                        // indexOf finds the first equal item, so the reported position is
                        // one-based and equal items all report the first match's number.
                        onPickUpItemClickListener(
                            goodsList.indexOf(goods) + 1,
                            goods
                        )
                    }
                }

                // HACK: setWidth
                if (goodsList.size < 5) {
                    (itemView.context.resources.displayMetrics).run {
                        // Example: on a 1080-pixel-wide screen at density 3, 1080 − 120 = 960,
                        // halved to 480 pixels per cell.
                        widthPixels.minus((40 * density).toInt()).div(2).run {
                            (pickUpLayout.layoutParams as ConstraintLayout.LayoutParams).width = this
                        }
                    }
                } else {
                    (pickUpLayout.layoutParams as ConstraintLayout.LayoutParams).width = defaultWidth
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickUpListViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder = HomePickUpItemBinding.inflate(inflater, parent, false)
        return PickUpListViewHolder(viewHolder)
    }

    override fun getItemCount(): Int = goodsList.size

    override fun onBindViewHolder(holder: PickUpListViewHolder, position: Int) {
        holder.onBind(goodsList[position])
    }

    interface OnPickUpItemClickListener {
        fun onPickUpItemClickListener(position: Int, item: PickUp)
    }
}
