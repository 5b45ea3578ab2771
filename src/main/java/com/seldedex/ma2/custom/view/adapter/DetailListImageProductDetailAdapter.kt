/*
 * Shows a row of product color thumbnails in a RecyclerView and reports taps by adapter position.
 * Callers assign listImage, whose setter refreshes every row. Each bind loads the item's
 * thumbnailUrl with Picasso and attaches a click handler that forwards the holder's position to
 * onItemClickListener, if one is set.
 */
package com.seldedex.ma2.custom.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.api.model.productDetail.ColorImages
import com.seldedex.ma2.databinding.DetailListImageContentItemBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener

class DetailListImageProductDetailAdapter :
    RecyclerView.Adapter<DetailListImageProductDetailAdapter.CardItemThumbViewHolder>() {
    /**
     * Optional; while null, taps on a thumbnail do nothing.
     */
    var onItemClickListener: OnImageThumbClickListener? = null

    var listImage: List<ColorImages> = emptyList()
        set(value) {
            field = value
            // Redraws all rows on every assignment, even when the new list holds the same images.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardItemThumbViewHolder {
        val binding =
            DetailListImageContentItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return CardItemThumbViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return listImage.size
    }

    override fun onBindViewHolder(holder: CardItemThumbViewHolder, position: Int) {
        holder.onBind(listImage[position])
    }

    inner class CardItemThumbViewHolder(
        private val binding: DetailListImageContentItemBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: ColorImages) {
            with(binding) {
                imgItemImage.loadImagePicasso(item.thumbnailUrl)
                llItemLayout.setSingleItemClickListener {
                    // Reads the holder's position when the tap happens, not an index captured at
                    // bind time.
                    onItemClickListener?.onImageThumbClickListener(position)
                }
            }
        }
    }

    interface OnImageThumbClickListener {
        fun onImageThumbClickListener(position: Int)
    }
}
