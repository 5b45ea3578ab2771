/*
 * Shows each NununiTag as a text item whose label comes from the grl_nununi_tag string resource
 * filled with the tag's text, and the item's root view is itself the text view. Tapping an item
 * sends that label, with every space replaced by a comma, to the optional
 * onProductTagClickListener. Setting productListTags rebinds every item.
 */
package com.seldedex.ma2.custom.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.productDetail.NununiTag
import com.seldedex.ma2.databinding.ProductTagItemBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener

class ProductTagItemAdapter :
    RecyclerView.Adapter<ProductTagItemAdapter.ProductTagItemViewHolder>() {
    interface OnProductTagClickListener {
        fun onProductTagClickListener(tag: String)
    }

    var onProductTagClickListener: OnProductTagClickListener? = null

    var productListTags: List<NununiTag> = listOf()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductTagItemViewHolder {
        val binding = ProductTagItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ProductTagItemViewHolder(binding)
    }

    override fun getItemCount() = productListTags.size

    override fun onBindViewHolder(holder: ProductTagItemViewHolder, position: Int) {
        holder.onBind(productListTags[position])
    }

    inner class ProductTagItemViewHolder(private val binding: ProductTagItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(tag: NununiTag) {
            val tagText = itemView.context.getString(R.string.grl_nununi_tag, tag.text)
            binding.root.text = tagText

            // The label is built once per bind and captured by the click lambda, so the value sent
            // differs from what is shown only in its separators; for example, a label "a b c" is
            // sent as "a,b,c". With no listener set, the tap is ignored.
            binding.root.setSingleItemClickListener {
                onProductTagClickListener?.onProductTagClickListener(
                    tagText.replace(
                        " ",
                        ","
                    )
                )
            }
        }

    }
}
