/*
 * Callbacks that pass a chosen ProductVariation back for three button actions: reservation,
 * out-of-stock and add-to-cart.
 */
package com.seldedex.ma2.custom.view.productDetail

import com.seldedex.ma2.api.model.productDetail.ProductVariation

interface DialogChooseSizeColorListener {
    fun onBtnReservationClickListener(product: ProductVariation)
    fun onBtnOutOfStockClickListener(product: ProductVariation)
    fun onAddToCartClickListener(product: ProductVariation)
}
