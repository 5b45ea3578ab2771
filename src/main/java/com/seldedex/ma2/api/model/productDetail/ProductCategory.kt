package com.seldedex.ma2.api.model.productDetail

/**
 * The categories of a product detail response. The app reads none of their fields.
 */
class ProductCategory
