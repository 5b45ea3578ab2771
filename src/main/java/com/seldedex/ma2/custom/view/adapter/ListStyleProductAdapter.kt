/*
 * Lists the size variations of one colour as rows, each with a stock message, a favourite icon and
 * at most one action button picked by the row's button type. Assigning productVariationEntity
 * replaces the whole list and redraws every row. Button clicks wrap the row's SizeVariation with
 * the entity's colour id, name and image URL into a ProductVariation for buttonTypeClickListener.
 * Favourite taps go to onFavoriteIconClickListener, and the caller reports the saved state back
 * through resetFavorite, which rewrites that row's flag and redraws it.
 */
package com.seldedex.ma2.custom.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bz.grail.common.GrlSharedInfoManager
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.ProductVariationEntity
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.api.model.productDetail.SizeVariation
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.custom.view.productDetail.EventAddFavorite
import com.seldedex.ma2.databinding.DialogSizeItemBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import org.greenrobot.eventbus.EventBus

class ListStyleProductAdapter : RecyclerView.Adapter<ListStyleProductAdapter.ItemSizeHolder>() {

    companion object {
        private const val VIEW_TYPE_BUY = "1"
        private const val VIEW_TYPE_BOOKING = "2"
        private const val VIEW_TYPE_OUT_OF_STOCK = "3"
        private const val VIEW_TYPE_REGISTERED = "4"
        private const val TRUE = "1"
        private const val FALSE = "0"
    }

    var buttonTypeClickListener: ButtonTypeClickListener? = null
    var onFavoriteIconClickListener: OnFavoriteIconClickListener? = null
    /**
     * Starts with an empty size list, so the adapter shows no rows until a real entity is
     * assigned.
     */
    var productVariationEntity: ProductVariationEntity = ProductVariationEntity("", "", "", listOf())
        set(value) {
            field = value
            // A full refresh is used because the new entity can have any number of sizes.
            notifyDataSetChanged()
        }

    interface ButtonTypeClickListener {
        fun onBtnAddToCartClickListener(productVariation: ProductVariation)
        fun onBtnBookingClickListener(productVariation: ProductVariation)
        fun onBtnNotificationClickListener(productVariation: ProductVariation)
    }

    interface OnFavoriteIconClickListener {
        @SuppressWarnings("LongParameterList")
        fun onFavoriteIconClickListener(isFavorite: String, goodsNo: Int, binding: DialogSizeItemBinding)
        fun onFavoriteNotLogin(binding: DialogSizeItemBinding)
    }

    /**
     * Holders are recycled, so onBind must reset every view it touches and replace every listener
     * for the new item.
     */
    inner class ItemSizeHolder(private val binding: DialogSizeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        @SuppressWarnings("LongMethod")
        fun onBind(item: SizeVariation) {
            with(binding) {
                // All four buttons are hidden first; otherwise a reused row would keep the
                // previous row's button next to the new one.
                btnAction.btnAddToCart.visibility = View.GONE
                btnAction.btnBooking.visibility = View.GONE
                btnAction.btnOutOfStock.visibility = View.GONE
                btnAction.btnRegisteredNotification.visibility = View.GONE

                txtItemName.text = item.stockMsg
                // INVISIBLE rather than GONE keeps the icon's space, so registered rows stay
                // aligned with the others.
                imgItemFavorite.visibility = if (item.buttonType == VIEW_TYPE_REGISTERED) View.INVISIBLE else View.VISIBLE
                when (item.buttonType) {
                    VIEW_TYPE_BUY -> {
                        btnAction.btnAddToCart.visibility = View.VISIBLE
                    }
                    VIEW_TYPE_BOOKING -> {
                        btnAction.btnBooking.visibility = View.VISIBLE
                    }
                    VIEW_TYPE_OUT_OF_STOCK -> {
                        btnAction.btnOutOfStock.visibility = View.VISIBLE
                    }
                    VIEW_TYPE_REGISTERED -> {
                        btnAction.btnRegisteredNotification.visibility = View.VISIBLE
                    }
                    else -> {
                        // Do nothing
                    }
                }
                when {
                    // A flag other than "0" or "1" leaves whatever image the recycled view last
                    // had.
                    item.isFavorite == FALSE -> imgItemFavorite.setImageResource(R.drawable.ico_fav_off)
                    item.isFavorite == TRUE -> imgItemFavorite.setImageResource(R.drawable.ico_fav_on)
                }
                // The listener captures this row's item, so each bind replaces the handler from
                // the view's earlier item.
                imgItemFavorite.setSingleItemClickListener {
                    if (GrlSharedInfoManager.isLoggedIn()) {
                        onFavoriteIconClickListener?.onFavoriteIconClickListener(item.isFavorite, item.goodsNo, binding)
                        when {
                            // Only the icon is flipped here, for instant feedback; item.isFavorite
                            // keeps its old value until resetFavorite writes the result.
                            item.isFavorite == TRUE -> imgItemFavorite.setImageResource(R.drawable.ico_fav_off)
                            item.isFavorite == FALSE -> imgItemFavorite.setImageResource(R.drawable.ico_fav_on)
                        }
                    } else {
                        onFavoriteIconClickListener?.onFavoriteNotLogin(binding)
                        itemView.context.startActivity(LoginActivity.createIntent(itemView.context))
                        // postSticky keeps the event, so a subscriber that registers after the
                        // login screen returns still receives the goods number.
                        EventBus.getDefault().postSticky(EventAddFavorite(item.goodsNo))
                    }
                }
                btnAction.btnAddToCart.setSingleItemClickListener {
                    buttonTypeClickListener?.onBtnAddToCartClickListener(ProductVariation(productVariationEntity.colorId, productVariationEntity.colorNm, productVariationEntity.colorImgUrl, item))
                }
                btnAction.btnBooking.setSingleItemClickListener {
                    buttonTypeClickListener?.onBtnBookingClickListener(ProductVariation(productVariationEntity.colorId, productVariationEntity.colorNm, productVariationEntity.colorImgUrl, item))
                }
                // The out-of-stock button leads to the notification callback, not to a cart or
                // booking action.
                btnAction.btnOutOfStock.setSingleItemClickListener {
                    buttonTypeClickListener?.onBtnNotificationClickListener(ProductVariation(productVariationEntity.colorId, productVariationEntity.colorNm, productVariationEntity.colorImgUrl, item))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemSizeHolder {
        val binding = DialogSizeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemSizeHolder(binding)
    }

    override fun getItemCount(): Int {
        return productVariationEntity.sizeVariations.size
    }

    override fun onBindViewHolder(holder: ItemSizeHolder, position: Int) {
        holder.onBind(productVariationEntity.sizeVariations[position])
    }

    /**
     * Only the first row whose goodsNo matches is updated; with no match nothing changes. For
     * example, rows with goods 10, 11, 12 and resetFavorite(11, "1") set row 1's flag and redraw
     * position 1 only.
     */
    fun resetFavorite(goodsNo: Int, isFavorite: String) {
        productVariationEntity.sizeVariations.find { sizeItem ->
            sizeItem.goodsNo == goodsNo
        }?.let {
            it.isFavorite = isFavorite
            notifyItemChanged(productVariationEntity.sizeVariations.indexOf(it))
        }
    }
}
