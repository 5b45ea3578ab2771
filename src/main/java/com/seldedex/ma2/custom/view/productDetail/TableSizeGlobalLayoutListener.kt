/*
 * A one-shot layout listener that shows the size table's right shadow only when the table is wider
 * than its scroll view. For example, a 400-pixel table in a 300-pixel view shows it.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import android.view.ViewTreeObserver
import com.seldedex.ma2.databinding.ProductDetailTabBinding

class TableSizeGlobalLayoutListener(private val binding: ProductDetailTabBinding) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (binding.scrollView.width < binding.tableSize.width) {
            binding.viewTableSizeShadowRight.visibility = View.VISIBLE
        } else {
            binding.viewTableSizeShadowRight.visibility = View.GONE
        }
        // Removing the listener after the first layout means later layout changes do not recompute
        // the shadow.
        binding.scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
