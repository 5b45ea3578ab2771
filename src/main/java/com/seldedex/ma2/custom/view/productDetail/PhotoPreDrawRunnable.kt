/*
 * A Runnable that moves the product image pager to index 1, the second page, and never reads the
 * stored view.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import com.seldedex.ma2.databinding.ProductDetailContentPhotoBinding

class PhotoPreDrawRunnable(private val view: View, private val binding: ProductDetailContentPhotoBinding) : Runnable {
    override fun run() {
        binding.vpProductImages.currentItem = 1
    }
}
