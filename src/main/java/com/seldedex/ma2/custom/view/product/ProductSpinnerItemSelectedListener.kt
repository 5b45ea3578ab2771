/*
 * Spinner listener that marks the chosen position in the adapter, then invokes the caller's
 * callback. An empty selection does nothing.
 */
package com.seldedex.ma2.custom.view.product

import android.view.View
import android.widget.AdapterView
import com.seldedex.ma2.custom.view.adapter.SpinnerSelectedArrayAdapter

class ProductSpinnerItemSelectedListener(
    private val adapterOrigin: SpinnerSelectedArrayAdapter<String>,
    private val itemSelectedCallback: ProductSpinnerItemSelectedCallback
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Marking first means the callback sees the adapter's updated selection.
        adapterOrigin.setSelected(position)
        itemSelectedCallback.invoke()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
