/*
 * Callback that receives the tag string the user has selected.
 */
package com.seldedex.ma2.app

interface ProductDetailNununiTagListener {
    /**
     * タグ文字列選択時の処理
     */
    fun nununiTagClickListener(nununiTag: String)
}
