/*
 * Flattens a keyword-suggest response into display rows, which editList builds in this order: a
 * keyword header, keyword rows, a category header, then category rows. Setting keywordSuggest
 * rebuilds keywordSuggestList and refreshes every row. In filter mode it shows up to ten keywords
 * with no headers and no categories. Header rows get a tinted background and a narrower text
 * margin. Keyword rows report their text on click, category rows report the whole item, and header
 * rows report nothing.
 */
package com.seldedex.ma2.custom.view.adapter

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.searchEngine.KeywordSuggestResponse
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.KeywordSuggest
import com.seldedex.ma2.api.model.KeywordSuggestType
import com.seldedex.ma2.databinding.KeywordSuggestItemBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener

class SearchKeywordSuggestAdapter(private val context: Context, private val isSearchFilter: Boolean = false) :
    RecyclerView.Adapter<SearchKeywordSuggestAdapter.SearchKeywordSuggestListViewHolder>() {

    var onItemClickListener: OnKeywordSuggestClickListener? = null

    interface OnKeywordSuggestClickListener {
        fun onKeywordSuggestClickListener(keyword: String)
        fun onKeywordSuggestCategoryClickListener(keywordSuggest: KeywordSuggest)
    }

    var keywordSuggest: KeywordSuggestResponse? = null
        set(value) {
            field = value
            keywordSuggestList = editList(value)
            notifyDataSetChanged()
        }

    /**
     * Always derived from keywordSuggest through editList in the setter above.
     */
    var keywordSuggestList: List<KeywordSuggest> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchKeywordSuggestListViewHolder {
        return SearchKeywordSuggestListViewHolder(
            KeywordSuggestItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
        )
    }

    override fun getItemCount(): Int {
        return keywordSuggestList.count()
    }

    override fun onBindViewHolder(holder: SearchKeywordSuggestListViewHolder, position: Int) {
        holder.onBind(keywordSuggestList[position])
    }

    inner class SearchKeywordSuggestListViewHolder(private val binding: KeywordSuggestItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(keywordSuggest: KeywordSuggest?) {
            keywordSuggest?.run {
                // Both branches set the background, so a recycled view that last showed a header
                // does not keep the header color on a normal row. Headers use the 11 margin and
                // other rows use the 15 margin.
                val margin = if (keywordSuggest.type == KeywordSuggestType.HEADER) {
                    binding.keywordSuggestLayout.setBackgroundResource(R.color.grl_suggest_header_background_color)
                    binding.root.context.resources.getDimensionPixelSize(R.dimen.grl_margin_11)
                } else {
                    binding.keywordSuggestLayout.setBackgroundResource(R.color.amp_transparent)
                    binding.root.context.resources.getDimensionPixelSize(R.dimen.grl_margin_15)
                }

                (binding.txtKeywordSuggest.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    // The margins apply only when the text view's params support margins.
                    // Reassigning layoutParams makes the view lay itself out again with the new
                    // values.
                    it.marginStart = margin
                    it.marginEnd = margin
                    binding.txtKeywordSuggest.layoutParams = it
                }

                // The value is parsed as HTML, so markup in it is rendered as styled spans rather
                // than shown as literal tags.
                binding.txtKeywordSuggest.text = fromHtml(keywordSuggest.value)

                binding.keywordSuggestLayout.setSingleItemClickListener {
                    // HEADER rows match neither branch, so tapping them has no effect.
                    if (keywordSuggest.type == KeywordSuggestType.KEYWORD) {
                        onItemClickListener?.onKeywordSuggestClickListener(keywordSuggest.value)
                    } else if (keywordSuggest.type == KeywordSuggestType.CATEGORY) {
                        onItemClickListener?.onKeywordSuggestCategoryClickListener(keywordSuggest)
                    }
                }
            }

        }

        private fun fromHtml(htmlString: String): Spanned {
            return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT)
        }
    }

    private fun editList(list: KeywordSuggestResponse?): List<KeywordSuggest> {

        val result = ArrayList<KeywordSuggest>()
        list?.let {
            // A null or empty keyword list adds nothing, not even the keyword header.
            it.keywords?.takeIf { keywords -> keywords.isNotEmpty() }?.let { keywords ->
                val count = it.keywords?.count() ?: 0
                // Without a filter, keywords and categories share TOTAL_COUNT rows
                val keywordCount = if (isSearchFilter) {
                    // With 12 keywords, filter mode shows 10 of them. Without a filter it shows 10
                    // - min(12, 5) = 5 of them. With 3 keywords the limit is 7, so all 3 are
                    // shown.
                    TOTAL_COUNT
                } else TOTAL_COUNT - minOf(count, BASE_COUNT)

                val keywordListSuggest = keywords.map { keyword ->
                    KeywordSuggest(KeywordSuggestType.KEYWORD, keyword)
                }

                if (!isSearchFilter) result.add(KeywordSuggest(KeywordSuggestType.HEADER, context.getString(R.string.grl_suggest_header_keyword)))
                result.addAll(keywordListSuggest.take(keywordCount))
            }

            // Categories appear only outside filter mode, even when the response contains some.
            if (!isSearchFilter) {
                it.categories?.takeIf { cateList -> cateList.isNotEmpty() }?.let { categories ->
                    val keywordCount = it.keywords?.count() ?: 0
                    // The category limit mirrors the keyword limit. With 3 keywords, up to 7
                    // categories are shown; with 8 keywords, up to 5. When keywords are null the
                    // limit is 10.
                    val countCate = TOTAL_COUNT - minOf(keywordCount, BASE_COUNT)
                    val result1 = categories.map { cate ->
                        val disname = if (!cate.dispNmChild.isNullOrEmpty()) {
                            // With a child name, the row reads as a path such as "Shoes >
                            // Sneakers". dispNo is carried along for the category click callback.
                            cate.dispNm + " > " + cate.dispNmChild
                        } else {
                            cate.dispNm
                        }
                        KeywordSuggest(KeywordSuggestType.CATEGORY, disname, cate.dispNo)
                    }

                    result.add(KeywordSuggest(KeywordSuggestType.HEADER, context.getString(R.string.grl_suggest_header_category)))
                    result.addAll(result1.take(countCate))
                }
            }
        }
        // A null response yields an empty list, so the adapter shows no rows.
        return result
    }

    companion object {
        /**
         * BASE_COUNT is the most keyword rows the non-filter layout reserves when categories
         * follow. TOTAL_COUNT is the combined row budget, not counting headers.
         */
        private const val BASE_COUNT = 5
        private const val TOTAL_COUNT = 10
    }
}
