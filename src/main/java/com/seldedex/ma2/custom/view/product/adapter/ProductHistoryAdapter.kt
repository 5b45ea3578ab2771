/*
 * Shows browsing-history products as cards with an image, a name and a price. A click on a priced
 * card passes a sku and the item's itemCode to onItemClickListener; the sku comes from the item's
 * url through StringUtils.getSku. Assigning items redraws the whole list. The Context captured
 * when holders are created is what the holders use to build price strings.
 */
package com.seldedex.ma2.custom.view.product.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.NaviPlusItem
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.HomeRecommendItemBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.StringUtils
import java.util.Locale

class ProductHistoryAdapter : RecyclerView.Adapter<ProductHistoryAdapter.HistoryViewHolder>() {

    /**
     * Set in every onCreateViewHolder call. onBind only runs on a holder that has already been
     * created, so the value is in place by the time it is read.
     */
    private lateinit var mContext: Context
    /**
     * There is no diffing. Each assignment rebinds every visible row.
     */
    var items = listOf<NaviPlusItem>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClickListener: OnItemHistoryListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        mContext = parent.context
        return HistoryViewHolder(HomeRecommendItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.onBind(items[position])
    }


    inner class HistoryViewHolder(private val binding: HomeRecommendItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: NaviPlusItem) {
            binding.homeItemImage.loadImagePicasso(item.imageUrl)
            binding.homeItemName.text = item.name
            // toInt drops the fraction, and the format adds locale grouping. For example, 12345.6
            // becomes "12,345" in an English locale. A null price stays null.
            val strPrice = item.price?.toInt()?.let { "%,d".format(Locale.getDefault(), it) }

            if (strPrice == null) {
                binding.homeItemPrice.text = mContext.getString(R.string.grl_home_item_price, "-")
                // Holders are recycled, so the listener is removed here. Otherwise an unpriced
                // card would keep the click action of the item it last showed.
                binding.llHoverLayout.setOnClickListener(null)
            } else {
                binding.homeItemPrice.text = mContext.getString(R.string.grl_home_item_price, strPrice)
                binding.llHoverLayout.setSingleItemClickListener {
                    // The click does nothing when url is null or no sku can be taken from it.
                    item.url?.let { url ->
                        StringUtils.getSku(url)?.let { sku -> onItemClickListener?.onItemHistoryClicked(sku, item.itemCode) }
                    }
                }
            }
        }
    }

    /**
     * Gets the extracted sku and the item's itemCode, passed as attGrpId.
     */
    interface OnItemHistoryListener {
        fun onItemHistoryClicked(sku: String, attGrpId: String)
    }
}
