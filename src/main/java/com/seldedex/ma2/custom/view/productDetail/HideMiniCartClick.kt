/*
 * A click handler that hides the empty mini-cart layout; GONE also removes the layout from the
 * layout pass.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import com.seldedex.ma2.databinding.FragmentProductDetailBinding

internal class HideMiniCartClick(private val binding: FragmentProductDetailBinding) : (View) -> Unit {
    override fun invoke(p1: View) {
        binding.llMiniCartEmpty.root.visibility = View.GONE
    }
}
