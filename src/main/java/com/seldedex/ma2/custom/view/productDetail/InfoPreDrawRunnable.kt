/*
 * A Runnable that resets rvVisumoVideo to its first item and hides the swipe-left image; run never
 * reads the stored view.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import com.seldedex.ma2.databinding.ProductDetailContentInfoBinding

class InfoPreDrawRunnable(private val view: View, private val binding: ProductDetailContentInfoBinding) : Runnable {
    override fun run() {
        binding.rvVisumoVideo.currentItem = 0
        binding.ivSwipeLeft.visibility = View.GONE

    }
}
