/*
 * Applies a real-time order result: an error leaves the screen as it is, and an empty list hides
 * the section. Otherwise, the fragment gets the item count, the adapter gets the goods, and only
 * then is the section shown.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import bz.grail.api.Goods
import com.seldedex.ma2.databinding.FragmentProductDetailBinding

internal class RealTimeOrderCollector(
    private val binding: FragmentProductDetailBinding,
    private val fragment: ProductDetailFragment,
) {
    suspend operator fun invoke(error: Boolean, goods: List<Goods>) {
        if(error) return
        if(goods.isEmpty()) {
            binding.llProductDetailContentStyle.llRealtimeOrderProductLayout.visibility = View.GONE
        } else {
            // The count goes to the fragment before the adapter gets the goods; with a null
            // adapter, the section is still shown.
            fragment.setListRealTimeOrderContent(goods.size)
            fragment.mRealTimeOrderAdapter?.mItems = goods
            binding.llProductDetailContentStyle.llRealtimeOrderProductLayout.visibility = View.VISIBLE

        }
    }
}
