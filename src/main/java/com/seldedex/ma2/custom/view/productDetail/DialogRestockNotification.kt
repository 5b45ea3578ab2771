/*
 * Shows a non-cancelable restock notice as a dialog 93% of the screen wide, filled from product
 * data that showDialog stores in companion fields just before it creates the fragment.
 * onCreateDialog reads those static fields, so every instance shows whatever the last showDialog
 * call stored. The close and continue buttons only dismiss the dialog. The favorite button
 * dismisses it and then calls the shared openFavoriteListener, if one is set.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.databinding.DialogRestockNotificationBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener
import java.util.Locale

class DialogRestockNotification : DialogFragment() {


    /**
     * Callback for the favorite button; the instance to call is held statically in
     * openFavoriteListener.
     */
    interface OpenFavoriteListener {
        fun openFavoriteListener()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        val binding = DialogRestockNotificationBinding.inflate(layoutInflater)

        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setContentView(binding.root)
            setCanceledOnTouchOutside(false)
            window?.attributes?.windowAnimations = R.style.DialogTheme
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val screenWidth = resources.displayMetrics.widthPixels
            // The width is truncated, so a 1080 px wide screen gives 1080 * 0.93 = 1004.4, which
            // becomes 1004 px.
            val dialogWidth = (screenWidth * 0.93).toInt()
            window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // DialogFragment applies its own cancelable flag to the dialog after this method.
        isCancelable = false

        // The placeholder is loaded first so the image is never empty; it is replaced below only
        // when productVariation is non-null.
        binding.imgItemImage.loadImagePicasso(getString(R.string.placeholder_url_image))

        binding.btnCloseDialog.setSingleItemClickListener {
            dialog.dismiss()
        }
        binding.btnNavigateFavorite.setSingleItemClickListener {
            dialog.dismiss()
            // Dismiss is requested before the callback, so the listener acts with the dialog
            // already closing.
            openFavoriteListener?.openFavoriteListener()
        }
        binding.btnContinueShopping.setSingleItemClickListener {
            dialog.dismiss()
        }
        binding.txtProductName.text = productName
        // If no variation has ever been stored, only the name is set and the color, size and price
        // texts keep their layout defaults.
        productVariation?.let {
            binding.imgItemImage.loadImagePicasso(it.colorImgUrl)
            binding.txtItemColor.text =
                getString(R.string.grl_dialog_add_to_cart_color_name, it.colorNm)
            // This shows the number of entries in sizeVariations, not a size label.
            binding.txtItemSize.text =
                getString(R.string.grl_dialog_add_to_cart_size, it.sizeVariations.size)
            // "%,d" adds the locale's grouping separator, so 12345 becomes "12,345" in an English
            // locale.
            val formattedPriceText = String.format(
                Locale.getDefault(), PRICE_FORMAT,
                productPrice
            )
            binding.txtItemPrice.text =
                getString(R.string.grl_add_to_cart_price, formattedPriceText)
        }
        return dialog
    }

    companion object {
        const val TAG = "DialogRestockNotification"
        const val FAVORITE_PATH = "tab_screen_favorite"
        const val PRICE_FORMAT = "%,d"
        /**
         * This is static and is not cleared here, so it is shared by all dialogs and the last
         * value assigned receives the callback.
         */
        var openFavoriteListener: OpenFavoriteListener? = null

        private var productVariation: ProductVariation? = null

        private var productName: String = ""

        private var productPrice: Int = 0

        /**
         * Arguments go into companion fields rather than fragment arguments. The defaults leave
         * the name empty and the price at 0.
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
            DialogRestockNotification().show(fragmentManager, TAG)
        }
    }
}
