/*
 * Function object that, when invoked with product variations, hands them to the fragment view
 * model's resetDataLoginSuccess.
 */
package com.seldedex.ma2.custom.view.productDetail

import com.seldedex.ma2.api.model.ProductVariationEntity

internal class ResetDataLoginSuccessCallback(
    private val fragment: ProductDetailFragment
) : (List<ProductVariationEntity>) -> Unit {
    override fun invoke(it: List<ProductVariationEntity>) {
        fragment.mViewModel.resetDataLoginSuccess(it)
    }
}
