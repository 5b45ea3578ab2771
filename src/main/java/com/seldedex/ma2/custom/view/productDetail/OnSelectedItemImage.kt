/*
 * Callback that reports which image position was selected.
 */
package com.seldedex.ma2.custom.view.productDetail

interface OnSelectedItemImage {
  fun onSelected(position: Int)
}
