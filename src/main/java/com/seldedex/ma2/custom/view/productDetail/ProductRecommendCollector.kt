/*
 * Applies a recommendation result to the screen by hiding the viewed-products section for an empty
 * list, or by showing it and giving the items to the fragment's recommend adapter.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import bz.grail.api.NaviPlusItem
import com.seldedex.ma2.databinding.FragmentProductDetailBinding

internal class ProductRecommendCollector(
    private val binding: FragmentProductDetailBinding,
    private val fragment: ProductDetailFragment,
) {
    suspend operator fun invoke(error: Boolean, items: List<NaviPlusItem>) {
        // On error, nothing changes, and the section keeps its earlier visibility and items.
        if (error) return
        if (items.isEmpty()) {
            binding.llProductDetailContentStyle.llViewedProductLayout.visibility = View.GONE
        } else {
            binding.llProductDetailContentStyle.llViewedProductLayout.visibility = View.VISIBLE
            // If the adapter is null, the section still becomes visible but receives no items.
            fragment.productRecommendListAdapter?.items = items
        }
    }
}
