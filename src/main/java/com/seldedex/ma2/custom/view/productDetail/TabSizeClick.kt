/*
 * Switches the product tabs to the size tab, reversing the info-tab handler's visibilities and
 * colors. It then asks the fragment to check whether the size table scrolls and installs a
 * listener that toggles the table's edge shadows as it scrolls.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.graphics.Color
import android.view.View
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.ProductDetailTabBinding

internal class TabSizeClick(private val binding: ProductDetailTabBinding, private val fragment: ProductDetailFragment) : (View) -> Unit {
    override fun invoke(p1: View) {
        binding.llLayoutVisibleBySize.visibility = View.VISIBLE
        binding.llLayoutVisibleByInfo.visibility = View.GONE
        binding.txtProductInfo.visibility = View.GONE
        binding.txtTabSize.setBackgroundColor(Color.WHITE)
        binding.txtTabInfo.setBackgroundColor(fragment.resources.getColor(R.color.grl_product_detail_tab_background_color, null))
        binding.llLayoutVisibleBySize.visibility = View.VISIBLE
        binding.llProductDetailSizeBox.visibility = View.VISIBLE
        fragment.checkTableSizeScrollable()
        // Each tap installs this listener again and replaces any earlier one, because a view holds
        // only one scroll-change listener.
        binding.scrollView.setOnScrollChangeListener { scrollView: View, scrollX: Int, scrollY: Int, oldScrollX: Int, _: Int ->
            if (scrollX > oldScrollX) {
                binding.viewTableSizeShadowLeft.visibility = View.VISIBLE
                binding.viewTableSizeShadowRight.visibility = View.VISIBLE
            }
            if (scrollX < oldScrollX) {
                binding.viewTableSizeShadowLeft.visibility = View.VISIBLE
                binding.viewTableSizeShadowRight.visibility = View.VISIBLE
            }
            if (scrollX == 0) {
                binding.viewTableSizeShadowLeft.visibility = View.GONE
            }
            // When nothing is left to scroll to the right, the right shadow goes, even if the left
            // one is showing.
            if (!scrollView.canScrollHorizontally(1)) {
                binding.viewTableSizeShadowRight.visibility = View.GONE
            }
        }
    }
}
