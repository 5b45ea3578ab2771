/*
 * Lays out a ranked list of Goods as columns of two stacked cells, numbered in list order, with a
 * trailing view-all cell when there are seven or more goods. getItemCount and getItemViewType turn
 * the list size into pair rows plus that extra cell. onBindViewHolder splits each row into a top
 * item and an optional bottom item. The holders bind rank badges, prices and discounts, and send
 * taps to onItemClickListener. Setting goodsList redraws everything, and the holders read it again
 * at bind time to choose cell widths.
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

import java.util.Locale

class HomeRankingItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_VIEW_ALL = 2
        private const val EMPTY_SIZE = 0
    }

    /**
     * Trailing cell that only forwards a tap to onRankingViewAllClickListener; it carries no goods
     * data.
     */
    inner class ItemViewAllViewHolder(private val binding: ContentHomeViewAllBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.run {
                itemViewAll.setSingleItemClickListener {
                    onItemClickListener?.onRankingViewAllClickListener()
                }
            }
        }
    }

    inner class NewItemListViewHolder(private val binding: ContentHomeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Widths taken at inflation and restored for long lists, since a recycled holder keeps
         * whatever width a short-list bind last set.
         */
        private val defaultWidthTop = binding.itemLayoutTop.layoutParams.width
        private val defaultWidthBottom = binding.itemLayoutBottom.layoutParams.width

        fun bind(goodTop: Goods, goodBottom: Goods?) {
            binding.run {

                // Ranks follow the adapter position: row 0 holds ranks 1 and 2, and row 3 holds
                // ranks 7 and 8.
                val rankTop = this@NewItemListViewHolder.position * 2 + 1
                val rankBottom = this@NewItemListViewHolder.position * 2 + 2

                llHoverLayoutTop.setSingleItemClickListener {
                    onItemClickListener?.run {
                        onRankingClickListener(goodTop.goodId)
                    }
                }

                itemRankingNoTop.text =
                    itemView.context.getString(R.string.grl_home_item_ranking_no, rankTop)
                // Only ranks 1 to 3 get their own badge, so only row 0's two cells and row 1's top
                // cell differ from the generic badge.
                when (rankTop) {
                    1 -> itemRankingStyleTop.setImageResource(R.drawable.top_1_ranking)
                    2 -> itemRankingStyleTop.setImageResource(R.drawable.top_2_ranking)
                    3 -> itemRankingStyleTop.setImageResource(R.drawable.top_3_ranking)
                    else -> itemRankingStyleTop.setImageResource(R.drawable.top_ranking)
                }

                itemImageTop.loadImagePicasso(goodTop.imageUrl)
                itemNameTop.text = goodTop.goodsName
                // A null price shows a dash; otherwise the value goes through toInt and is grouped
                // by the device locale, so 12345 becomes 12,345 in an English locale.
                val mY: String = goodTop.price?.run {
                    String.format(Locale.getDefault(), "%,d", this.toInt())
                } ?: "-"
                itemPriceTop.text = itemView.context.getString(R.string.grl_home_item_price, mY)
                // The discount badge is hidden when the rate is null or its toInt() is zero.
                if (goodTop.discountRate != null && goodTop.discountRate?.toInt() != 0) {
                    itemDiscountTop.visibility = View.VISIBLE
                    itemDiscountTop.text =
                        itemView.context.getString(R.string.grl_home_item_discount, goodTop.discountRate)
                } else {
                    itemDiscountTop.visibility = View.GONE
                }

                // Bottom
                if (goodBottom != null) {
                    // Must be made visible again, because a recycled holder may have hidden it
                    // while binding the last row of an odd-sized list.
                    itemLayoutBottom.visibility = View.VISIBLE
                    llHoverLayoutBottom.setSingleItemClickListener {
                        onItemClickListener?.run {
                            onRankingClickListener(goodBottom.goodId)
                        }
                    }

                    itemRankingNoBottom.text =
                        itemView.context.getString(R.string.grl_home_item_ranking_no, rankBottom)
                    when (rankBottom) {
                        1 -> itemRankingStyleBottom.setImageResource(R.drawable.top_1_ranking)
                        2 -> itemRankingStyleBottom.setImageResource(R.drawable.top_2_ranking)
                        3 -> itemRankingStyleBottom.setImageResource(R.drawable.top_3_ranking)
                        else -> itemRankingStyleBottom.setImageResource(R.drawable.top_ranking)
                    }

                    itemImageBottom.loadImagePicasso(goodBottom.imageUrl)
                    itemNameBottom.text = goodBottom.goodsName
                    val mYBottom: String = goodBottom.price?.run {
                        String.format(Locale.getDefault(), "%,d", this.toInt())
                    } ?: "-"
                    itemPriceBottom.text =
                        itemView.context.getString(R.string.grl_home_item_price, mYBottom)
                    if (goodBottom.discountRate != null && goodBottom.discountRate?.toInt() != 0) {
                        itemDiscountBottom.visibility = View.VISIBLE
                        itemDiscountBottom.text =
                            itemView.context.getString(
                                R.string.grl_home_item_discount,
                                goodBottom.discountRate
                            )
                    } else {
                        itemDiscountBottom.visibility = View.GONE
                    }
                } else {
                    // Only the last row of an odd-sized list has no bottom item; for example, the
                    // fifth of five goods sits alone in row 2.
                    itemLayoutBottom.visibility = View.GONE
                }

                // HACK: setWidth
                if (goodsList.size < 7) {
                    (itemView.context.resources.displayMetrics).run {
                        // Three columns share the screen width less a margin: at 1080 pixels and
                        // density 3, (1080 − 120) / 3 = 320 pixels per cell.
                        widthPixels.minus((40 * density).toInt()).div(3).run {
                            (itemLayoutTop.layoutParams as ConstraintLayout.LayoutParams).width = this
                            (itemLayoutBottom.layoutParams as ConstraintLayout.LayoutParams).width = this
                        }
                    }
                } else {
                    (itemLayoutTop.layoutParams as ConstraintLayout.LayoutParams).width = defaultWidthTop
                    (itemLayoutBottom.layoutParams as ConstraintLayout.LayoutParams).width = defaultWidthBottom
                }

            }
        }
    }

    /**
     * Optional; while it is null, taps do nothing.
     */
    var onItemClickListener: OnRankingClickListener? = null

    var goodsList: List<Goods> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Both bindings are inflated on every call, and only the one matching viewType is wrapped; an
     * unknown type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewBinding = ContentHomeItemBinding.inflate(inflater, parent, false)
        val viewBindingAll = ContentHomeViewAllBinding.inflate(inflater, parent, false)
        return when (viewType) {
            VIEW_TYPE_ITEM -> NewItemListViewHolder(viewBinding)
            VIEW_TYPE_VIEW_ALL -> ItemViewAllViewHolder(viewBindingAll)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int {
        // Rounds the pair count up: 5 goods need 3 rows, and 6 goods also need 3.
        var size = if (goodsList.size % 2 == 0) {
            goodsList.size / 2
        } else {
            (goodsList.size / 2) + 1
        }

        // Seven or more goods add the view-all cell, so 9 goods give 5 rows plus 1 = 6, and an
        // empty list gives 0.
        if (goodsList.isEmpty()) {
            size = EMPTY_SIZE
        } else if (goodsList.size >= 7) {
            size += 1
        }
        return size
    }

    override fun getItemViewType(position: Int): Int {
        // Must agree with getItemCount: the extra last position exists only when there are seven
        // or more goods, so only that position maps to the view-all holder.
        return if (goodsList.size >= 7 && position == itemCount - 1) {
            VIEW_TYPE_VIEW_ALL
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NewItemListViewHolder -> {
                // The guard skips binding when the row has no top item; the bottom item stays null
                // for the last row of an odd count.
                if (goodsList.size > position * 2) {
                    val goodsTop = goodsList[position * 2]
                    var goodsBottom: Goods? = null
                    if (goodsList.size > (position * 2) + 1) {
                        goodsBottom = goodsList[(position * 2) + 1]
                    }
                    holder.bind(goodsTop, goodsBottom)
                }
            }
            is ItemViewAllViewHolder -> {
                holder.bind()
            }
        }
    }

    /**
     * goodsStkNo receives the tapped good's goodId.
     */
    interface OnRankingClickListener {
        fun onRankingClickListener(goodsStkNo: String)
        fun onRankingViewAllClickListener()
    }
}
