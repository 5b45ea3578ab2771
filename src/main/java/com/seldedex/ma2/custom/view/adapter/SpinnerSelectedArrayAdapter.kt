/*
 * Spinner adapter that draws drop-down rows exactly as ArrayAdapter does and remembers a selected
 * position set through setSelected.
 */
package com.seldedex.ma2.custom.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

class SpinnerSelectedArrayAdapter<T> (context: Context, resource: Int) : ArrayAdapter<T>(context, resource) {
    private var selectedPosition: Int? = null
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v: View = super.getDropDownView(position, convertView, parent)
        return v
    }

    fun setSelected(position: Int) {
        // Position 0 is ignored, so the earlier selection stays.
        if (position == 0) return
        selectedPosition = position
    }
}
