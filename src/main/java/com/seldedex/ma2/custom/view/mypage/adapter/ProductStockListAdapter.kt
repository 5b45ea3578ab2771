/*
 * Binds a list of Favorite entries into product rows showing image, name, price, discount badge,
 * stock status and a purchased label. Every assignment of goodsList rebinds all rows. Taps go
 * through OnProductStockClickListener: the row body passes the attribute group id. The buy button
 * builds a ProductVariation from the entry and hands it over with the name and price.
 */
package com.seldedex.ma2.custom.view.mypage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.favorite.Favorite
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.api.model.productDetail.SizeVariation
import com.seldedex.ma2.databinding.FavoriteItemBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener

import java.util.Locale

class ProductStockListAdapter(
    var onProductStockClickListener: OnProductStockClickListener,
) : RecyclerView.Adapter<ProductStockListAdapter.FavoriteItemListViewHolder>() {

    companion object {
        /**
         * The Favorite.purchased value that means the item was not bought; any other string shows
         * the purchased label.
         */
        const val NO_PURCHASED = "0"
    }

    var goodsList: List<Favorite> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteItemListViewHolder {
        val binding =
            FavoriteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FavoriteItemListViewHolder(binding)
    }

    override fun getItemCount(): Int = goodsList.size

    override fun onBindViewHolder(holder: FavoriteItemListViewHolder, position: Int) {
        holder.onBind(goodsList[position])
    }

    inner class FavoriteItemListViewHolder(
        private val binding: FavoriteItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Rows are recycled, so each view's visibility, text and listener is set on every bind and
         * nothing carries over from a previous item.
         */
        fun onBind(good: Favorite) {
            binding.cbFavoriteItem.isVisible = false
            binding.imgFavoriteItem.loadImagePicasso(good.goodsImg)
            binding.txtFavoriteItemName.text = good.goods.goodsNm
            val price: Int? = good.goods.realPrice
            // A null realPrice puts the price_empty_string placeholder into the price template
            // instead of a number. Otherwise the number is formatted with the device's default
            // locale.
            if (price == null) {
                binding.txtFavoritePrice.text = itemView.context.getString(
                    R.string.grl_home_item_price,
                    itemView.context.getString(R.string.price_empty_string))
            } else {
                binding.txtFavoritePrice.text = itemView.context.getString(
                    R.string.grl_home_item_price,
                    String.format(Locale.getDefault(), itemView.context.getString(R.string.format_price_string), price)
                )
            }

            // The sale badge appears only for a non-zero discRt, but its text is filled in either
            // case.
            if (good.goods.discRt != 0 && good.goods.discRt.toString().isNotEmpty()) {
                binding.tvSaleOff.visibility = View.VISIBLE
            } else {
                binding.tvSaleOff.visibility = View.GONE
            }
            binding.tvSaleOff.text = String.format(itemView.context.getString(R.string.grl_product_sale_off), good.goods.discRt)
            // When stock display is off, the status shows "×" in place of stockStatus.
            if (good.isDispStock) {
                binding.txtFavoriteStatus.text = itemView.context.getString(R.string.grl_favorite_stock_status,good.stockStatus)
            } else {
                binding.txtFavoriteStatus.text = itemView.context.getString(R.string.grl_favorite_stock_status,"×")
            }
            binding.llHoverLayout.setSingleItemClickListener {
                onProductStockClickListener.onProductStock(good.goods.attGrpId)
            }

            binding.llBtnRestockNotice.visibility = View.GONE
            // Example: purchased "0" hides the label, while "1" or any other string shows it.
            binding.txtIsProductBought.isVisible = good.purchased != NO_PURCHASED
            binding.btnFavoriteItemBuy.setSingleItemClickListener {
                // Color fields come from att1 and the size from att2. The message and flag fields
                // of SizeVariation are passed as empty strings, and a null realPrice is sent as 0.
                onProductStockClickListener.addToCart(
                    ProductVariation(
                        colorId = good.goods.att1Cd,
                        colorNm = good.goods.att1DispVal,
                        colorImgUrl = good.goodsImg,
                        sizeVariations = SizeVariation(
                            goodsNo = good.goodsNo.toInt(),
                            size = good.goods.att2DispVal,
                            stockMsg = "",
                            restockDateMsg = "",
                            isFavorite = "",
                            buttonType = ""
                        )
                    ),
                    good.goods.goodsNm,
                    good.goods.realPrice ?: 0
                )
            }
            // The buy button stays visible but is disabled when isDispAddCart is false.
            binding.btnFavoriteItemBuy.isEnabled = good.isDispAddCart
        }
    }

    /**
     * Receives the two actions a row can start: opening by attribute group id, and adding a
     * variation to the cart with its name and price.
     */
    interface OnProductStockClickListener {
        fun onProductStock(attGrpId : String)
        fun addToCart(
            productVariation: ProductVariation, goodsName: String,
            realPrice: Int,
        )
    }

}
