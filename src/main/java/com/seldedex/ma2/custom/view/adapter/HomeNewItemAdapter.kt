/*
 * Lays out goods in columns of two, where adapter position p shows the goods at list indices 2p
 * and 2p+1 of a null-free, sorted copy of the input. With seven or more goods a trailing view-all
 * cell is added and columns keep their layout widths; with fewer, each column is sized to a third
 * of the usable screen width. Clicks on a goods cell or the view-all cell go to
 * onItemClickListener, and nothing happens while it is null.
 */
package com.seldedex.ma2.custom.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import bz.grail.api.Goods

import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.ContentHomeItemBinding
import com.seldedex.ma2.databinding.ContentHomeViewAllBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.SortUtils

import java.util.Locale

class HomeNewItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nulls are dropped before sorting, so every stored entry is non-null and the later `!!` on a
     * looked-up entry holds.
     */
    var goodsList: List<Goods?> = emptyList()
        set(value) {
            field = SortUtils.sort(value.filterNotNull())
            notifyDataSetChanged()
        }

    var onItemClickListener: OnNewItemClickListener? = null

    /**
     * The view type chosen by getItemViewType decides which of the two holders wraps the new view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding = ContentHomeItemBinding.inflate(inflater, parent, false)
        val itemViewAllBinding = ContentHomeViewAllBinding.inflate(inflater, parent, false)
        return when (viewType) {
            VIEW_TYPE_ITEM ->
                NewItemListViewHolder(itemBinding)
            VIEW_TYPE_VIEW_ALL ->
                ItemViewAllViewHolder(itemViewAllBinding)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Columns are half the goods count rounded up, plus one for view-all at seven or more: 5 goods
     * give (5+1)/2 = 3 columns, the last with only a top item; 8 goods give (8+1)/2 + 1 = 5, four
     * columns plus view-all.
     */
    override fun getItemCount() = when {
        goodsList.isEmpty() -> EMPTY_SIZE
        goodsList.size >= 7 -> (goodsList.size + 1) / 2 + 1
        else -> (goodsList.size + 1) / 2
    }

    /**
     * The view-all cell appears only at the last position and only when the count path in
     * getItemCount added it.
     */
    override fun getItemViewType(position: Int) =
            if (goodsList.size >= 7 && position == itemCount - 1) VIEW_TYPE_VIEW_ALL else VIEW_TYPE_ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NewItemListViewHolder -> {
                // For example, position 2 shows indices 4 and 5; with 5 goods index 5 is out of
                // range, so the bottom is null.
                val topPosition = 2 * position
                val bottomPosition = topPosition + 1
                // A column whose top index is past the end is left as it was.
                if (topPosition < goodsList.size) {
                    val goodsTop = goodsList[topPosition]!!
                    val goodsBottom = if (bottomPosition < goodsList.size) goodsList[bottomPosition] else null
                    holder.bind(goodsTop, goodsBottom)
                }
            }
            is ItemViewAllViewHolder -> {
                holder.bind()
            }
        }
    }

    inner class NewItemListViewHolder(
            private val binding: ContentHomeItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The widths from the inflated layout are read once, before any bind changes them, so a
         * reused holder can restore them after having been given the fixed width for short lists.
         */
        private val defaultWidthTop = binding.itemLayoutTop.layoutParams.width
        private val defaultWidthBottom = binding.itemLayoutBottom.layoutParams.width

        fun bind(goodTop: Goods, goodBottom: Goods?) {
            binding.llHoverLayoutTop.setSingleItemClickListener {
                onItemClickListener?.onNewItemClickListener(goodTop)
            }
            binding.rankingLayoutTop.visibility = View.GONE
            binding.itemImageTop.loadImagePicasso(goodTop.imageUrl)
            binding.itemNameTop.text = goodTop.goodsName
            // A price is formatted with the default locale's grouping, e.g. 12345 becomes "12,345"
            // where that locale groups with commas; a null price shows "-".
            binding.itemPriceTop.text = itemView.context.getString(R.string.grl_home_item_price, goodTop.price?.let { "%,d".format(Locale.getDefault(), it) } ?: "-")
            binding.itemDiscountTop.text = itemView.context.getString(R.string.grl_home_item_discount, goodTop.discountRate)
            // The discount label is hidden only when the rate is exactly 0.
            binding.itemDiscountTop.visibility = if (goodTop.discountRate != 0) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Without a bottom item the whole lower cell is hidden, which leaves a one-item column
            // at the end of an odd-length list.
            if (goodBottom != null) {
                binding.itemLayoutBottom.visibility = View.VISIBLE
                binding.llHoverLayoutBottom.setSingleItemClickListener {
                    onItemClickListener?.onNewItemClickListener(goodBottom)
                }
                binding.rankingLayoutBottom.visibility = View.GONE
                binding.itemImageBottom.loadImagePicasso(goodBottom.imageUrl)
                binding.itemNameBottom.text = goodBottom.goodsName
                binding.itemPriceBottom.text =
                    itemView.context.getString(R.string.grl_home_item_price, goodBottom.price?.let { "%,d".format(Locale.getDefault(), it) }
                        ?: "-")
                binding.itemDiscountBottom.text = itemView.context.getString(R.string.grl_home_item_discount, goodBottom.discountRate)
                binding.itemDiscountBottom.visibility = if (goodBottom.discountRate != 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                binding.itemLayoutBottom.visibility = View.GONE
            }

            // 品目数が7点よりも少ないときは、各itemViewの幅を均等にするため明示的にサイズを設定し、各itemViewが横に並ぶようにする
            // 幅は (画面幅 - 40dp) / 3
            if (goodsList.size < 7) {
                // On a screen 1080 px wide with density 3, this gives (1080 - 120) / 3 = 320 px
                // per column.
                val size =
                    (itemView.context.resources.displayMetrics.widthPixels - (40 * itemView.context.resources.displayMetrics.density).toInt()) / 3
                (binding.itemLayoutTop.layoutParams as ConstraintLayout.LayoutParams).width = size
                (binding.itemLayoutBottom.layoutParams as ConstraintLayout.LayoutParams).width = size
            } else {
                (binding.itemLayoutTop.layoutParams as ConstraintLayout.LayoutParams).width = defaultWidthTop
                (binding.itemLayoutBottom.layoutParams as ConstraintLayout.LayoutParams).width = defaultWidthBottom
            }
        }

    }

    inner class ItemViewAllViewHolder(
            private val binding: ContentHomeViewAllBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Only sets the click handler; the view-all cell has no other data to bind.
         */
        fun bind() {
            binding.itemViewAll.setSingleItemClickListener {
                onItemClickListener?.onNewItemViewAllClickListener()
            }
        }

    }

    /**
     * Receives either the tapped goods or a tap on the view-all cell.
     */
    interface OnNewItemClickListener {
        fun onNewItemClickListener(good: Goods)
        fun onNewItemViewAllClickListener()
    }

    companion object {
        /**
         * Item count reported for an empty list, so no columns and no view-all cell are shown.
         */
        private const val EMPTY_SIZE: Int = 0
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_VIEW_ALL = 2
    }

}
