package com.seldedex.ma2.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a horizontal row: spacing between items and endSpace before the first and after
 * the last one. The item count is read from the adapter; size is used while there is none.
 */
class HorizontalSpacingItemDecoration(
    private val spacing: Int,
    private val size: Int,
    private val endSpace: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: size
        outRect.left = if (position == 0) endSpace else 0
        outRect.right = if (position == count - 1) endSpace else spacing
    }
}
