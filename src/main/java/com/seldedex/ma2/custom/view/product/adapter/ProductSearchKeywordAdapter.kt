/*
 * Shows keyword suggestions from a KeywordSuggestResponse and reports taps to an optional
 * listener. Replacing the response redraws the whole list, and a null response or a null keyword
 * list yields no rows. Each row shows the keyword after htmlToString and passes that converted
 * text to OnKeywordSuggestClickListener as a plain String.
 */
package com.seldedex.ma2.custom.view.product.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.searchEngine.KeywordSuggestResponse
import com.seldedex.ma2.databinding.ProductSearchKeywordItemBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.htmlToString

class ProductSearchKeywordAdapter : RecyclerView.Adapter<ProductSearchKeywordAdapter.SearchKeywordSuggestViewHolder>(){
    /**
     * Any assignment, including null, triggers a full redraw.
     */
    var keywordSuggestResponse : KeywordSuggestResponse? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }
    var onItemClickListener : OnKeywordSuggestClickListener? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SearchKeywordSuggestViewHolder = SearchKeywordSuggestViewHolder(ProductSearchKeywordItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    ))

    /**
     * Zero rows when either the response or its keywords are null.
     */
    override fun getItemCount(): Int = keywordSuggestResponse?.keywords?.size ?: 0

    override fun onBindViewHolder(holder: SearchKeywordSuggestViewHolder, position: Int) {
        holder.onBind(keywordSuggestResponse?.keywords?.get(position) ?: "")
    }

    interface OnKeywordSuggestClickListener{
        fun onKeywordSuggestClickListener(keyword : String)
    }

    inner class SearchKeywordSuggestViewHolder(private val binding: ProductSearchKeywordItemBinding) : RecyclerView.ViewHolder(binding.root){
        fun onBind(word : String){
            binding.apply {
                txtKeywordSuggest.text = word.htmlToString()
                // The listener is read when the tap happens, not at bind time, so setting it after
                // rows are bound still takes effect. With no listener set, taps do nothing.
                keywordSuggestLayout.setSingleItemClickListener {
                    onItemClickListener?.onKeywordSuggestClickListener(word.htmlToString().toString())
                }
            }
        }
    }
}
