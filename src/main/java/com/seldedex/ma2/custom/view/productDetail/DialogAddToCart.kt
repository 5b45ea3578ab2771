/*
 * Shows a dialog that confirms an item was added to the cart and suggests up to three recommended
 * products. showDialog writes the variation, name and price into companion fields and then shows a
 * new instance, and onViewCreated reads those fields to fill the summary and the analytics events.
 * The listeners are companion fields too, so callers set them before any tap can reach them. When
 * the parent is a ProductDetailFragment, onCreateView asks the dialog's own view model to load
 * data. A combined flow of its loading state and recommendations then fills the three
 * recommendation slots.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import bz.grail.api.NaviPlusItem
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.DialogAddToCartBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.StringUtils
import java.util.Locale
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

class DialogAddToCart : DialogFragment() {
    private var _bindingDialog: DialogAddToCartBinding? = null
    /**
     * Throws if read before onCreateView assigns _bindingDialog.
     */
    private val bindingDialog get() = _bindingDialog!!

    /**
     * Scoped to this dialog through ViewModelProvider(this), so its loading state and
     * recommendations belong to this instance only, unlike the activity-scoped sharedViewModel.
     */
    private val addCartViewModel: AddCartViewModel by lazy {
        ViewModelProvider(this).get(AddCartViewModel::class.java)
    }

    private val sharedViewModel: SharedViewModel by activityViewModels()

    interface OnItemRecommendListener {
        fun onItemRecommendClickListener(sku: String, item: NaviPlusItem)
    }

    interface OpenMiniCartListener {
        fun openMiniCartListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _bindingDialog = DialogAddToCartBinding.inflate(inflater, container, false)
        (parentFragment as? ProductDetailFragment)?.let { addCartViewModel.getProductDetailData(it.goodsStkNo, it.isHinban) }

        return bindingDialog.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The dialog is 93% of the screen width, truncated to whole pixels: a 1080 px screen
            // gives 1004 (from 1004.4).
            val width = (resources.displayMetrics.widthPixels * 0.93).toInt()
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            setLayout(width, height)
            attributes?.windowAnimations = R.style.DialogTheme
        }

        bindingDialog.imgItemImage.loadImagePicasso(getString(R.string.placeholder_url_image_2))

        bindingDialog.btnCloseDialog.setSingleItemClickListener {
            dismiss()
        }
        bindingDialog.btnSeeCart.setSingleItemClickListener {
            dismiss()
            openMiniCartListener?.openMiniCartListener()
            // The analytics event is sent only when a variation is stored, and it reads the
            // companion values as they are at tap time.
            productVariation?.let {
                NautilusAnalytics.sendEvent(
                    CustomAnalyticsEvent.TapViewCartAfterAddCart(
                        productName,
                        it.colorNm,
                        it.sizeVariations.size,
                        productPrice
                    )
                )
            }
        }
        bindingDialog.btnContinueShopping.setSingleItemClickListener {
            dismiss()
            productVariation?.let {
                NautilusAnalytics.sendEvent(
                    CustomAnalyticsEvent.TapContinueShoppingAfterAddCart(
                        productName,
                        it.colorNm,
                        it.sizeVariations.size,
                        productPrice
                    )
                )
            }
        }

        bindingDialog.txtProductName.text = productName

        productVariation?.run {
            bindingDialog.imgItemImage.loadImagePicasso(colorImgUrl)
            bindingDialog.txtItemColor.text = getString(
                R.string.grl_dialog_add_to_cart_color_name,
                colorNm
            )
            // The size line shows how many size variations exist, not the name of a size.
            bindingDialog.txtItemSize.text =
                getString(R.string.grl_dialog_add_to_cart_size, sizeVariations.size)
            bindingDialog.txtItemPrice.text =
                getString(R.string.grl_add_to_cart_price, String.format(Locale.getDefault(), PRICE_FORMAT, productPrice))
        }

        // Show up to three recommended products once loading has finished
        combine(
            addCartViewModel.loading,
            addCartViewModel.recommendProducts
        ) { isLoading, products ->
            if (isLoading) return@combine
            if (products.isEmpty()) {
                bindingDialog.llRecommendProductLayout.visibility = View.GONE
            } else {
                bindingDialog.llRecommendProductLayout.visibility = View.VISIBLE
                // take(3) matches the three fixed slots, which keeps index in range; when fewer
                // than three products arrive, the unused slots keep their layout contents.
                val listRecommendItem = products.take(3)
                val listRecommendItemBinding = listOf(
                    bindingDialog.cartRecommendItem1,
                    bindingDialog.cartRecommendItem2,
                    bindingDialog.cartRecommendItem3
                )

                listRecommendItem.forEachIndexed { index, product ->
                    if (product.imageUrl.isNullOrEmpty()) {
                        listRecommendItemBinding[index].recommendItemImage.setImageResource(
                            R.drawable.noimage
                        )
                    } else {
                        listRecommendItemBinding[index].recommendItemImage.loadImagePicasso(
                            listRecommendItem[index].imageUrl
                        )
                    }
                    listRecommendItemBinding[index].recommendItemName.text =
                        listRecommendItem[index].name
                    listRecommendItemBinding[index].recommendItemPrice.text =
                        if (listRecommendItem[index].price == null) {
                            context?.getString(
                                R.string.grl_home_item_price,
                                "-"
                            )
                        } else {
                            // The price is converted with toInt because %,d accepts only an
                            // integer value.
                            val price =
                                String.format(
                                    Locale.getDefault(),
                                    PRICE_FORMAT,
                                    listRecommendItem[index].price?.toInt()
                                )
                            context?.getString(
                                R.string.grl_home_item_price,
                                price
                            )
                        }

                    listRecommendItemBinding[index].llHoverLayout.setSingleItemClickListener {
                        // The tap does nothing if the product has no url or if StringUtils.getSku
                        // returns null.
                        listRecommendItem[index].url?.let { url ->
                            StringUtils.getSku(url)?.let { sku ->
                                onItemClickListener?.onItemRecommendClickListener(
                                    sku,
                                    listRecommendItem[index]
                                )
                            }
                        }
                    }
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // This is called each time the view is created, after the recommendation collector has
        // been started.
        sharedViewModel.getDataCart()
    }

    companion object {
        const val TAG = "DialogAddToCart"
        const val PRICE_FORMAT = "%,d"

        /**
         * These are companion fields, so they outlive any dialog instance and are shared by all of
         * them; the most recent showDialog or assignment wins.
         */
        var onItemClickListener: OnItemRecommendListener? = null
        var openMiniCartListener: OpenMiniCartListener? = null
        var productName: String = ""
        var productVariation: ProductVariation? = null
        var productPrice: Int = 0

        /**
         * The fields are assigned before show because onViewCreated reads them when the new
         * instance builds its view.
         */
        fun showDialog(
            fragmentManager: FragmentManager,
            productVariation: ProductVariation,
            productName: String = "",
            productPrice: Int = 0
        ) {
            this.productVariation = productVariation
            this.productName = productName
            this.productPrice = productPrice
            DialogAddToCart().show(fragmentManager, TAG)
        }
    }
}
