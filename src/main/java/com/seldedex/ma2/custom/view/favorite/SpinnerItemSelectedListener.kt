/*
 * Forwards each spinner selection to the adapter's setSelected so the adapter can track the chosen
 * position.
 */
package com.seldedex.ma2.custom.view.favorite

import android.view.View
import android.widget.AdapterView

import com.seldedex.ma2.custom.view.adapter.SpinnerSelectedArrayAdapter

class SpinnerItemSelectedListener(private val adapterOrigin: SpinnerSelectedArrayAdapter<String>) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        adapterOrigin.setSelected(position)
    }

    /**
     * A cleared selection leaves the adapter's last selected position unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        /* do nothing */
    }
}
