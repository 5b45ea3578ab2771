/*
 * Displays a list of color image thumbnails, each with its color name, and marks one selected
 * thumbnail by giving it a border drawable as its background. The selected index lives in
 * chooseImagePosition, which both setImagePosition and the row click handler write, and onBind
 * compares each item's index in listImage against it. Replacing listImage rebinds every row, while
 * changing the selection through setImagePosition redraws only the old and new rows.
 */
package com.seldedex.ma2.custom.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.productDetail.ColorImages
import com.seldedex.ma2.databinding.ProductDetailCardItemThumbBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener

class ProductDetailImageListAdapter(
    var onItemClickListener: OnImageThumbClickListener
) :
    RecyclerView.Adapter<ProductDetailImageListAdapter.CardItemThumbViewHolder>() {
    /**
     * Index into listImage of the bordered thumbnail; it starts at 0, so the first image is
     * treated as selected before any other choice is made.
     */
    private var chooseImagePosition = 0

    interface OnImageThumbClickListener {
        fun onImageThumbClickListener(position: Int)
    }

    var listImage = listOf<ColorImages>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Moves the border by notifying both the new and old rows so each rebinds, e.g. going from 2
     * to 5 redraws only rows 5 and 2; asking for the current position returns early with no
     * redraw.
     */
    fun setImagePosition(position: Int) {
        val oldPosition = chooseImagePosition
        if (oldPosition == position) {
            return
        }
        chooseImagePosition = position
        notifyItemChanged(position)
        notifyItemChanged(oldPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardItemThumbViewHolder {
        val binding = ProductDetailCardItemThumbBinding.inflate(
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


    inner class CardItemThumbViewHolder(private val binding: ProductDetailCardItemThumbBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: ColorImages) {
            binding.apply {
                with(binding) {
                    imgItemImage.loadImagePicasso(item.thumbnailUrl)
                    txtItemTitle.text = item.colorName
                    llItemLayout.setSingleItemClickListener {
                        // The index comes from indexOf rather than the bound adapter position, so
                        // when equal entries exist the first match's index is reported and stored.
                        onItemClickListener.onImageThumbClickListener(listImage.indexOf(item))
                        chooseImagePosition = listImage.indexOf(item)
                    }
                }

                // The background is cleared explicitly for unselected rows because a recycled
                // holder may still carry the border from an earlier bind.
                if (chooseImagePosition != listImage.indexOf(item)) {
                    binding.imgItemImage.background = null
                } else {
                    val drawable = AppCompatResources.getDrawable(
                        itemView.context,
                        R.drawable.border_image_product_detail
                    )

                    binding.imgItemImage.background = drawable
                }
            }
        }
    }

}
