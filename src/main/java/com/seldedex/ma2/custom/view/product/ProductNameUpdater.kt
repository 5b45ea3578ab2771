/*
 * Puts a title into one of two text views chosen by the fragment's screen type, then has the
 * fragment recompute its header height. The visibility of tvNameProductList follows whether the
 * text is blank, for every screen type, even when the text goes to tvNewItem.
 */
package com.seldedex.ma2.custom.view.product

import android.view.View
import com.seldedex.ma2.custom.view.home.ProductListScreenType
import com.seldedex.ma2.databinding.FragmentProductListBinding

/**
 * Updates the product list title text and its visibility based on the current screen type.
 */
internal class ProductNameUpdater(
    private val binding: FragmentProductListBinding,
    private val fragment: ProductFragment
) {
    fun update(text: String) {
        binding.tvNameProductList.visibility = if (text.isNotBlank()) View.VISIBLE else View.GONE
        when (fragment.typeScreen) {
            ProductListScreenType.CATEGORY -> {
                binding.tvNameProductList.text = text
            }
            ProductListScreenType.SEARCH_FILTER_TAG -> {
                binding.tvNewItem.text = text
            }
            ProductListScreenType.SEARCH_FILTER_PARTICUL -> {
                binding.tvNameProductList.text = text
            }
            else -> {}
        }
        // Called last, so the header height is recomputed with the new text and visibility already
        // in place.
        fragment.updateHeaderHeight()
    }
}
