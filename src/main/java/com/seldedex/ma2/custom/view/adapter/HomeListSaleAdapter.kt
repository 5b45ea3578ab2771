/*
 * Lays out sale goods two per column, with a top cell and a bottom cell, after dropping nulls and
 * ordering them with SortUtils.sort. With 7 or more goods, a final "view all" column is appended.
 * getItemCount, getItemViewType and onBindViewHolder share one mapping: adapter position p holds
 * the goods at indexes 2p and 2p+1. Clicks on a good or on "view all" go to onItemClickListener.
 * Column width depends on the total goods count, so it is reset on every bind.
 */
package com.seldedex.ma2.custom.view.adapter

import android.annotation.SuppressLint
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

class HomeListSaleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The two view type values must match the ones handled in onCreateViewHolder. EMPTY_SIZE is
     * the column count reported for an empty list.
     */
    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_VIEW_ALL = 2
        private const val EMPTY_SIZE = 0
    }

    interface OnSaleClickListener {
        fun onItemSaleClickListener(good: Goods)
        fun onSaleViewAllClickListener()
    }

    var onItemClickListener: OnSaleClickListener? = null
    /**
     * After assignment the list holds no nulls and is already sorted, which lets onBindViewHolder
     * dereference the top good with !!. Every column is rebound after the change.
     */
    var goodsList: List<Goods?> = listOf()
        set(value) {
            field = SortUtils.sort(value.filterNotNull())
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val binding = ContentHomeItemBinding.inflate(
            inflater,
            parent, false
        )
        val viewAllBinding = ContentHomeViewAllBinding.inflate(
            inflater,
            parent, false
        )

        // viewType comes from getItemViewType, and any other value throws
        // IllegalArgumentException.
        return when (viewType) {
            VIEW_TYPE_ITEM -> ListSaleViewHolder(binding)
            VIEW_TYPE_VIEW_ALL -> ItemViewAllViewHolder(viewAllBinding)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    // Two goods per column; a trailing "view all" column is added from 7 goods on
    override fun getItemCount(): Int {
        // The (size + 1) / 2 rounds up for an odd count. For example, 5 goods give 3 columns, and
        // 8 goods give 4 columns plus the extra "view all" column, for 5 in total.
        var sizeOfListItem = (goodsList.size + 1) / 2
        if (goodsList.isEmpty()) {
            sizeOfListItem = EMPTY_SIZE
        } else if(goodsList.size >= 7) {
            sizeOfListItem += 1
        }
        return sizeOfListItem
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position becomes "view all", and only when there are 7 or more goods. With
        // 8 goods, itemCount is 5, so position 4 is "view all".
        return if (goodsList.size >= 7 &&
            position == itemCount - 1) VIEW_TYPE_VIEW_ALL else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 2, for example, maps to indexes 4 and 5. On the "view all" position these
        // indexes are computed but never read.
        val index = position * 2
        val nextIndex = index + 1
        when (holder) {
            is ListSaleViewHolder -> {
                // An odd count leaves the last column with no bottom good. With 7 goods, position
                // 3 gets index 6 on top, and index 7 is out of range, so the bottom is null.
                if (index < goodsList.size) {
                    val goodTop = goodsList[index]
                    val goodBottom = if (nextIndex < goodsList.size) goodsList[nextIndex] else null
                    holder.bind(goodTop!!, goodBottom)
                }
            }
            is ItemViewAllViewHolder -> holder.bind()
        }
    }

    inner class ListSaleViewHolder(
        private val binding: ContentHomeItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The widths from the inflated layout are captured once per holder. Binding with fewer
         * than 7 goods overwrites them, and a recycled holder needs these values to restore its
         * default size.
         */
        private val defaultWidthTop = binding.itemLayoutTop.layoutParams.width
        private val defaultWidthBottom = binding.itemLayoutBottom.layoutParams.width

        @SuppressLint("SetTextI18n")
        fun bind(goodTop: Goods, goodBottom: Goods?) {
            binding.run {
                llHoverLayoutTop.setSingleItemClickListener {
                    onItemClickListener?.onItemSaleClickListener(goodTop)
                }
                // The ranking badge is hidden in both cells because this list shows sale goods,
                // not rankings.
                rankingLayoutTop.visibility = View.GONE
                itemImageTop.loadImagePicasso(goodTop.imageUrl)
                itemNameTop.text = goodTop.goodsName
                // The price is converted to Int and grouped with the default locale's separator,
                // so 12345 becomes "12,345" where the separator is a comma. A null price shows
                // "-".
                val price = goodTop.price?.toInt()?.let {
                    String.format(Locale.getDefault(), "%,d", it)
                } ?: "-"
                itemPriceTop.text = itemView.context.getString(R.string.grl_home_item_price, price)
                // The discount label appears only for a non-null, non-zero rate. It is hidden
                // otherwise, so a recycled holder does not keep a stale label.
                if (goodTop.discountRate != null && goodTop.discountRate != 0) {
                    itemDiscountTop.visibility = View.VISIBLE
                    itemDiscountTop.text =
                        itemView.context.getString(R.string.grl_home_item_discount, goodTop.discountRate)
                } else {
                    itemDiscountTop.visibility = View.GONE
                }

                if (goodBottom != null) {
                    // The bottom cell is made visible again here because a recycled holder may
                    // have hidden it while bound to an odd final column.
                    itemLayoutBottom.visibility = View.VISIBLE
                    llHoverLayoutBottom.setSingleItemClickListener {
                        onItemClickListener?.onItemSaleClickListener(goodBottom)
                    }
                    rankingLayoutBottom.visibility = View.GONE
                    itemImageBottom.loadImagePicasso(goodBottom.imageUrl)
                    itemNameBottom.text = goodBottom.goodsName
                    val priceBottom = goodBottom.price?.toInt()?.let {
                        String.format(Locale.getDefault(), "%,d", it)
                    } ?: "-"
                    itemPriceBottom.text =
                        itemView.context.getString(R.string.grl_home_item_price, priceBottom)
                    if (goodBottom.discountRate != null && goodBottom.discountRate != 0) {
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
                    itemLayoutBottom.visibility = View.GONE
                }
                if (goodsList.size < 7) {
                    // Without a "view all" column, three columns share the screen width
                    val displayMetrics = itemView.context.resources.displayMetrics
                    // The 40 is a dp value converted to pixels. On a 1080 px wide screen with
                    // density 3, the margin is 120 px, so each column is (1080 - 120) / 3 = 320
                    // px.
                    val horizontalMargin = (40 * displayMetrics.density).toInt()
                    val width = (displayMetrics.widthPixels - horizontalMargin) / 3
                    val layoutParamsTop = itemLayoutTop.layoutParams as ConstraintLayout.LayoutParams
                    layoutParamsTop.width = width
                    val layoutParamsBottom = itemLayoutBottom.layoutParams as ConstraintLayout.LayoutParams
                    layoutParamsBottom.width = width
                } else {
                    (itemLayoutTop.layoutParams as ConstraintLayout.LayoutParams).width = defaultWidthTop
                    (itemLayoutBottom.layoutParams as ConstraintLayout.LayoutParams).width = defaultWidthBottom
                }
            }
        }
    }

    inner class ItemViewAllViewHolder(
        private val binding: ContentHomeViewAllBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The click handler is set on every bind, and it forwards to onSaleViewAllClickListener
         * without passing any goods.
         */
        fun bind() {
            binding.run {
                itemViewAll.setSingleItemClickListener {
                    onItemClickListener?.onSaleViewAllClickListener()
                }
            }
        }
    }

}
