/*
 * Applies a history result to the screen by hiding the checked-products section for an empty list,
 * or by showing it and giving the items to the fragment's history adapter.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import bz.grail.api.NaviPlusItem
import com.seldedex.ma2.databinding.FragmentProductDetailBinding

internal class ProductHistoryCollector(
    private val binding: FragmentProductDetailBinding,
    private val fragment: ProductDetailFragment,
) {
    suspend operator fun invoke(result: Boolean, items: List<NaviPlusItem>) {
        // When result is true, nothing changes, and the section keeps its earlier visibility and
        // items.
        if (result) return
        if (items.isEmpty()) {
            binding.llProductDetailContentStyle.llCheckedProductLayout.visibility = View.GONE
        } else {
            binding.llProductDetailContentStyle.llCheckedProductLayout.visibility = View.VISIBLE
            // If the adapter is null, the section still becomes visible but receives no items.
            fragment.productHistoryListAdapter?.items = items
        }
    }
}
