/*
 * A click handler, usable as a (View) -> Unit, that passes the product's lineUrl to the fragment's
 * openWebView and ignores the clicked view.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import com.seldedex.ma2.api.model.productDetail.ProductDetail

internal class LinePageClick(
    private val fragment: ProductDetailFragment,
    private val product: ProductDetail
) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.openWebView(product.lineUrl)
    }
}
