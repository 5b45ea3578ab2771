/*
 * Shows recommended items as rows with an image, a name and a formatted price, and reports a tap
 * on a row with the SKU taken from the item's URL. Assigning items replaces the whole list and
 * redraws every row. onCreateViewHolder stores the parent's context, which onBind then uses to
 * read string resources. Taps go to onItemClickListener, which may be left null.
 */
package com.seldedex.ma2.custom.view.adapter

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

class HomeRecommendListAdapter : RecyclerView.Adapter<HomeRecommendListAdapter.RecommendListViewHolder>() {

    interface OnItemRecommendListener {
        // recommend item clicked
        fun onItemRecommendClickListener(sku: String, item: NaviPlusItem)
    }

    /**
     * Set only in onCreateViewHolder; as a lateinit it throws if read before the first holder is
     * created.
     */
    private lateinit var mContext: Context

    var items: List<NaviPlusItem> = emptyList()
        set(value) {
            field = value
            // Redraws every row, with no per-item change tracking.
            notifyDataSetChanged()
        }

    var onItemClickListener: OnItemRecommendListener? = null

    inner class RecommendListViewHolder(private val binding: HomeRecommendItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: NaviPlusItem) = with(binding) {
            homeItemImage.loadImagePicasso(item.imageUrl)
            homeItemName.text = item.name

            // A price whose Int value is 1234567 shows as "1,234,567", with grouping in the
            // default locale, inside grl_home_item_price; a null price shows "-" instead.
            homeItemPrice.text = item.price?.let {
                mContext.getString(
                    R.string.grl_home_item_price,
                    String.format(Locale.getDefault(), "%,d", (item.price.toInt()))
                )
            } ?: kotlin.run {
                mContext.getString(R.string.grl_home_item_price, "-")
            }

            // A tap does nothing when the URL is null, when StringUtils.getSku returns null, or
            // when no listener is set.
            llHoverLayout.setSingleItemClickListener {
                item.url?.let {
                    StringUtils.getSku(item.url)?.let { sku ->
                        onItemClickListener?.onItemRecommendClickListener(sku, item)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendListViewHolder {
        mContext = parent.context
        val binding = HomeRecommendItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecommendListViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecommendListViewHolder, position: Int) {
        holder.onBind(items[position])
    }
}
