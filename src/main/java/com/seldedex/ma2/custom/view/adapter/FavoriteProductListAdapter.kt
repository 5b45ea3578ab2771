/*
 * Shows a user's favorite products in a RecyclerView, three per row, followed by an optional
 * empty-state row and an optional delete-button row. setFavorites splits the list into rows of up
 * to three, and the set/clear methods switch the two extra rows on or off. Each backing property's
 * setter calls notifyDataSetChanged, so callers only swap data. Clicks on checkboxes, buy buttons,
 * restock switches and item areas go out through OnFavoriteEventClickListener. The checkbox and
 * restock handlers first change the Favorite objects held in the rows.
 */
package com.seldedex.ma2.custom.view.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.favorite.Favorite
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.api.model.productDetail.SizeVariation
import com.seldedex.ma2.databinding.FavoriteItemBinding
import com.seldedex.ma2.databinding.LayoutDeleteButtonFavoriteBinding
import com.seldedex.ma2.databinding.LayoutEmptyFavoriteBinding
import com.seldedex.ma2.databinding.LayoutItemFavoriteBinding
import com.seldedex.ma2.extensions.getSkuUrl
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener
import java.util.Locale

/**
 * Adapter items are FavoriteListItem rows whose type ordinal is the RecyclerView view type.
 */
class FavoriteProductListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val K_EMPTY_ITEM = 0
        const val K_BUTTON_DELETE = 1
        /**
         * Restock and purchase flags arrive as strings, so they are compared with these string
         * constants, not booleans.
         */
        const val RESTOCK_ON = "1"
        const val RESTOCK_OFF = "0"
        const val NO_PURCHASED = "0"

        /**
         * Shown as the stock status whenever an item's isDispStock is false.
         */
        const val OUT_OFF_PRODUCT = "×"
        const val EMPTY_STRING = ""
    }

    inner class FavoriteItemListViewHolder(private val binding: LayoutItemFavoriteBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each row holds three item layouts. Visibility is set on every bind because holders are
         * recycled and may keep the previous row's state. For example, a list of 2 shows the first
         * and second and hides the third; a list of 1 hides both the second and third. The first
         * layout is never hidden.
         */
        fun onBind(listFavorite: List<Favorite>) {
            listFavorite.take(3).forEachIndexed { index, item ->
                when (index) {
                    0 -> binding.itemFirst.buildFavoriteItem(item)
                    1 -> binding.itemSecond.buildFavoriteItem(item)
                    2 -> binding.itemThree.buildFavoriteItem(item)
                }
            }

            binding.itemSecond.root.visibility = if (listFavorite.size<=1) View.GONE else View.VISIBLE
            binding.itemThree.root.visibility =  if (listFavorite.size>2) View.VISIBLE else View.GONE

        }

        /**
         * Fills one item layout from a Favorite and attaches its click handlers; itemView.context
         * comes from the enclosing holder.
         */
        private fun FavoriteItemBinding.buildFavoriteItem(item: Favorite) {

            imgFavoriteItem.loadImagePicasso(item.goodsImg)

            txtFavoriteItemName.text = item.goods.goodsNm

            val price = item.goods.realPrice
            // A null price shows the placeholder string in the price template instead of a
            // formatted number.
            if (price == null) {
                txtFavoritePrice.text = itemView.context.getString(
                    R.string.grl_home_item_price,
                    itemView.context.getString(R.string.price_empty_string)
                )
            } else {
                txtFavoritePrice.text = itemView.context.getString(
                    R.string.grl_home_item_price,
                    String.format(Locale.getDefault(), itemView.context.getString(R.string.format_price_string), price)
                )
            }

            if (item.isDispStock) {
                txtFavoriteStatus.text = itemView.context.getString(R.string.grl_favorite_stock_status, item.stockStatus)
            } else {
                txtFavoriteStatus.text = itemView.context.getString(R.string.grl_favorite_stock_status, OUT_OFF_PRODUCT)
            }

            tvSaleOff.text = itemView.context.getString(R.string.grl_product_sale_off, item.goods.discRt.toString())
            // The discount label is always filled, but it is hidden when the discount rate is 0.
            tvSaleOff.visibility = if (item.goods.discRt == 0) View.GONE else View.VISIBLE
            cbFavoriteItem.isChecked = item.isCheckBox

            // The checkbox has already toggled itself by the time this runs, so only the model
            // flag is flipped and the new checked state is reported.
            cbFavoriteItem.setSingleItemClickListener {
                item.isCheckBox = !item.isCheckBox
                onFavoriteEventClickListener?.onFavoriteItemCheckboxListener(item, cbFavoriteItem.isChecked)
            }

            // A click on the surrounding layout does not toggle the checkbox, so both the model
            // flag and the checkbox are flipped here to stay in step.
            llCheckboxLayout.setSingleItemClickListener {
                item.isCheckBox = !item.isCheckBox
                cbFavoriteItem.isChecked = !cbFavoriteItem.isChecked
                onFavoriteEventClickListener?.onFavoriteItemCheckboxListener(item, cbFavoriteItem.isChecked)
            }

            // goodsNo is stored as a String, and toInt throws NumberFormatException if it is not
            // numeric. A null realPrice is sent as 0.
            btnFavoriteItemBuy.setSingleItemClickListener {
                onFavoriteEventClickListener?.onFavoriteItemButtonBuyClickListener(
                    ProductVariation(
                        item.goods.att1Cd,
                        item.goods.att1DispVal,
                        item.goodsImg,
                        SizeVariation(
                            item.goodsNo.toInt(),
                            item.goods.att2DispVal,
                            EMPTY_STRING,
                            EMPTY_STRING,
                            EMPTY_STRING,
                            EMPTY_STRING
                        )
                    ),
                    item.goods.goodsNm,
                    item.goods.realPrice ?: 0,
                    item.goods.attGrpId,
                    item.goods.url?.getSkuUrl()
                )
            }

            // The flag is flipped locally before the listener is told. notifyDataSetChanged then
            // rebinds rows so the switch moves to match.
            llNotificationRestockLayout.setSingleItemClickListener {
                item.restockNotice = if (item.restockNotice == RESTOCK_ON) RESTOCK_OFF else RESTOCK_ON
                onFavoriteEventClickListener?.onSwitchNotificationRestockListener(
                    item.restockNotice == RESTOCK_ON,
                    item.goodsNo.toInt()
                )
                notifyDataSetChanged()
            }

            // The switch is drawn by moving it inside its FrameLayout: START when restock is on,
            // END when it is off.
            val lParam = switchNotificationRestock.layoutParams as FrameLayout.LayoutParams

            lParam.gravity = if (item.restockNotice == RESTOCK_ON) Gravity.START else Gravity.END
            switchNotificationRestock.layoutParams = lParam
            // Any purchased value other than "0" shows the bought label.
            txtIsProductBought.visibility = if (item.purchased == NO_PURCHASED) View.GONE else View.VISIBLE
            btnFavoriteItemBuy.isEnabled = item.isDispAddCart
            llHoverLayout.setSingleItemClickListener {
                onFavoriteEventClickListener?.onFavoriteItemClick(item.goods.attGrpId)
            }
        }

    }

    inner class EmptyFavoriteViewHolder(private val binding: LayoutEmptyFavoriteBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The empty-state row only needs its error image set.
         */
        fun onBind() {
            binding.imgFavoriteProductError.setImageResource(R.drawable.favorite_product_error)
        }
    }

    inner class DeleteButtonViewHolder(private val binding: LayoutDeleteButtonFavoriteBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind() {
            binding.btnFavoriteProductDelete.setSingleItemClickListener {
                onFavoriteEventClickListener?.onDeleteButtonClick()
            }
        }
    }


    /**
     * Each element is one displayed row of up to three favorites.
     */
    private var favoriteItems: List<FavoriteListItem> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The setter mirrors the value into slot 0 of otherItems. Setters run only on later
     * assignments, so otherItems is already built when this happens.
     */
    private var emptyItem: FavoriteListItem? = null
        set(value) {
            field = value
            otherItems[0] = value
            notifyDataSetChanged()
        }

    /**
     * Mirrored into slot 1 of otherItems, so the delete row appears after the empty row when both
     * are set.
     */
    private var deleteButton: FavoriteListItem? = null
        set(value) {
            field = value
            otherItems[1] = value
            notifyDataSetChanged()
        }

    // Slot 0 holds the empty item, slot 1 the delete button; null slots are not shown
    private val otherItems: MutableList<FavoriteListItem?> = mutableListOf<FavoriteListItem?>().apply {
        repeat(3) {
            add(null)
        }
    }

    /**
     * View types are FavoriteListType ordinals; any unknown type falls back to a favorite-row
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            FavoriteListType.FAVORITE_ITEM.ordinal -> FavoriteItemListViewHolder(
                LayoutItemFavoriteBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            FavoriteListType.EMPTY_ITEM.ordinal -> EmptyFavoriteViewHolder(
                LayoutEmptyFavoriteBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            FavoriteListType.DELETE_BUTTON.ordinal -> DeleteButtonViewHolder(
                LayoutDeleteButtonFavoriteBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            else -> FavoriteItemListViewHolder(
                LayoutItemFavoriteBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    /**
     * Rows of favorites plus the non-null extra rows. For example, 7 favorites make 3 rows, so
     * with both extras set the count is 5.
     */
    override fun getItemCount() = favoriteItems.size + otherItems.filterNotNull().size

    /**
     * Positions past the favorite rows index into the non-null extras only, so gaps close up. With
     * 3 rows and only the delete button set, position 3 is the delete button.
     */
    override fun getItemViewType(position: Int) = if (position < favoriteItems.size) {
        FavoriteListType.FAVORITE_ITEM.ordinal
    } else {
        val otherPosition = position - favoriteItems.size
        otherItems.filterNotNull()[otherPosition].type.ordinal
    }

    /**
     * A favorite row whose entity is not a List is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FavoriteItemListViewHolder -> {
                val item = favoriteItems[position]
                (item.entity as? List<Favorite>)?.let { holder.onBind(it) }
            }
            is DeleteButtonViewHolder -> if (deleteButton != null) holder.onBind()
            is EmptyFavoriteViewHolder -> {
                if (emptyItem != null) {
                    holder.onBind()
                }
            }
        }
    }

    /**
     * Flips the restock flag of every Favorite whose goodsNo string equals the given number,
     * across all rows, then redraws.
     */
    fun resetRestockFavorite(goodsNo: Int) {
        for (entity in favoriteItems) {
            (entity.entity as List<Favorite>).forEach {
                if (it.goodsNo == goodsNo.toString()) {
                    it.restockNotice = if (it.restockNotice == RESTOCK_ON) RESTOCK_OFF else RESTOCK_ON
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * While this is null, every click is still handled locally but nothing is reported.
     */
    var onFavoriteEventClickListener: OnFavoriteEventClickListener? = null

    /**
     * Splits favorites into consecutive rows of three, then adds any remainder as a shorter last
     * row. For example, 8 favorites give rows [0-2], [3-5] and [6,7]; an empty list gives no rows.
     */
    fun setFavorites(favorites: List<Favorite>) {
        val params = mutableListOf<FavoriteListItem>()
        for (index in 0 until (favorites.size / 3)) {
            params.add(
                FavoriteListItem(
                    FavoriteListType.FAVORITE_ITEM, listOf(
                        favorites[index * 3],
                        favorites[index * 3 + 1],
                        favorites[index * 3 + 2]
                    )
                )
            )
        }
        if (favorites.size % 3 == 1) {
            params.add(FavoriteListItem(FavoriteListType.FAVORITE_ITEM, listOf(favorites.last())))
        }
        if (favorites.size % 3 == 2) {
            params.add(
                FavoriteListItem(
                    FavoriteListType.FAVORITE_ITEM, listOf(
                        favorites[favorites.size - 2],
                        favorites.last(),
                    )
                )
            )
        }
        favoriteItems = params

    }

    fun setEmptyItem() {
        // Extra rows carry no data, so an empty string fills the entity.
        emptyItem = FavoriteListItem(FavoriteListType.EMPTY_ITEM, EMPTY_STRING)
    }

    fun setDeleteButton() {
        deleteButton = FavoriteListItem(FavoriteListType.DELETE_BUTTON, EMPTY_STRING)
    }

    fun clearEmptyItem() {
        emptyItem = null
    }

    fun clearDeleteButton() {
        deleteButton = null
    }

    fun clearFavorite() {
        favoriteItems = listOf()
    }

    /**
     * Each clear goes through a setter, so this triggers three notifyDataSetChanged calls.
     */
    fun clearData() {
        clearFavorite()
        clearEmptyItem()
        clearDeleteButton()
    }


    /**
     * Callbacks the hosting screen implements to act on user actions in the list.
     */
    interface OnFavoriteEventClickListener {
        fun onDeleteButtonClick()
        fun onFavoriteItemCheckboxListener(item: Favorite, isChecked: Boolean)
        fun onFavoriteItemButtonBuyClickListener(
            productVariation: ProductVariation,
            goodsName: String,
            realPrice: Int,
            productNumber: String,
            sku: String?
        )
        fun onFavoriteItemClick(attGrpId: String)
        fun onSwitchNotificationRestockListener(isTurnOnNotification: Boolean, goodsNo: Int)
    }

}
