/*
 * Switches the product tabs to the info tab by showing the info layout and text and hiding the
 * size layout and size box. The info tab turns white, while the size tab takes the shared tab
 * background color from resources.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.graphics.Color
import android.view.View
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.ProductDetailTabBinding

internal class TabInfoClick(private val binding: ProductDetailTabBinding, private val fragment: ProductDetailFragment) : (View) -> Unit {
    override fun invoke(p1: View) {
        binding.llLayoutVisibleByInfo.visibility = View.VISIBLE
        binding.llLayoutVisibleBySize.visibility = View.GONE
        binding.txtProductInfo.visibility = View.VISIBLE
        binding.txtTabInfo.setBackgroundColor(Color.WHITE)
        binding.txtTabSize.setBackgroundColor(fragment.resources.getColor(R.color.grl_product_detail_tab_background_color, null))
        binding.llLayoutVisibleBySize.visibility = View.GONE
        binding.llProductDetailSizeBox.visibility = View.GONE
    }
}
