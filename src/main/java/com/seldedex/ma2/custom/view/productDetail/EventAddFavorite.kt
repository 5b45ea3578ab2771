/*
 * Event object carrying a nullable goods number for an add-to-favorite action.
 */
package com.seldedex.ma2.custom.view.productDetail

data class EventAddFavorite(val goodsNo: Int?)
