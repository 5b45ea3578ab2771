/*
 * Splits a flat list of Goods into carousel pages of up to 8 items, each laid out in a 4-column
 * grid by its own inner ProductDetailRealtimeItemListAdapter. Each onCreateViewHolder builds a new
 * inner adapter, and the ViewHolder constructed right after it copies that adapter, so every page
 * view keeps the adapter made with it. Taps flow from an inner adapter to this class, which
 * implements that adapter's listener and relays the Goods to onItemClickListener.
 */
package com.seldedex.ma2.custom.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.Goods
import com.seldedex.ma2.databinding.ItemRealTimeOrderCarouselBinding

class ProductRealTimeOrderCarousel() :
    RecyclerView.Adapter<ProductRealTimeOrderCarousel.ViewHolder>(),
    ProductDetailRealtimeItemListAdapter.OnItemClickListener {
    /**
     * Overwritten on each onCreateViewHolder; a ViewHolder copies it during construction, so later
     * overwrites do not change adapters already held by existing holders.
     */
    private var mRealtimeItemListAdapter: ProductDetailRealtimeItemListAdapter? = null

    interface OnItemRealtimeOrderClick {
        fun onItemRealtimeOrderClick(item: Goods)
    }

    var onItemClickListener: OnItemRealtimeOrderClick? = null

    var mItems: List<Goods> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    companion object {
        const val NUMBER_OF_PRODUCTS_PAGE = 8
        const val PRODUCT_COLUMN_NUMBER = 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemRealTimeOrderCarouselBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        mRealtimeItemListAdapter = ProductDetailRealtimeItemListAdapter().apply {
            onItemClickListener = this@ProductRealTimeOrderCarousel
        }

        return ViewHolder(binding)
    }

    /**
     * Ceiling division of mItems.size by 8: 16 items give 2 pages, 17 give 3, and an empty list
     * gives 0.
     */
    override fun getItemCount(): Int {
        return when {
            mItems.size.rem(NUMBER_OF_PRODUCTS_PAGE) == 0 -> {
                mItems.size.div(NUMBER_OF_PRODUCTS_PAGE)
            }
            else -> mItems.size.div(NUMBER_OF_PRODUCTS_PAGE) + 1
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(
            when {
                // The last page ends at mItems.size so that a partial page does not run past the
                // list; with 17 items, page 2 takes subList(16, 17) while page 1 takes subList(8,
                // 16).
                position == itemCount - 1 -> {
                    mItems.subList(position * NUMBER_OF_PRODUCTS_PAGE, mItems.size)
                }
                else -> {
                    mItems.subList(
                        position * NUMBER_OF_PRODUCTS_PAGE,
                        (position + 1) * NUMBER_OF_PRODUCTS_PAGE
                    )
                }
            }
        )
    }

    override fun onItemClickListener(item: Goods) {
        this.onItemClickListener?.onItemRealtimeOrderClick(item)
    }

    inner class ViewHolder(val binding: ItemRealTimeOrderCarouselBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val itemListAdapter = mRealtimeItemListAdapter

        fun onBind(products: List<Goods>) {
            binding.apply {
                rvProductDetailRealTimeOrder.layoutManager =
                    GridLayoutManager(itemView.context, PRODUCT_COLUMN_NUMBER)
                rvProductDetailRealTimeOrder.adapter = itemListAdapter
                // Assigning items makes the inner adapter call notifyDataSetChanged, so the grid
                // redraws with this page's slice even when the holder is reused for another page.
                itemListAdapter?.items = products
            }

        }
    }
}
