/*
 * A one-shot global layout listener that shows the product image list's horizontal scroll bar only
 * when the list can actually scroll.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.view.ViewTreeObserver
import com.seldedex.ma2.databinding.ProductDetailContentPhotoBinding

class ContentPhotoGlobalLayoutListener(private val binding: ProductDetailContentPhotoBinding) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        binding.rvProductDetailListImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Direction 1 tests rightward and -1 leftward scrolling; if both are false, the bar is
        // turned off.
        binding.rvProductDetailListImage.isHorizontalScrollBarEnabled = binding.rvProductDetailListImage.canScrollHorizontally(1) || binding.rvProductDetailListImage.canScrollHorizontally(-1)
    }
}
