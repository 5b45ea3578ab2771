package com.seldedex.ma2.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing for a vertical grid of spanCount columns: mSpacingMargin between columns and
 * mVerticalSpacing between rows. With mIncludeEdge the outer edges get the same spacing too.
 */
class DecorationItem(
    private val spanCount: Int,
    private val mSpacingMargin: Int,
    private val mIncludeEdge: Boolean,
    private val mVerticalSpacing: Int = mSpacingMargin,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        if (mIncludeEdge) {
            outRect.left = mSpacingMargin - column * mSpacingMargin / spanCount
            outRect.right = (column + 1) * mSpacingMargin / spanCount
            if (position < spanCount) {
                outRect.top = mVerticalSpacing
            }
            outRect.bottom = mVerticalSpacing
        } else {
            outRect.left = column * mSpacingMargin / spanCount
            outRect.right = mSpacingMargin - (column + 1) * mSpacingMargin / spanCount
            if (position >= spanCount) {
                outRect.top = mVerticalSpacing
            }
        }
    }
}
