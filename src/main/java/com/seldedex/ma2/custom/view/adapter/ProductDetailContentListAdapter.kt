/*
 * Lists recommendation or browsing-history items as image tiles on a product detail screen. Two
 * separate settings steer it: typeAdapter, fixed at construction, picks which template id is
 * reported when a tile is tapped, while the mutable type picks which text fields the tile shows. A
 * tap extracts a SKU from the item's URL and passes it to onItemClickListener, together with the
 * item and the template id.
 */
package com.seldedex.ma2.custom.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.NaviPlusItem
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.ProductDetailContentItemBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.NaviPlusConstants
import com.seldedex.ma2.utils.StringUtils
import java.util.Locale

class ProductDetailContentListAdapter(private val typeAdapter: Int) :
        RecyclerView.Adapter<ProductDetailContentListAdapter.ContentItemViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind, so it is set by the
     * time onBind reads it.
     */
    private lateinit var mContext: Context

    var items: List<NaviPlusItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClickListener: OnItemClickListener? = null

    var type: Int?= null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentItemViewHolder {
        mContext = parent.context
        val binding =
                ProductDetailContentItemBinding.inflate(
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


        /**
         * Every text view is hidden first and shown again only by the type branches. So with type
         * null or any other value, the tile shows just the image.
         */
        fun onBind(item: NaviPlusItem) {
            binding.imgContentItem.loadImagePicasso(item.imageUrl)
            binding.txtContentItemDate.visibility = View.GONE
            binding.txtContentItemName.visibility = View.GONE
            binding.txtContentItemPrice.visibility = View.GONE
            binding.txtDiscount.visibility = View.GONE
            binding.llHoverLayout.setSingleItemClickListener {
                // No callback fires when the item has no URL or no SKU can be extracted from it.
                item.url?.let { url ->
                    StringUtils.getSku(url)?.let { sku ->
                        onItemClickListener?.onItemClickListener(sku, item, if (typeAdapter == TYPE_RECOMMEND) {NaviPlusConstants.PRODUCT_DETAIL_RECOMMEND_TMPL} else { NaviPlusConstants.PRODUCT_DETAIL_HISTORY_TMPL })
                    }
                }
            }
            if (type == HISTORY_ITEM) {
                binding.txtContentItemName.visibility = View.VISIBLE
                binding.txtContentItemName.text = item.name
                binding.txtContentItemPrice.visibility = View.VISIBLE
                // The price is converted to Int and grouped for the default locale, e.g. 12345
                // becomes "12,345" in an English locale; a missing price shows "-".
                val price = item.price?.toInt()?.let {
                    String.format(Locale.getDefault(),
                        "%,d", it)
                } ?: run { "-" }
                binding.txtContentItemPrice.text =
                    mContext.getString(R.string.grl_home_item_price, price)
            } else if (type == RECOMMEND_ITEM) {
                binding.txtContentItemPrice.visibility = View.VISIBLE
                val price = item.price?.toInt()?.let {
                    String.format(Locale.getDefault(),
                        "%,d", it)
                } ?: run { "-" }
                binding.txtContentItemPrice.text = mContext.getString(R.string.grl_home_item_price, price)
            }
        }

    }

    companion object {
        const val HISTORY_ITEM =1
        const val RECOMMEND_ITEM = 2
        /**
         * Compared with typeAdapter, not with type, so sharing the value 1 with HISTORY_ITEM does
         * not clash.
         */
        const val TYPE_RECOMMEND = 1
    }

    interface OnItemClickListener {
        fun onItemClickListener(sku: String, item: NaviPlusItem, tmpl: Int?)
    }
}
