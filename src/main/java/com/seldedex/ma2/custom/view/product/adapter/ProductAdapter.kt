/*
 * A RecyclerView adapter that lays out goods two per row, followed by optional sections:
 * empty-result keyword suggestions, popular tags, recommendations and browsing history. Product
 * rows always take the first positions. After them come the non-null entries of otherItems, in
 * slot order: empty, tags, recommends, histories. Every setter replaces its data and calls
 * notifyDataSetChanged, so the whole list is rebound. Each section's inner list has one nested
 * adapter that lives as long as this adapter. Item taps go to productItemListener, or to the
 * listener set on the matching nested adapter.
 */
package com.seldedex.ma2.custom.view.product.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.Goods
import bz.grail.api.NaviPlusItem
import bz.grail.api.searchGoods.TagCandidate
import com.google.android.flexbox.FlexboxLayoutManager
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.adapter.HomeRecommendListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductTagItemGoodsSearchAdapter
import com.seldedex.ma2.custom.view.product.ProductListener
import com.seldedex.ma2.databinding.ItemProductListBinding
import com.seldedex.ma2.databinding.LayoutEmptyProductBinding
import com.seldedex.ma2.databinding.LayoutPopularTagsBinding
import com.seldedex.ma2.databinding.LayoutProductRowBinding
import com.seldedex.ma2.databinding.LayoutRecyclerViewBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener
import java.util.Locale

class ProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives taps from product cells, badge labels and suggested keywords; while null, those
     * taps are ignored.
     */
    var productItemListener: ProductListener? = null

    /**
     * Each element is one grid row holding a Pair of up to two Goods; positions 0 until size map
     * directly onto this list.
     */
    private var productItems: List<ProductListItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The setter also copies the value into slot kTagItem of otherItems, so assigning null removes
     * the tags row from getItemCount and getItemViewType.
     */
    private var tagItem: ProductListItem? = null
        set(value) {
            field = value
            otherItems[kTagItem] = field
            notifyDataSetChanged()
        }

    /**
     * Mirrored into slot kRecommendItem the same way; null hides the recommendations row.
     */
    private var recommendsItem: ProductListItem? = null
        set(value) {
            field = value
            otherItems[kRecommendItem] = field
            notifyDataSetChanged()
        }

    /**
     * Mirrored into slot kHistoryItem; null hides the history row.
     */
    private var historiesItem: ProductListItem? = null
        set(value) {
            field = value
            otherItems[kHistoryItem] = field
            notifyDataSetChanged()
        }

    /**
     * Mirrored into slot kEmptyItem; it is the first section after the products whenever it is
     * set.
     */
    private var emptyItem: ProductListItem? = null
        set(value) {
            field = value
            otherItems[kEmptyItem] = field
            notifyDataSetChanged()
        }

    /**
     * Reassigned on every onCreateViewHolder and read by suggestConcat, so reading it before any
     * holder exists would throw UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * A single nested adapter per section, shared by whichever holder binds that section; binding
     * only swaps its data.
     */
    private val mTagsAdapter = ProductTagItemGoodsSearchAdapter()
    private val mRecommendItemsAdapter = HomeRecommendListAdapter()
    private val mHistoryItemsAdapter = ProductHistoryAdapter()

    // One slot per non-product row, indexed by kEmptyItem..kHistoryItem; null slots are not shown
    private val otherItems = mutableListOf<ProductListItem?>().apply {
        // Four slots, matching the companion constants 0 to 3, all starting as null (hidden).
        for (i in 0 until 4) {
            add(null)
        }
    }

    fun setProducts(products: List<Goods>) {

        // Products are shown two per row
        val items = mutableListOf<ProductListItem>()

        // Pairs neighbours: 5 products give rows (0,1) and (2,3) here, then the odd check below
        // adds (4,null), for 3 rows in total; an empty list gives no rows.
        for (i in 0 until (products.size / 2)) {
            items.add(
                ProductListItem(
                    type = ProductListType.PRODUCT_ITEM,
                    entity = Pair(products[i * 2], products[i * 2 + 1])
                )
            )
        }

        if (products.size % 2 != 0) {
            items.add(
                ProductListItem(
                    type = ProductListType.PRODUCT_ITEM,
                    entity = Pair(products.last(), null)
                )
            )
        }

        productItems = items
    }

    fun setTags(tags: List<TagCandidate>) {
        // An empty list removes the section instead of showing an empty tag block.
        if (tags.isEmpty()) {
            clearTags()
            return
        }

        tagItem = ProductListItem(
            type = ProductListType.TAGS,
            entity = tags
        )
    }

    /**
     * Each clear call triggers its own notifyDataSetChanged, so this refreshes five times.
     */
    fun clear() {
        clearItems()
        clearTags()
        clearRecommends()
        clearHistories()
        clearEmptyItem()
    }

    private fun clearItems() {
        productItems = emptyList()
    }

    private fun clearTags() {
        tagItem = null
    }

    fun clearRecommends() {
        recommendsItem = null
    }

    fun clearHistories() {
        historiesItem = null
    }

    fun setRecommends(recommends: List<NaviPlusItem>) {
        if (recommends.isEmpty()) {
            clearRecommends()
            return
        }

        recommendsItem = ProductListItem(
            type = ProductListType.RECOMMENDS,
            entity = recommends
        )
    }

    fun setHistories(histories: List<NaviPlusItem>) {
        if (histories.isEmpty()) {
            clearHistories()
            return
        }

        historiesItem = ProductListItem(
            type = ProductListType.HISTORIES,
            entity = histories
        )
    }

    /**
     * The view type is an ordinal of ProductListType; any unrecognised type falls back to a
     * product row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context

        return when (viewType) {
            ProductListType.PRODUCT_ITEM.ordinal -> {
                val binding =
                    LayoutProductRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ProductRowViewHolder(binding)
            }
            ProductListType.TAGS.ordinal -> {
                val binding =
                    LayoutPopularTagsBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                PopularTagViewHolder(binding)
            }
            ProductListType.RECOMMENDS.ordinal -> {
                val binding =
                    LayoutRecyclerViewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                RecommendItemsViewHolder(binding)
            }
            ProductListType.HISTORIES.ordinal -> {
                val binding =
                    LayoutRecyclerViewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                HistoryItemsViewHolder(binding)
            }
            ProductListType.EMPTY_ITEM.ordinal    -> {
                val binding =
                    LayoutEmptyProductBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                EmptyProductViewHolder(binding)
            }
            else -> {
                val binding =
                    LayoutProductRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ProductRowViewHolder(binding)
            }
        }
    }

    /**
     * Positions past the product rows index the compacted non-null slots. With 3 product rows and
     * only tags and histories set, position 3 is TAGS and position 4 is HISTORIES.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < productItems.size) {
            ProductListType.PRODUCT_ITEM.ordinal
        } else {
            otherItems.filterNotNull()[position - productItems.size].type.ordinal
        }
    }

    /**
     * Section holders bind from their backing field, not from the position, and bind nothing if
     * that field has been cleared.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProductRowViewHolder -> {
                // The second element is null only for the trailing row of an odd-sized product
                // list.
                val pair = productItems[position].entity as? Pair<*, *> ?: return
                holder.onBind(pair.first as Goods, pair.second as? Goods)
            }
            is PopularTagViewHolder -> {
                tagItem?.apply {
                    holder.onBind(this)
                } ?: return
            }
            is RecommendItemsViewHolder -> {
                recommendsItem?.apply {
                    holder.onBind(this)
                } ?: return
            }
            is HistoryItemsViewHolder -> {
                historiesItem?.apply {
                    holder.onBind(this)
                } ?: return
            }
            is EmptyProductViewHolder -> {
                emptyItem?.apply {
                    holder.onBind(this)
                } ?: return
            }
        }
    }

    /**
     * Product rows plus however many section slots are currently non-null.
     */
    override fun getItemCount(): Int {
        return productItems.size + otherItems.filterNotNull().size
    }

    inner class ProductRowViewHolder(private val binding: LayoutProductRowBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * A null second product hides the right-hand cell, so the single item keeps its half-width
         * place.
         */
        fun onBind(first: Goods, second: Goods?) {
            buildProductItem(binding.llFirstItem, first)

            if (second != null) {
                binding.llSecondItem.root.visibility = (View.VISIBLE)
                buildProductItem(binding.llSecondItem, second)
            } else {
                binding.llSecondItem.root.visibility = (View.GONE)
            }
        }

        private fun buildProductItem(binding: ItemProductListBinding, product: Goods) {

            // A product with no image URL gets the bundled placeholder drawable instead.
            if (product.imageUrl != null) {
                binding.ivProduct.loadImagePicasso(product.imageUrl)
            } else {
                binding.ivProduct.setImageResource(R.drawable.noimage)
            }

            binding.tvName.text = product.goodsName

            // The price is formatted with the default locale's grouping, so 12345 becomes "12,345"
            // under an English locale.
            if (product.price != null) {
                binding.tvPrice.text = itemView.context.getString(R.string.grl_product_price,
                    String.format(Locale.getDefault(), "%,d", product.price))
            } else {
                // A priceless product shows "-" and returns early, skipping the discount, badge
                // and click setup below.
                binding.tvPrice.text = itemView.context.getString(R.string.grl_home_item_price,
                    "-")
                // A recycled row keeps no badge or tap target of the product it showed before.
                listOf(binding.tvSaleOff, binding.tvNew, binding.tvStock, binding.tvPreOrder,
                    binding.tvPrePartOrder, binding.tvSoldOut).forEach { it.visibility = View.GONE }
                binding.llHoverLayout.setOnClickListener(null)
                return
            }

            // A discount rate of null or 0 hides the sale label; any other value is formatted into
            // the label.
            if (product.discountRate != null && product.discountRate != 0) {
                binding.tvSaleOff.visibility = View.VISIBLE
                binding.tvSaleOff.text = String.format(
                    itemView.context.getString(R.string.grl_product_sale_off),
                    product.discountRate
                )
            } else {
                binding.tvSaleOff.visibility = View.GONE
            }

            // Each badge shows only when its flag equals the string "1"; any other value,
            // including null, hides it.
            binding.tvNew.visibility = if (product.newIcon == "1") View.VISIBLE else View.GONE
            binding.tvStock.visibility = if (product.restockIcn == "1") View.VISIBLE else View.GONE
            binding.tvPreOrder.visibility =
                if (product.reserveIcnk == "1") View.VISIBLE else View.GONE
            binding.tvPrePartOrder.visibility =
                if (product.reservePartIcn == "1") View.VISIBLE else View.GONE
            binding.tvSoldOut.visibility = if (product.stockOutIcn == "1") View.VISIBLE else View.GONE

            // Tapping the cell reports the whole product, while the badge taps below report only
            // which badge was tapped.
            binding.llHoverLayout.setSingleItemClickListener {
                productItemListener?.onClickedItem(product)
            }

            binding.tvNew.setSingleItemClickListener {
                productItemListener?.onClickedNewButton()
            }

            binding.tvStock.setSingleItemClickListener {
                productItemListener?.onClickedStockButton()
            }

            binding.tvPreOrder.setSingleItemClickListener {
                productItemListener?.onClickedPreOrderButton()
            }

            binding.tvSoldOut.setSingleItemClickListener {
                productItemListener?.onClickedSoldOutButton()
            }
        }
    }

    inner class PopularTagViewHolder(private val binding: LayoutPopularTagsBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(tagItem: ProductListItem) {
            // An entity that is not a list becomes an empty list; the layout manager is created
            // anew on each bind.
            mTagsAdapter.productListTags = tagItem.entity as? List<TagCandidate> ?: emptyList()
            binding.rvPopularTags.layoutManager = FlexboxLayoutManager(itemView.context)
            binding.rvPopularTags.adapter = mTagsAdapter
        }
    }

    inner class RecommendItemsViewHolder(private val binding: LayoutRecyclerViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: ProductListItem) {
            // Recommendations fill a three-column grid through the shared recommend adapter.
            mRecommendItemsAdapter.items = item.entity as? List<NaviPlusItem> ?: emptyList()
            binding.tvName.text = itemView.context.getString(R.string.grl_name_re_comment)
            binding.tvTitle.text = itemView.context.getString(R.string.grl_title_re_comment)
            binding.rvItems.layoutManager = GridLayoutManager(itemView.context, 3)
            binding.rvItems.adapter = mRecommendItemsAdapter
        }
    }

    inner class HistoryItemsViewHolder(private val binding: LayoutRecyclerViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: ProductListItem) {
            // Uses the same layout as recommendations and differs only in its texts and its
            // adapter.
            mHistoryItemsAdapter.items = item.entity as? List<NaviPlusItem> ?: emptyList()
            binding.tvName.text = itemView.context.getString(R.string.grl_name_history)
            binding.tvTitle.text = itemView.context.getString(R.string.grl_title_history)
            binding.rvItems.layoutManager = GridLayoutManager(itemView.context, 3)
            binding.rvItems.adapter = mHistoryItemsAdapter
        }
    }

    inner class EmptyProductViewHolder(private val binding: LayoutEmptyProductBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * A non-list entity or an empty keyword list hides the suggestion text; LinkMovementMethod
         * is what lets the ClickableSpan receive taps.
         */
        fun onBind(suggestItem: ProductListItem) {
            (suggestItem.entity as? List<String>)?.let {
                binding.txtKeywordSuggestSearchZero.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                binding.txtKeywordSuggestSearchZero.text = suggestConcat(it)
                binding.txtKeywordSuggestSearchZero.movementMethod = LinkMovementMethod.getInstance()
            } ?: run {
                binding.txtKeywordSuggestSearchZero.visibility = View.GONE
            }
        }

        // Builds the suggestion text with each keyword as an underlined, colored, clickable link
        private fun suggestConcat(keywords: List<String>): SpannedString {
            val mBuilder = SpannableStringBuilder()
            // The result is the prefix text, then for each keyword a space_line string, the linked
            // keyword and another space_line string, and finally the closing text.
            mBuilder.append(mContext.getString(R.string.grl_txt_may_be))
            keywords.forEach { suggestKeyword ->
                mBuilder.append(mContext.getString(R.string.space_line))
                val us = UnderlineSpan()
                val color = mContext.resources.getColor(R.color.grl_color_text_product)
                val cs = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        productItemListener?.onClickFuzzyKeyword(suggestKeyword)
                    }
                }
                // Taken after the leading separator, so the spans cover only the keyword itself.
                val start = mBuilder.length
                mBuilder.append(suggestKeyword)
                // The underline, click and colour spans all cover [start, end);
                // INCLUSIVE_EXCLUSIVE would extend them over text inserted at start, but not over
                // text inserted at end.
                mBuilder.setSpan(
                    UnderlineSpan(), start, mBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                for (element in arrayOf(cs, ForegroundColorSpan(color))) {
                    mBuilder.setSpan(
                        element,
                        start,
                        mBuilder.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                mBuilder.setSpan(us, start, mBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                mBuilder.append(mContext.getString(R.string.space_line))
            }
            mBuilder.append(mContext.getString(R.string.grl_txt_choose_keyword_suggest))
            // Returns an immutable SpannedString built from the builder's text and spans.
            return SpannedString(mBuilder)
        }
    }

    /**
     * Stored on the shared nested adapter, so this can be called before or after the section is
     * bound.
     */
    fun setOnProductTagClickListener(listener: ProductTagItemGoodsSearchAdapter.OnProductTagClickListener) {
        mTagsAdapter.onProductTagClickListener = listener
    }

    /**
     * Forwarded to the recommend adapter, which is the one reused by every recommendations bind.
     */
    fun setOnRecommendItemClickListener(listener: HomeRecommendListAdapter.OnItemRecommendListener) {
        mRecommendItemsAdapter.onItemClickListener = listener
    }

    /**
     * Forwarded to the history adapter in the same way.
     */
    fun setOnHistoryItemClickListener(listener: ProductHistoryAdapter.OnItemHistoryListener) {
        mHistoryItemsAdapter.onItemClickListener = listener
    }

    /**
     * Even an empty keyword list creates the slot, so the empty row still shows, with its
     * suggestion text hidden.
     */
    fun setEmptyItem(suggestKeywords: List<String>) {
        emptyItem = ProductListItem(
                type = ProductListType.EMPTY_ITEM,
                entity = suggestKeywords
        )
    }

    /**
     * Removes the empty-result row by nulling slot kEmptyItem.
     */
    fun clearEmptyItem() {
        emptyItem = null
    }

    /**
     * These indices both address otherItems and fix the on-screen order of the sections after the
     * products.
     */
    companion object {
        const val kEmptyItem = 0
        const val kTagItem = 1
        const val kRecommendItem = 2
        const val kHistoryItem = 3

        const val SHOW_FLAG = "1"
    }
}
