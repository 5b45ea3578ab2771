/*
 * Wraps a spinner adapter and inserts one extra row at position 0 that shows a "nothing selected"
 * prompt. Every later position is shifted down by one before it reaches the wrapped adapter, so
 * position 3 here is item 2 there. Counts, ids and data-set observers all come from the wrapped
 * adapter, so changes to it reach the spinner directly.
 */
package com.seldedex.ma2.custom.view.adapter

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter

class NothingSelectedSpinnerAdapter(
    private var adapter: SpinnerAdapter,
    private var nothingSelectedLayout: Int,
    private var nothingSelectedDropdownLayout: Int,
    private var context: Context?
) : SpinnerAdapter, ListAdapter {

    companion object {
        private const val EXTRA = 1
    }

    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * With this constructor the dropdown layout is -1, so the prompt row in the open list is an
     * empty View.
     */
    constructor(
        spinnerAdapter: SpinnerAdapter,
        nothingSelectedLayout: Int,
        context: Context?
    ) : this(spinnerAdapter, nothingSelectedLayout, -1, context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (position == 0) {
            getNothingSelectedView(parent)
        } else adapter.getView(position - EXTRA, null, parent)
    }

    protected fun getNothingSelectedView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedLayout, parent, false)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (position == 0) {
            if (nothingSelectedDropdownLayout == -1) {
                View(context)
            } else getNothingSelectedDropdownView(parent)
        } else adapter.getDropDownView(position - EXTRA, null, parent)
    }

    protected fun getNothingSelectedDropdownView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false)
    }

    override fun getCount(): Int {
        val count = adapter.count
        // An empty wrapped adapter yields 0, not 1, so the spinner never holds only the prompt.
        return if (count == 0) 0 else count + EXTRA
    }

    @Suppress("UNUSED_CHANGED_VALUE")
    override fun getItem(position: Int): Any {
        // Position 0 returns an empty string, so callers get a non-null item for the prompt.
        return (if (position == 0) "" else adapter.getItem(position - EXTRA))!!
    }

    @Suppress("UNUSED_CHANGED_VALUE")
    override fun getItemId(position: Int): Long {
        // Position 0 gets id -1, which is 0 minus EXTRA.
        return if (position >= EXTRA) adapter.getItemId(position - EXTRA) else (position - EXTRA).toLong()
    }

    override fun hasStableIds(): Boolean {
        return adapter.hasStableIds()
    }

    override fun isEmpty(): Boolean {
        return adapter.isEmpty
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        adapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        adapter.unregisterDataSetObserver(observer)
    }

    override fun areAllItemsEnabled(): Boolean {
        // Returning false makes the list ask isEnabled for each row, which is what stops the
        // prompt from being picked.
        return false
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }
}
