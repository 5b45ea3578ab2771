/*
 * Shows keyword suggestions as HTML-rendered rows and reports which one was tapped. A caller
 * assigns keywordSuggest, whose setter trims the input through editList and hands it to
 * ListAdapter. The string-equality diff then decides which rows change before onBindViewHolder
 * passes each string to the holder. The holder renders the text and attaches a click handler that
 * reads onItemClickListener only at tap time, so the listener may be set before or after binding.
 */
package com.seldedex.ma2.custom.view.adapter

import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.api.model.KeywordSuggest
import com.seldedex.ma2.api.model.KeywordSuggestType
import com.seldedex.ma2.databinding.TagSuggestItemBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener

class SearchTagSuggestAdapter : ListAdapter<String, SearchTagSuggestAdapter.TagKeywordSuggestListViewHolder>(SelectedDiffCallBack()) {

    companion object {
        private const val TOTAL_COUNT = 10
    }

    /**
     * Built by its own editList call, so it is a separate list from the submitted one, and editing
     * it does not change the rows.
     */
    var keywordSuggestList: MutableList<String> = mutableListOf()

    var onItemClickListener: OnTagSuggestClickListener? = null

    /**
     * Setting this rebuilds keywordSuggestList and the list handed to the diff, which the rows
     * show. Null or empty input gives no rows, and at most TOTAL_COUNT entries are kept: 15
     * suggestions show the first 10.
     */
    var keywordSuggest: List<String>? = null
        set(value) {
            field = value
            this.keywordSuggestList = editList(value)
            submitList(editList(value))
        }

    /**
     * Rows are keyed by their full text, so an edited string counts as a removal plus an insertion
     * rather than a change in place.
     */
    class SelectedDiffCallBack : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }

    interface OnTagSuggestClickListener {
        fun onTagSuggestClickListener(tag: String)
    }

    inner class TagKeywordSuggestListViewHolder(private val binding: TagSuggestItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * A null string leaves the recycled view with whatever text and click handler it had
         * before.
         */
        fun onBind(tagSuggest: String?) = with(binding) {
            if (tagSuggest != null) {
                txtKeywordSuggest.text = tagSuggest.fromHtml()
                    keywordSuggestLayout.setSingleItemClickListener {
                    // The listener gets the unrendered string, tags included, not the displayed
                    // text.
                    onItemClickListener?.onTagSuggestClickListener(tagSuggest)
                }
            }
        }

        private fun String.fromHtml(): Spanned {
            // Compact mode turns tags such as bold into spans and separates block elements with
            // single line breaks.
            return Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagKeywordSuggestListViewHolder {
        val binding = TagSuggestItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TagKeywordSuggestListViewHolder(binding)
    }

    /**
     * Count and binding read the submitted list, which changes only when the diff is dispatched.
     */
    override fun getItemCount(): Int {
        return currentList.size
    }

    override fun onBindViewHolder(holder: TagKeywordSuggestListViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    /**
     * Returns a fresh list on each call: null gives an empty list, three items give all three, and
     * twelve give the first ten.
     */
    private fun editList(list: List<String>?): MutableList<String> {
        val result = mutableListOf<String>()
        if (!list.isNullOrEmpty()) {
            val total = list.map {
                KeywordSuggest(KeywordSuggestType.KEYWORD, it)
            }
            result.addAll(list.take(TOTAL_COUNT))
        }
        return result
    }

}
