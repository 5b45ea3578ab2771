/*
 * Shows recommended related products in a RecyclerView. updateGoods reorders the incoming list
 * into an interleaved list padded with nulls. Each null becomes a blank cell, and each product
 * becomes a card with an image, name and price. onCreateViewHolder stores the parent's context,
 * which binding and price formatting later read. Taps on a card pass the product id to the
 * optional listener.
 */
package com.seldedex.ma2.custom.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.favorite.RelatedProduct
import com.seldedex.ma2.databinding.FavoriteRecommendEmptyItemBinding
import com.seldedex.ma2.databinding.FavoriteRecommendItemBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener

import java.util.Locale

/**
 * Null slots get this type, and onCreateViewHolder also falls back to the blank cell for any type
 * other than MORE_ITEM_VIEW_TYPE.
 */
private const val EMPTY_ITEM_VIEW_TYPE = 1000
private const val MORE_ITEM_VIEW_TYPE = 1

class FavoriteRecommendListAdapter(
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mContext: Context
    /**
     * Reassigning replaces the whole list and calls notifyDataSetChanged, so every update rebinds
     * all cells.
     */
    private var goodsList: List<RelatedProduct?> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var onItemClickListener: OnItemClickListener? = null

    fun updateGoods(goods: List<RelatedProduct>) {
        val sortResult = sort(goods)
        goodsList = sortResult
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Kept for onBind and format, which both rely on a holder having been created before any
        // bind.
        mContext = parent.context
        val inflater = LayoutInflater.from(parent.context)
        return if(viewType == EMPTY_ITEM_VIEW_TYPE) {
            val emptyItemBinding = FavoriteRecommendEmptyItemBinding.inflate(inflater, parent, false)
            EmptyItemViewHolder(emptyItemBinding)
        }else if(viewType == MORE_ITEM_VIEW_TYPE) {
            val binding = FavoriteRecommendItemBinding.inflate(inflater, parent, false)
            RecommendListViewHolder(binding)
        } else {
            val emptyItemBinding = FavoriteRecommendEmptyItemBinding.inflate(inflater, parent, false)
            EmptyItemViewHolder(emptyItemBinding)
        }
    }

    override fun getItemCount(): Int = goodsList.size

    override fun getItemViewType(position: Int): Int {
        return if (goodsList[position] == null) {
            EMPTY_ITEM_VIEW_TYPE
        } else {
            MORE_ITEM_VIEW_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EmptyItemViewHolder) {
            holder.onBind()
        } else if (holder is RecommendListViewHolder) {
            // The non-null assertion holds because getItemViewType gives MORE_ITEM_VIEW_TYPE only
            // to non-null entries.
            holder.onBind(goodsList[position]!!)
        }
    }

    // Within each group of six, the first three items go to the even slots and the next three
    // to the odd slots; missing items are padded with nulls.
    fun sort(items: List<RelatedProduct>): List<RelatedProduct?> {
        val baseRow = items.size / 6
        val remains = items.size % 6
        // Three or more leftovers fill a whole row of six with padding, while fewer leave
        // remains*2 slots. For example, 8 items give baseRow 1, remains 2 and count 10.
        val count = if (remains >= 3) (baseRow + 1) * 6 else baseRow * 6 + remains * 2
        return  List(count) {
            val baseRow = it / 6
            val baseRowIndex = it % 6
            // Offsets 0..5 within a row read indices 0,3,1,4,2,5 of that row. For 8 items,
            // positions 6..9 read indices 6,9,7,10, so positions 7 and 9 become null.
            val expectedIndex = baseRow * 6 + (baseRowIndex / 2 + baseRowIndex % 2 * 3)
            if (expectedIndex < items.size) items[expectedIndex] else null
        }
    }

    inner class RecommendListViewHolder(private val binding: FavoriteRecommendItemBinding) :
        RecyclerView.ViewHolder(binding.root){
        fun onBind(goods: RelatedProduct) {
            binding.imgRecommendItem.loadImagePicasso(goods.productImageUrl)
            binding.txtRecommendItemName.text = goods.productName
            // A missing price still shows the price template, filled with the placeholder string.
            val convertedPrice = if(goods.productPrice == null) {
                mContext.getString(R.string.grl_home_item_price, mContext.getString(R.string.price_empty_string))
            } else {
                // The price is converted to Int before formatting, so any fractional part is not
                // shown.
                format(goods.productPrice.toInt()).let {
                    mContext.getString(R.string.grl_home_item_price, it)
                }
            }
            binding.txtRecommendItemPrice.text = convertedPrice
            binding.llHoverLayout.setSingleItemClickListener {
                // Nothing happens if no listener is set, and the id passed on is the product id.
                onItemClickListener?.onItemRecommendClickListener(goods.productId)
            }
        }
    }

    /**
     * Formats with the default locale and the format_price_string resource, which needs mContext
     * to be set already.
     */
    private fun format(price: Int): String {
        return String.format(
            Locale.getDefault(),
            mContext.getString(R.string.format_price_string),
            price
        )
    }

    interface OnItemClickListener {
        fun onItemRecommendClickListener(attGrpId: String)
    }

}
