/*
 * Renders SizeItem rows as text plus checkbox in a RecyclerView ListAdapter. When a search
 * response is given, each row is enabled only if the response's sizeList has a size whose
 * sizeCode, as a string, equals the row's dtlNo. Check changes are written straight into the
 * SizeItem objects in currentList, because isChecked is a var, so getSelectedSize reads the live
 * state without a new list being submitted. Reset instead submits unchecked copies, which lets
 * DiffUtil rebind the changed rows.
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.searchGoods.ConfigItem
import bz.grail.api.searchGoods.SearchGoodsResponse
import com.seldedex.ma2.databinding.SearchFilterDetailMultiSelectListItemBinding

class SearchFilterDetailMultiSelectListAdapter(
    private val searchGoodsResponse: SearchGoodsResponse?
) : ListAdapter<SearchFilterDetailMultiSelectListAdapter.SizeItem, SearchFilterDetailMultiSelectListAdapter.SearchFilterDetailViewHolder>(
    SelectedDiffCallBack()
) {

    /**
     * bind only copies text and check state; onBindViewHolder clears the listener before calling
     * it.
     */
    class SearchFilterDetailViewHolder(val binding: SearchFilterDetailMultiSelectListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: SizeItem) {
            binding.itemText.text = data.type.value
            binding.checkBox.isChecked = data.isChecked
        }
    }

    /**
     * isChecked is mutable so row taps update the list in place.
     */
    data class SizeItem(val position: Int, var isChecked: Boolean, val type: ConfigItem)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchFilterDetailViewHolder {
        val binding = SearchFilterDetailMultiSelectListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SearchFilterDetailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchFilterDetailViewHolder, position: Int) {
        val data = getItem(position)

        // Sizes are matched by string, so sizeCode 10 becomes "10" and matches dtlNo "10"; with a
        // null response the enabled state is left unchanged.
        searchGoodsResponse?.let { goodsResponse ->
            // サイズがあれば選択可、なければ選択不可
            val size = goodsResponse.result?.searchData?.sizeList?.firstOrNull { size ->
                size.sizeCode.toString() == data.type.dtlNo
            }
            if (size != null) {
                holder.binding.content.isEnabled = true
                holder.binding.checkBox.isEnabled = true
                holder.binding.itemText.isEnabled = true
            } else {
                holder.binding.content.isEnabled = false
                holder.binding.itemText.isEnabled = false
                holder.binding.checkBox.isEnabled = false
            }
        }

        // Detaching first stops bind's isChecked write from firing the listener set for the item
        // this holder showed before.
        holder.binding.checkBox.setOnCheckedChangeListener(null)
        holder.bind(data)

        holder.binding.checkBox.setOnCheckedChangeListener { _, isCheck ->
            currentList[position].isChecked = isCheck
        }

        // Tapping anywhere on the row flips the checkbox; the checkbox listener then writes the
        // same value again.
        holder.binding.content.setOnClickListener {
            val isChecked = !holder.binding.checkBox.isChecked
            holder.binding.checkBox.isChecked = isChecked
            currentList[position].isChecked = isChecked
        }
    }

    /**
     * Identity is the index given by the activity, which copy keeps across reset; content equality
     * includes isChecked, so reset rebinds the rows that were checked.
     */
    class SelectedDiffCallBack : DiffUtil.ItemCallback<SizeItem>() {
        override fun areItemsTheSame(oldItem: SizeItem, newItem: SizeItem): Boolean {
            return oldItem.position == newItem.position
        }

        override fun areContentsTheSame(oldItem: SizeItem, newItem: SizeItem): Boolean {
            return oldItem == newItem
        }
    }

    fun getSelectedSize(): List<String> {
        // Returns the codes in list order, e.g. checked rows with dtlNo "10" and "30" give ["10",
        // "30"].
        return currentList.filter { it.isChecked }.map { it.type.dtlNo.toString() }
    }

    fun reset() {
        // Fresh copies are needed because in-place changes would leave the old and new items
        // equal, so DiffUtil would redraw nothing.
        submitList(currentList.map { it.copy(isChecked = false) })
    }
}
