/*
 * Renders a row of size choices from sizes and keeps each item's isSelected flag in step with
 * taps. An item is tappable only when listEnableSize lists its dtlNo or it sits at index 0; other
 * items are drawn disabled with no click handler. A tap flips one item, or every item when its
 * dtlNo is blank, then recomputes the first item's flag, hands the whole list to ProductListener
 * and redraws every row. The selection lives on the ConfigItem objects themselves, so anyone
 * holding the same list sees the changes.
 */
package com.seldedex.ma2.custom.view.product.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.ConfigItem
import bz.grail.api.searchGoods.SearchDataSize
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.product.ProductListener
import com.seldedex.ma2.databinding.ProductListItemSizeBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener

class ProductListSizeAdapter(private val productListener: ProductListener) :
    RecyclerView.Adapter<ProductListSizeAdapter.ViewHolder>() {

    /**
     * Inner so it can read sizes, listEnableSize and the adapter's helper methods directly.
     */
    inner class ViewHolder(private val binding: ProductListItemSizeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("NotifyDataSetChanged")
        fun onBind(
            size: ConfigItem,
            productListener: ProductListener
        ) {
            val context = itemView.context
            binding.apply {
                tvSize.text = size.value
                // Index 0 stays enabled even when listEnableSize is empty, although
                // checkEnableBtnSize then rejects every other item.
                if (checkEnableBtnSize(size.dtlNo) || sizes.indexOf(size) == 0) {
                    icClose.visibility = if (size.isSelected) View.VISIBLE else View.GONE
                    csContainer.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                    if (size.isSelected) csContainer.setBackgroundResource(R.drawable.bg_size_selected)
                    else csContainer.setBackgroundResource(R.drawable.bg_size_unselected)
                    // Order matters: checkClickAll either sets all items or lets this item toggle,
                    // and then changeStateAll sets the first item from the result. E.g. with
                    // [first, S, M] where only the first has a blank dtlNo and S is selected,
                    // tapping M selects M, and since no non-blank item is left unselected, the
                    // first item becomes selected too.
                    csContainer.setSingleItemClickListener {
                        if (!checkClickAll(size.dtlNo, size.isSelected)) size.isSelected =
                            !size.isSelected
                        changeStateAll()
                        productListener.onClickedSizeItem(sizes)
                        // Full redraw because one tap can change the flag of every item, not just
                        // this row.
                        notifyDataSetChanged()
                    }
                } else {
                    icClose.visibility = View.GONE
                    // Removes any listener left from an earlier bind of this recycled holder, so
                    // disabled rows ignore taps.
                    csContainer.setOnClickListener(null)
                    csContainer.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.grl_product_detail_item_ranking_color
                        )
                    )
                }
            }
        }
    }

    /**
     * Setting either list redraws all rows, because a row's enabled state depends on both lists.
     */
    var sizes: List<ConfigItem> = listOf()
        set(value) {
            field = value; notifyDataSetChanged()
        }

    // list elements selectable
    var listEnableSize: List<SearchDataSize> = listOf()
        set(value) {
            field = value; notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder = ViewHolder(
        ProductListItemSizeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun getItemCount(): Int = sizes.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(sizes[position], productListener)
    }

    /**
     * True when some entry's sizeCode, as a string, equals dtlNo. An empty dtlNo passes only if
     * listEnableSize has at least one entry, because that check sits inside the loop.
     */
    private fun checkEnableBtnSize(dtlNo: String): Boolean {
        for (size in listEnableSize) {
            if (size.sizeCode.toString() == dtlNo || dtlNo == "") return true
        }
        return false
    }

    /**
     * The first item ends up selected only when every item with a non-blank dtlNo is selected; a
     * single unselected one clears it. Needs a non-empty sizes because first() throws otherwise,
     * and this holds on the click path since taps come only from bound rows.
     */
    internal fun changeStateAll() {
        var checkEnable = false
        for (size in sizes) {
            if (size.isSelected || size.dtlNo.isBlank()) continue
            checkEnable = true
            break
        }
        if (!checkEnable) sizes.first().isSelected = true
        else sizes.first().isSelected = false
    }

    /**
     * For a blank dtlNo, sets every item to the inverse of the tapped item's old flag and returns
     * true, so the caller skips its own toggle. Otherwise it changes nothing and returns false.
     */
    internal fun checkClickAll(dtlNo: String, itemAllIsSelected: Boolean): Boolean {
        if (dtlNo.isBlank()) {
            sizes.forEach { item ->
                item.isSelected = !itemAllIsSelected
            }
            return true
        } else return false
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearChooseSize() {
        // Clears the first item too, whereas after a tap changeStateAll would recompute it.
        sizes.forEach { item ->
            item.isSelected = false
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setParamsSizes(listSizes: List<String>) {
        // Only adds selections: items whose prirSeq matches a non-blank entry become selected, and
        // earlier selections are kept.
        sizes.forEach { item ->
            if (listSizes.any { it == item.prirSeq && !it.isBlank() }) {
                item.isSelected = true
            }
        }
        notifyDataSetChanged()
    }

}
