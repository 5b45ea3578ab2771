/*
 * Shows one row per colour variation in a product's size/colour chooser, each row holding a nested
 * vertical list, driven by a ListStyleProductAdapter, of that colour's sizes. Button and favourite
 * clicks from the nested adapters come back through the two listener interfaces implemented here.
 * They are passed on to the nullable callback fields, with favourite clicks also carrying the size
 * and colour name. The binding of the last tapped favourite icon is kept so that resetFavorite and
 * updateViewAfterLogin can redraw it later.
 */
package com.seldedex.ma2.custom.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.ProductVariationEntity
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.databinding.DialogChooseSizeColorItemBinding
import com.seldedex.ma2.databinding.DialogSizeItemBinding
import com.seldedex.ma2.extensions.loadImagePicasso

class ProductDetailChooseSizeColorAdapter() :
    RecyclerView.Adapter<ProductDetailChooseSizeColorAdapter.ListStyleViewHolder>(), ListStyleProductAdapter.OnFavoriteIconClickListener,
    ListStyleProductAdapter.ButtonTypeClickListener {

    /**
     * Reassigned in every onCreateViewHolder call, so it points at the nested adapter of the most
     * recently created row, not at that of any particular colour.
     */
    var adapter: ListStyleProductAdapter? = null
    var onFavoriteIconClick : OnFavoriteIconClick? = null
    var onBtnAddToCartClick: OnBtnAddToCartClick?= null
    var onBtnReservationClick: OnBtnReservationClick?= null
    var onBtnOutOfStockClick: OnBtnOutOfStockClick?= null
    private var sizeLayoutManager: LinearLayoutManager? = null
    private var resetFavoriteCurrent: String = EMPTY_STRING
    /**
     * Set by the favourite-click and not-logged-in callbacks; while it is still null,
     * resetFavorite and updateViewAfterLogin do nothing.
     */
    private var favoriteBindingTarget: DialogSizeItemBinding? = null
    var goodsList: List<ProductVariationEntity> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * A non-empty payload is read as a goods number, and only that size's favourite icon is
     * refreshed; its first element must be an Int or the cast throws. An empty payload falls back
     * to a full bind.
     */
    override fun onBindViewHolder(holder: ListStyleViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val goodsNo = payloads[0] as Int
            holder.resetIconFavorite(goodsNo)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: ListStyleViewHolder, position: Int) {
        holder.onBind(goodsList[position])
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ListStyleViewHolder {
        val binding =
            DialogChooseSizeColorItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        // Each row gets its own nested adapter and layout manager, with this adapter registered
        // for their button and favourite callbacks.
        adapter = ListStyleProductAdapter()
        sizeLayoutManager = LinearLayoutManager(parent.context, RecyclerView.VERTICAL, false)
        binding.rvListSize.layoutManager = sizeLayoutManager!!
        adapter?.buttonTypeClickListener = this
        adapter?.onFavoriteIconClickListener = this
        binding.rvListSize.adapter = adapter
        return ListStyleViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return goodsList.size
    }

    inner class ListStyleViewHolder(private val binding: DialogChooseSizeColorItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Rows without a colour image show the placeholder drawable. Handing the colour entity to
         * the nested adapter is what fills the row's size list.
         */
        fun onBind(goods: ProductVariationEntity) {
            if (goods.colorImgUrl.isNullOrEmpty()) {
                binding.imgItemImage.setImageResource(R.drawable.noimage)
            } else {
                binding.imgItemImage.loadImagePicasso(goods.colorImgUrl)
            }
            binding.txtItemName.text = goods.colorNm
            (binding.rvListSize.adapter as? ListStyleProductAdapter)?.productVariationEntity = goods
        }

        fun resetIconFavorite(goodsNo: Int) {
            (binding.rvListSize.adapter as? ListStyleProductAdapter)?.resetFavorite(goodsNo, resetFavoriteCurrent)
            resetFavoriteCurrent = EMPTY_STRING
        }
    }

    fun resetFavorite(isFavorite: Boolean) {
        favoriteBindingTarget?.imgItemFavorite?.setImageResource(
            if (isFavorite) R.drawable.ico_fav_on else R.drawable.ico_fav_off
        )
    }

    /**
     * Scans every colour for a size with this goods number and stores the flag as "1" or "0". The
     * matching size in the entity held by adapter is updated too. A goods number found in no
     * colour changes nothing.
     */
    fun updateFavoriteSuccess(goodsNo: Int, status: Boolean) {
        for(goods in goodsList) {
            goods.sizeVariations.find { it.goodsNo == goodsNo }?.let{
                it.isFavorite = if(status) TRUE else FALSE
                adapter?.productVariationEntity?.sizeVariations?.find {
                    it.goodsNo == goodsNo
                }?.isFavorite = if(status) TRUE else FALSE
            }
        }
    }

    fun updateViewAfterLogin() {
        favoriteBindingTarget?.imgItemFavorite?.setImageResource(R.drawable.ico_fav_on)
    }


    /**
     * The binding is stored before the lookup so that later redraws target this icon. The callback
     * fires once for each colour holding a matching size; with no match nothing is forwarded.
     */
    override fun onFavoriteIconClickListener(isFavorite: String, goodsNo: Int, binding: DialogSizeItemBinding) {
        this.favoriteBindingTarget = binding
        for(goods in goodsList) {
            goods.sizeVariations.find { it.goodsNo == goodsNo }?.let{
                onFavoriteIconClick?.onFavoriteIconClick(isFavorite, goodsNo, it.size, goods.colorNm)
            }
        }
    }

    override fun onFavoriteNotLogin(binding: DialogSizeItemBinding) {
        this.favoriteBindingTarget = binding
    }

    interface OnFavoriteIconClick {
        fun onFavoriteIconClick(isFavorite: String, goodsNo: Int, size: String, color: String)
    }

    interface OnBtnAddToCartClick {
        fun onBtnAddToCartClick(productVariation: ProductVariation)
    }

    interface OnBtnReservationClick {
        fun onBtnReservationClick(productVariation: ProductVariation)
    }

    interface OnBtnOutOfStockClick {
        fun onBtnOutOfStockClick(productVariation: ProductVariation)
    }

    /**
     * The three button callbacks route add-to-cart, booking and notification clicks to the
     * add-to-cart, reservation and out-of-stock listeners respectively.
     */
    override fun onBtnAddToCartClickListener(productVariation: ProductVariation) {
        onBtnAddToCartClick?.onBtnAddToCartClick(productVariation)
    }

    override fun onBtnBookingClickListener(productVariation: ProductVariation) {
        onBtnReservationClick?.onBtnReservationClick(productVariation)
    }

    override fun onBtnNotificationClickListener(productVariation: ProductVariation) {
        onBtnOutOfStockClick?.onBtnOutOfStockClick(productVariation)
    }

    // Unique view type per position, so holders are never reused across rows
    override fun getItemViewType(position: Int): Int {
        return position
    }

    companion object {
        /**
         * Favourite flags are kept as these strings rather than as booleans.
         */
        private const val FALSE = "0"
        private const val TRUE = "1"
        const val EMPTY_STRING = ""
    }
}
