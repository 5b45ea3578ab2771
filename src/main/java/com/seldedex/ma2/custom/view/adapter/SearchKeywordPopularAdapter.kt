/*
 * Shows a ranked list of popular keywords, each row with a 1-based rank number and the item's
 * value. Replacing listKeywordPopular rebinds every row. Tapping a row's layout passes the whole
 * ConfigItem to onItemClickListener.
 */
package com.seldedex.ma2.custom.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.ConfigItem
import com.seldedex.ma2.databinding.KeywordPopularItemBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener

class SearchKeywordPopularAdapter :
    RecyclerView.Adapter<SearchKeywordPopularAdapter.SearchKeywordPopularViewHolder>() {

    var onItemClickListener: OnKeywordPopularClickListener? = null

    interface OnKeywordPopularClickListener {
        fun onKeywordPopularClickListener(keyword: ConfigItem)
    }

    var listKeywordPopular: List<ConfigItem> = listOf()
        set(value) {
            field = value
            // There is no diffing, so every visible row is rebound and each rank number matches
            // its new position.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchKeywordPopularViewHolder {
        return SearchKeywordPopularViewHolder(
            KeywordPopularItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
        )
    }

    override fun getItemCount(): Int {
        return listKeywordPopular.count()
    }

    override fun onBindViewHolder(holder: SearchKeywordPopularViewHolder, position: Int) {
        // Ranks are 1-based: position 0 is shown as "1" and position 9 as "10".
        holder.onBind(listKeywordPopular[position], position + 1)
    }

    inner class SearchKeywordPopularViewHolder(private val binding: KeywordPopularItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: ConfigItem, number: Int) {
            binding.keywordPopularNumber.text = number.toString()
            binding.txtKeywordPopular.text = item.value
            // The listener is read when the click happens, not at bind time, so a listener
            // assigned after binding still receives clicks.
            binding.llKeywordPopularLayout.setSingleItemClickListener {
                onItemClickListener?.onKeywordPopularClickListener(item)
            }
        }
    }
}
