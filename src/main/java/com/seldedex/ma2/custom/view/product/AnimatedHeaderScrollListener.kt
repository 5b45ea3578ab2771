/*
 * Tracks an offset, clamped to 0..viewHeight, from accumulated vertical scroll and reports each
 * change to onMoved. After a user drag comes to rest, it scrolls the list so the offset ends at 0
 * or viewHeight, unless isFavorite is set.
 */
package com.seldedex.ma2.custom.view.product

import androidx.recyclerview.widget.RecyclerView

abstract class AnimatedHeaderScrollListener(
        private val viewHeight: Int,
        private val isFavorite: Boolean = false) : RecyclerView.OnScrollListener() {

    private var currentOffset = 0
    private var allowScrollingEnabled = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // With viewHeight 200 and offset 150, a dy of 80 gives 230, which is clipped to 200.
        currentOffset = clipViewOffset(currentOffset + dy)
        onMoved(currentOffset)
    }

    private fun clipViewOffset(newOffset: Int): Int {
        return newOffset.coerceIn(0, viewHeight)
    }

    private fun allowSnappingUp(): Boolean {
        return currentOffset <= viewHeight && currentOffset >= viewHeight / 2
    }

    private fun allowSnappingDown(): Boolean {
        return currentOffset < viewHeight / 2 && currentOffset > 0
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only a drag arms snapping, so the idle state after the snap's own smoothScrollBy does
        // not trigger another snap.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            allowScrollingEnabled = true
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && allowScrollingEnabled) {
            //Snap the view
            allowScrollingEnabled = false
            if (!isFavorite) {
                // With viewHeight 200, offset 120 scrolls on by 80 and offset 60 scrolls back by
                // 60.
                if (allowSnappingUp()) {
                    recyclerView.smoothScrollBy(0, viewHeight - currentOffset)
                } else if (allowSnappingDown()) {
                    recyclerView.smoothScrollBy(0, 0 - currentOffset)
                }
            }
        }
    }

    abstract fun onMoved(distance: Int)
}
