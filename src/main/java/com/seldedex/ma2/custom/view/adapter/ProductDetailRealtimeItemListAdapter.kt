/*
 * Binds a list of Goods into cells that show an image, the order time, the name and a formatted
 * price. Taps on a cell's hover layout go to the optional onItemClickListener along with that
 * Goods. Setting items rebinds all rows. ProductRealTimeOrderCarousel creates one of these for
 * each page and registers itself as the listener.
 */
package com.seldedex.ma2.custom.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.Goods
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.ProductDetailContentItemBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener
import java.util.Locale

class ProductDetailRealtimeItemListAdapter :
    RecyclerView.Adapter<ProductDetailRealtimeItemListAdapter.ContentItemViewHolder>() {
    private lateinit var mContext: Context

    interface OnItemClickListener {
        fun onItemClickListener(item: Goods)
    }

    var onItemClickListener: OnItemClickListener? = null

    var items: List<Goods> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentItemViewHolder {
        mContext = parent.context
        val binding = ProductDetailContentItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ContentItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ContentItemViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    inner class ContentItemViewHolder(private val binding: ProductDetailContentItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(product: Goods) {
            binding.apply {
                imgContentItem.loadImagePicasso(product.imageUrl)
                // The lambda captures product, so a recycled holder reports the item from its
                // latest bind; with no listener set, the tap does nothing.
                llHoverLayout.setSingleItemClickListener {
                    onItemClickListener?.onItemClickListener(product)
                }
                txtContentItemDate.text = product.orderTime
                txtContentItemName.text = product.goodsName
                // A null realPrice shows "-"; otherwise the value is converted with toInt and
                // grouped by the device locale, e.g. 1234567 becomes "1,234,567" under an English
                // locale, and is then placed into the grl_home_item_price string.
                val priceText: String = product.realPrice?.let {
                    String.format(Locale.getDefault(), "%,d", it.toInt())
                } ?: "-"
                txtContentItemPrice.text =
                    itemView.context.getString(R.string.grl_home_item_price, priceText)
            }
        }

    }
}
