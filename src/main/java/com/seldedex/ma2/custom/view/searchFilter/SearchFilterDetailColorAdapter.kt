/*
 * Shows the color swatches of a search filter and tracks which ones are selected. onBindViewHolder
 * enables a swatch only when the search response's color list contains its code. Tapping a swatch
 * flips its ColorItem and submits a new copy of the list. getSelectedColor reads the codes of the
 * selected items from currentList, and reset submits a list with every item deselected and
 * positions renumbered by index. The view holder draws the swatch image and name, and gives white
 * its own foreground.
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.searchGoods.SearchGoodsResponse
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.SearchFilterDetailListColorItemBinding

class SearchFilterDetailColorAdapter(
    private val searchGoodsResponse: SearchGoodsResponse?,
) : ListAdapter<SearchFilterDetailColorAdapter.ColorItem, SearchFilterDetailColorAdapter.SearchFilterDetailViewHolder>(SelectedDiffCallBack()) {

    /**
     * position is the identity that DiffUtil matches on; isSelected is mutable and holds the
     * swatch's toggle state.
     */
    data class ColorItem(
        val position: Int,
        var isSelected: Boolean,
        val type: SearchFilterColorType,
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchFilterDetailViewHolder {
        val binding = SearchFilterDetailListColorItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SearchFilterDetailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchFilterDetailViewHolder, position: Int) {
        val colorItem = getItem(position)
        // Only colors present in the search result can be chosen
        val isShowColorList = searchGoodsResponse?.result?.searchData?.colorList?.find { it.colorCode == colorItem.type.code } != null
        // When searchGoodsResponse is null, the enabled and selected states of a recycled view are
        // left as they were; only the image, the name and the click listener are set.
        searchGoodsResponse?.let {
            if (isShowColorList) {
                holder.binding.colorImage.isEnabled = true
                holder.binding.colorContent.isEnabled = true
            } else {
                holder.binding.colorImage.isEnabled = false
                holder.binding.colorContent.isEnabled = false
            }
            holder.binding.colorImage.isSelected = colorItem.isSelected
        }
        holder.bind(colorItem.type)
        holder.binding.colorImage.setOnClickListener {
            // Reads and flips the flag at the position captured at bind time, then sets the view's
            // selected state directly so the change shows without waiting for the diff.
            val isSelected = currentList[position].isSelected.not()
            currentList[position].isSelected = isSelected
            holder.binding.colorImage.isSelected = isSelected
            // A new list instance is needed because ListAdapter ignores a submitList call that
            // passes the list it already holds.
            val newList = currentList.toMutableList()
            newList[position] =
                ColorItem(currentList[position].position, isSelected, currentList[position].type)
            submitList(newList)
        }
    }

    @SuppressLint("ResourceAsColor")
    class SearchFilterDetailViewHolder(val binding: SearchFilterDetailListColorItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Captured once when the holder is built, so bind can restore the layout's own foreground
         * after a white item has replaced it on a recycled holder.
         */
        private val defaultForeground = binding.colorImage.foreground

        fun bind(colorType: SearchFilterColorType) {
            // White swatches get the black selector foreground; every other color falls back to
            // the saved default.
            if (colorType.code == SearchFilterColorType.WHITE.code) {
                binding.colorImage.foreground = ContextCompat.getDrawable(binding.root.context, R.drawable.color_selector_black)
            } else {
                binding.colorImage.foreground = defaultForeground
            }
            binding.colorImage.setImageResource(colorType.resource)
            binding.colorName.text = colorType.title
        }
    }

    class SelectedDiffCallBack : DiffUtil.ItemCallback<ColorItem>() {
        override fun areItemsTheSame(oldItem: ColorItem, newItem: ColorItem): Boolean {
            // Items are matched by their position field, not by color type, so two items with the
            // same position count as the same row.
            return oldItem.position == newItem.position
        }

        override fun areContentsTheSame(oldItem: ColorItem, newItem: ColorItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * For example, if the items with codes 1 and 3 are selected, this returns [1, 3] in list
     * order.
     */
    fun getSelectedColor(): List<Int> {
        return currentList
            .filter { it.isSelected }
            .map { it.type.code }
    }

    fun reset() {
        val newList = currentList.toMutableList()
        for (i in 0 until currentList.size){
            // Position is rewritten to the index i, so after reset each item's identity equals its
            // index.
            newList[i] = ColorItem(i, false, currentList[i].type)
        }
        submitList(newList)
    }
}
