package com.seldedex.ma2.custom.view.product

import android.view.View
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.FragmentProductListBinding

/**
 * Updates the total label text and its visibility based on the product count.
 */
internal class ProductTotalUpdater(
    private val binding: FragmentProductListBinding,
    private val fragment: ProductFragment
) {
    fun update(totalCount: Int, skipEmpty: Boolean) {
        if (skipEmpty) return
        binding.tvTotal.text = fragment.getString(R.string.grl_product_list_total, "$totalCount")
        binding.tvTotal.visibility = if (totalCount != 0) View.VISIBLE else View.GONE
    }
}
