/*
 * Shows tag candidates as clickable text rows. Assigning productListTags diffs the old list
 * against the new one and sends only the changed rows to the RecyclerView. A click turns the tag's
 * name into a comma-separated string and hands it to onProductTagClickListener.
 */
package com.seldedex.ma2.custom.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.searchGoods.TagCandidate
import com.seldedex.ma2.databinding.ProductTagItemBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener

class ProductTagItemGoodsSearchAdapter :
    RecyclerView.Adapter<ProductTagItemGoodsSearchAdapter.ProductTagItemViewHolder>() {

    var onProductTagClickListener: OnProductTagClickListener? = null

    interface OnProductTagClickListener {
        fun onProductTagClickListener(tag: String)
    }

    var productListTags: List<TagCandidate> = listOf()
        set(value) {
            // The diff must be built from the old field before it is replaced, and updates are
            // dispatched only after the new list is stored, so item counts queried during dispatch
            // come from the new list. calculateDiff runs synchronously on the thread that sets the
            // property.
            val diffCallback = ProductTagDiffCallback(field, value)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            field = value
            diffResult.dispatchUpdatesTo(this)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductTagItemViewHolder {
        return ProductTagItemViewHolder(
            ProductTagItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
        )
    }

    override fun getItemCount(): Int {
        return productListTags.count()
    }

    override fun onBindViewHolder(holder: ProductTagItemViewHolder, position: Int) {
        holder.onBind(productListTags[position])
    }

    inner class ProductTagItemViewHolder(private val binding: ProductTagItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(tag: TagCandidate) {
            // A null name shows empty text, and its click handler below then does nothing.
            binding.root.text = tag.tagCandName ?: ""

            binding.root.setSingleItemClickListener {
                // Whitespace runs become single commas, e.g. "  red  cotton shirt " is trimmed to
                // "red  cotton shirt" and sent as "red,cotton,shirt".
                tag.tagCandName?.let {name->
                    name.trim().split(WHITESPACE_REGEX).joinToString(",").let { tagConvert->
                        onProductTagClickListener?.onProductTagClickListener(tagConvert)
                    }
                }
            }
        }
    }

    inner class ProductTagDiffCallback(private val oldList : List<TagCandidate>, private val newList : List<TagCandidate>): DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.count()

        override fun getNewListSize(): Int = newList.count()

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows are matched by name only, so two entries with null names count as the same
            // item.
            return oldList[oldItemPosition].tagCandName == newList[newItemPosition].tagCandName
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Content equality depends on TagCandidate's equals implementation.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    val WHITESPACE_REGEX = "\\s+".toRegex()
}
