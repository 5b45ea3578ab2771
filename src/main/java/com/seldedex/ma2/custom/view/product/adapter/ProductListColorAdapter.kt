/*
 * Shows a color filter whose first entry, with dtlNo "0", stands for all colors. Selection is
 * stored in each ConfigItem's isSelected, changed in place, so the caller's list objects carry the
 * state. A row whose dtlNo matches no colorCode in listEnableColor is greyed out and cannot be
 * clicked. A click toggles either one color or the whole set. changeStateAll then brings the first
 * entry in line, the listener receives the full list, and every row is redrawn.
 */
package com.seldedex.ma2.custom.view.product.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.ConfigItem
import bz.grail.api.searchGoods.SearchDataColor
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.product.ProductListener
import com.seldedex.ma2.databinding.ProductListItemColorBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener

class ProductListColorAdapter(private val productListener: ProductListener) :
    RecyclerView.Adapter<ProductListColorAdapter.ViewHolder>() {

    var listItem = listOf<ConfigItem>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Colors that can still be picked. Assigning this list rebinds rows so their enabled or
     * disabled look is refreshed.
     */
    var listEnableColor = listOf<SearchDataColor>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    companion object {
        const val IMAGE_COLOR_PATH = "https://cdn.store.example/images/parts/common/"
        /**
         * Position 0 always renders enabled and never shows its check icon.
         */
        const val POSITION_FIRST = 0
        /**
         * The dtlNo value that marks the "all" entry.
         */
        const val ITEM_ALL = "0"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            ProductListItemColorBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = listItem.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(listItem[position], position, productListener)
    }

    /**
     * Returns true as soon as an entry's colorCode, as a string, equals dtlNo. It also returns
     * true when dtlNo is "0", but only if the list has at least one entry; with an empty list
     * every dtlNo gives false.
     */
    private fun checkEnableBtnColor(dtlNo: String): Boolean {
        listEnableColor.forEach { colorEnter ->
            if (colorEnter.colorCode.toString() == dtlNo || dtlNo == ITEM_ALL) {
                return true
            }
        }
        return false
    }

    /**
     * Only sets flags and never clears them. Items whose prirSeq is absent from listColor keep
     * their current state.
     */
    fun setParamColors(listColor: List<String>) {
        listItem.forEach { itemColor ->
            if (listColor.any { it == itemColor.prirSeq }) {
                itemColor.isSelected = true
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Marks the first entry selected only when every other entry is selected. For example, with
     * "0", "12" and "15", if "12" is selected and "15" is not, the first entry becomes unselected.
     */
    internal fun changeStateAll() {
        listItem.forEach {
            if (!it.isSelected && it.dtlNo != ITEM_ALL) {
                listItem.first().isSelected = false
                return
            }
        }
        listItem.first().isSelected = true
    }

    /**
     * A click on "all" sets every entry, itself included, to the opposite of its current state.
     * Returning true tells the caller to skip the single-item toggle.
     */
    internal fun checkClickAll(dtlNo: String, itemAllIsSelected: Boolean): Boolean {
        if (dtlNo == ITEM_ALL) {
            listItem.forEach { it.isSelected = !itemAllIsSelected }
            return true
        }
        return false
    }

    fun clearChooseColor() {
        listItem.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ProductListItemColorBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: ConfigItem, position: Int, productListener: ProductListener) {
            // exp is appended to the shared image base path. A null exp loads no image.
            item.exp?.let { binding.ivColor.loadImagePicasso("$IMAGE_COLOR_PATH$it") }
            binding.tvLabel.text = item.value
            binding.imgCheck.isGone = position == POSITION_FIRST
            val dtlNo = item.dtlNo
            val enableColor = checkEnableBtnColor(dtlNo)
            if (!enableColor && position != POSITION_FIRST) {
                binding.llItemColor.setBackgroundColor(
                    ContextCompat.getColor(
                        this.itemView.context,
                        R.color.grl_product_detail_item_ranking_color
                    )
                )
                binding.imgCheck.background =
                    itemView.context.getDrawable(R.drawable.product_filter_unchecked_corner)
                binding.ivColor.setBackgroundResource(0)
                // Dropping the listener stops a recycled holder from keeping the click action of
                // an enabled row.
                binding.root.setOnClickListener(null)
            } else {
                binding.llItemColor.setBackgroundColor(
                    ContextCompat.getColor(this.itemView.context, R.color.white)
                )
                if (item.isSelected) {
                    binding.imgCheck.setImageDrawable(
                        itemView.context.getDrawable(R.drawable.ic_product_filter_checked)
                    )
                    binding.imgCheck.background =
                        itemView.context.getDrawable(R.drawable.product_filter_checked_corner)
                    binding.ivColor.setBackgroundResource(R.drawable.bg_stroke_color_list)
                } else {
                    binding.imgCheck.setImageDrawable(null)
                    binding.imgCheck.background =
                        itemView.context.getDrawable(R.drawable.product_filter_unchecked_corner)
                    binding.ivColor.setBackgroundResource(0)
                }
                // The order matters: toggle first, so changeStateAll sees the new flag, then
                // notify the listener with the final state, then redraw.
                binding.root.setSingleItemClickListener {
                    if (!checkClickAll(dtlNo, item.isSelected)) {
                        item.isSelected = !item.isSelected
                    }
                    changeStateAll()
                    productListener.onClickedColorItem(listItem)
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Each position gets its own view type, so a holder is never reused at a different position.
     */
    override fun getItemViewType(position: Int) = position
}
