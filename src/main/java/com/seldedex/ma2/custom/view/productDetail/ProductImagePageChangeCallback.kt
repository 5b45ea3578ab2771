/*
 * Drives a looping image pager that has one extra page at each end, so the real images sit at
 * pages 1 to listImageSize. When scrolling settles on an edge page, it jumps without animation to
 * the matching real page. Each selected page is mirrored onto the thumbnail list, shifted down by
 * one.
 */
package com.seldedex.ma2.custom.view.productDetail

import androidx.viewpager2.widget.ViewPager2

import com.seldedex.ma2.custom.view.adapter.ProductDetailImageListAdapter
import com.seldedex.ma2.databinding.ProductDetailContentPhotoBinding

internal class ProductImagePageChangeCallback(
    private val binding: ProductDetailContentPhotoBinding,
    private val listImageSize: Int,
    private val fragment: ProductDetailFragment
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // Jumping only once scrolling is idle keeps the swap out of a drag or animation still in
        // progress.
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            val pos = binding.vpProductImages.currentItem
            // With 3 images, page 4 jumps to page 1 and page 0 jumps to page 3.
            if (pos == listImageSize + 1) {
                binding.vpProductImages.setCurrentItem(
                    1,
                    false
                )
            } else if (pos == 0) {
                binding.vpProductImages.setCurrentItem(
                    listImageSize,
                    false
                )
            }
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val adapter: ProductDetailImageListAdapter? = fragment.productDetailImageListAdapter
        adapter?.setImagePosition(
            position - 1
        )
        // Page 0 would map to index -1, so the thumbnail list scrolls to 0 instead.
        when (position) {
            0 -> {
                binding.rvProductDetailListImage.smoothScrollToPosition(
                    position
                )
            }
            else -> {
                binding.rvProductDetailListImage.smoothScrollToPosition(
                    position - 1
                )
            }
        }
    }
}
