/*
 * Shows cart products in a RecyclerView, one row per CartProduct, with a price, a quantity spinner
 * from "1" to "99", and update and delete buttons. Rows whose isNovelty is set appear as a
 * present: the spinner, delete button, color and size are hidden, and a quantity text is shown
 * instead. Each row's quantity choice is kept in spinnerController under the item's seq, so it
 * survives rebinding. Clicks are passed out through the three listener fields, and the adapter
 * itself changes item data only by writing goodsCnt.
 */
package com.seldedex.ma2.custom.view.shoppingCart.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.cart.CartProduct
import com.seldedex.ma2.custom.view.adapter.NothingSelectedSpinnerAdapter
import com.seldedex.ma2.custom.view.adapter.SpinnerSelectedArrayAdapter
import com.seldedex.ma2.custom.view.shoppingCart.controller.CartItemSpinnerController
import com.seldedex.ma2.databinding.CartItemViewBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener
import java.util.Locale

class ShoppingCartProductListAdapter :
    RecyclerView.Adapter<ShoppingCartProductListAdapter.CartItemViewHolder>() {

    companion object {
        /**
         * Lowest spinner quantity, and the fallback count when a selected item cannot be read as a
         * number.
         */
        const val SPINNER_DEFAULT_VALUE = 1
    }

    var onBtnDeleteClickListener: OnBtnDeleteClickListener? = null
    var onBtnUpdateClickListener: OnBtnUpdateClickListener? = null
    var onOpenProductDetail: OnOpenProductDetail? = null

    /**
     * Assigning a new list redraws every row; changes inside items need notifyItemChanged, as
     * resetUpdateCount does.
     */
    var listCart: List<CartProduct> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Holds the chosen spinner position for each seq; when binding, a stored value of 0 counts as
     * no state yet.
     */
    val spinnerController = CartItemSpinnerController()

    // 1-99
    val listNumberOfProducts = (SPINNER_DEFAULT_VALUE..99).map { it.toString() }.toMutableList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder {
        val binding = CartItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CartItemViewHolder(binding)
    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position, never for a row at another one.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int = listCart.size

    override fun onBindViewHolder(holder: CartItemViewHolder, position: Int) {
        holder.onBind(listCart[position])
    }

    inner class CartItemViewHolder(private val binding: CartItemViewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(cartItem: CartProduct) {
           // Looked up in listCart, which gives the first element equal to cartItem; the click
           // handler and updateViewVisibility use it.
           val   position = listCart.indexOf(cartItem)
            binding.apply {
                imgItemImage.loadImagePicasso(cartItem.imageUrl)
                txtItemName.text =
                    itemView.context.getString(
                        R.string.grl_title_item_mini_cart, cartItem.goodsNm,
                        cartItem.attGrpId
                    )
                txtItemColor.text =
                    itemView.context.getString(R.string.grl_dialog_add_to_cart_color_name, cartItem.colorNm)
                txtItemSize.text = itemView.context.getString(R.string.grl_dialog_add_to_cart_size, cartItem.size)
                if (cartItem.realPrice == null) {
                    txtItemPrice.text = itemView.context.getString(R.string.grl_home_item_price, "-")
                } else {
                    // Groups thousands by the device locale, so 12345 becomes "12,345" in English.
                    val price =
                        String.format(Locale.getDefault(), "%,d", cartItem.realPrice)
                    txtItemPrice.text =
                        if (cartItem.isNovelty) {
                            itemView.context.getString(
                                R.string.grl_dialog_mini_cart_price_present_format,
                                price
                            )
                        } else {
                            itemView.context.getString(R.string.grl_dialog_mini_cart_price_format, price)
                        }
                }
// update
                btnUpdate.setSingleItemClickListener {
                    notifyItemChanged(position)
                    // Arguments are evaluated left to right, so oldCount reads goodsCnt before
                    // getNewList overwrites it on the matching item, and the listener gets the old
                    // count alongside a list already holding the new one.
                    onBtnUpdateClickListener?.onBtnUpdateClickListener(
                        cartItem,
                        convertAnyToInt(binding.dropdownNumberOfProduct.selectedItem),
                        cartItem.goodsCnt,
                        listCartNew = getNewList(
                            cartItem,
                            convertAnyToInt(binding.dropdownNumberOfProduct.selectedItem)
                        ))

                    // Writes the chosen count on the bound item as well, since getNewList changed
                    // only the item with the same seq found in listCart.
                    cartItem.goodsCnt = convertAnyToInt(dropdownNumberOfProduct.selectedItem)
                }
// Delete
                btnDelete.setSingleItemClickListener {
                    onBtnDeleteClickListener?.onBtnDeleteClickListener(cartItem)
                    // Drops the saved spinner choice for this seq; the row itself stays until
                    // listCart is replaced.
                    spinnerController.removeSpinnerState(cartItem.seq)
                }
//  onclick open item detail
                if (!cartItem.isNovelty) {
                    imgItemImage.setSingleItemClickListener {
                        itemView.context
                        onOpenProductDetail?.onOpenProductDetail(cartItem.attGrpId)
                    }
                    txtItemName.setSingleItemClickListener {
                        itemView.context
                        onOpenProductDetail?.onOpenProductDetail(cartItem.attGrpId)
                    }
                }

                //save item row spinner info
                if (spinnerController.getSpinnerState(cartItem.seq) == 0) {
                    // Seeds the state from goodsCnt only on the first bind, so a choice not yet
                    // sent through update is kept across rebinds.
                    spinnerController.saveSpinnerState(cartItem.seq, cartItem.goodsCnt)
                }
//                 set up spinner
                setDataSpinner(
                    listNumberOfProducts, binding.dropdownNumberOfProduct,
                    itemView.context, cartItem.goodsCnt, cartItem.seq
                )
                // Must run after the seeding above, because it compares goodsCnt with the saved
                // state.
                updateViewVisibility(position, cartItem)
                llSpinnerAndDelete.visibility = if (cartItem.isNovelty) View.GONE else View.VISIBLE
                txtItemName.visibility = if (cartItem.isNovelty) View.GONE else View.VISIBLE
                llPresentLayout.visibility = if (cartItem.isNovelty) View.VISIBLE else View.GONE
                txtItemColor.visibility = if (cartItem.isNovelty) View.GONE else View.VISIBLE
                txtItemSize.visibility = if (cartItem.isNovelty) View.GONE else View.VISIBLE
                txtQuantityPresent.visibility = if (cartItem.isNovelty) View.VISIBLE else View.GONE
                viewDivider.visibility = if (listCart.indexOf(cartItem) != itemCount - 1) View.VISIBLE else View.GONE
                txtItemNamePresent.text =
                    itemView.context.getString(
                        R.string.grl_title_item_mini_cart, cartItem.goodsNm,
                        cartItem.attGrpId
                    )
                txtQuantityPresent.text =
                    itemView.context.getString(R.string.grl_quantity_present_txt, cartItem.goodsCnt)
            }
        }

        /**
         * Decides the note and the update button from goodsCnt and the saved state. For example,
         * goodsCnt 3 with state 5 shows the note with "3" and the button. With goodsCnt 1 both are
         * hidden here, though the spinner listener may show the button again.
         */
        private fun updateViewVisibility(position: Int, cartItem: CartProduct) {

            val oldGoodsCnt = listCart[position].goodsCnt
            val newGoodsCnt = spinnerController.getSpinnerState(cartItem.seq)
            // True for any count other than the default of 1.
            val hasOldGoodsCnt = oldGoodsCnt != SPINNER_DEFAULT_VALUE
            val hasNewGoodsCnt = oldGoodsCnt != newGoodsCnt

            binding.apply {
                txtNoteTotalItem.visibility =
                    if (hasOldGoodsCnt && !cartItem.isNovelty) View.VISIBLE else View.GONE
                txtNoteTotalItem.text =
                    itemView.context.getString(R.string.cart_item_txt_note_total_format, oldGoodsCnt.toString())
                txtNoteOnlyAFewLeft.visibility =
                    if (cartItem.isLowStock && !cartItem.isNovelty) View.VISIBLE else View.GONE
                btnUpdate.visibility =
                    if (hasOldGoodsCnt && hasNewGoodsCnt) View.VISIBLE else View.GONE
            }
        }

        /**
         * Builds a fresh adapter pair on every bind: the "1" to "99" list in a
         * SpinnerSelectedArrayAdapter, wrapped by NothingSelectedSpinnerAdapter.
         */
        private fun setDataSpinner(
            data: MutableList<String>,
            appSpinner: AppCompatSpinner, context: Context,
            goodCount: Int, seq: Int
        ) {
            val mAdapter: SpinnerSelectedArrayAdapter<String> =
                SpinnerSelectedArrayAdapter<String>(
                    context, R.layout.cart_spinner_item
                )
            mAdapter.setDropDownViewResource(R.layout.cart_spinner_dropdown_item)

            mAdapter.addAll(data)
            val spinnerArrayAdapter: NothingSelectedSpinnerAdapter =
                NothingSelectedSpinnerAdapter(
                    mAdapter,
                    R.layout.spinner_nothing_selected,
                    context
                )

            // Stores the reported position as this seq's state and shows btnUpdate when it differs
            // from goodCount, so position and count are treated as the same number.
            appSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int,
                    id: Long
                ) {
                    mAdapter.setSelected(position)
                    spinnerController.updateSpinnerState(seq, position)
                    if (position != goodCount) {
                        binding.btnUpdate.visibility = View.VISIBLE
                    } else {
                        binding.btnUpdate.visibility = View.GONE
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            appSpinner.adapter = spinnerArrayAdapter
            // Restores the saved state as the selection; the listener is attached first so that
            // the restored selection is handled by it too.
            appSpinner.setSelection(spinnerController.getSpinnerState(seq), true)
        }

    }

    /**
     * Puts oldCount back on every item with this seq, in both goodsCnt and the spinner state, and
     * redraws that row.
     */
    fun resetUpdateCount(seq: Int, oldCount: Int) {
        listCart.forEach {
            if (it.seq == seq) {
                it.goodsCnt = oldCount
                spinnerController.updateSpinnerState(seq, oldCount)
                notifyItemChanged(listCart.indexOf(it))
            }
        }
    }

    /**
     * Changes goodsCnt of the first item with the same seq in place and returns listCart itself;
     * if no seq matches, the list comes back unchanged.
     */
    private fun getNewList(item: CartProduct, newCount: Int): List<CartProduct> {
        val productRequest = listCart.firstOrNull { it.seq == item.seq }
        productRequest?.goodsCnt = newCount
        return listCart
    }

    interface OnBtnDeleteClickListener {
        fun onBtnDeleteClickListener(item: CartProduct)
    }

    interface OnBtnUpdateClickListener {
        fun onBtnUpdateClickListener(
            item: CartProduct, count: Int, oldCount: Int,
            listCartNew: List<CartProduct>
        )
    }

    interface OnOpenProductDetail {
        fun onOpenProductDetail(attGrpId: String)
    }

    /**
     * Spinner items are strings such as "7", which gives 7; null, a non-string, or text that is
     * not a number gives 1.
     */
    fun convertAnyToInt(value: Any?): Int {
        return (value as? String)?.toIntOrNull() ?: SPINNER_DEFAULT_VALUE
    }
}
