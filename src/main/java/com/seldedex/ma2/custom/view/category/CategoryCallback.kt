/*
 * Result callback for a category load, where onSuccess receives a possibly null item list and
 * onFailure receives a possibly null message.
 */
package com.seldedex.ma2.custom.view.category

import bz.grail.api.CategoryItem

interface CategoryCallback {

    fun onSuccess(categoryItem : List<CategoryItem>?)

    fun onFailure(errorMessage : String?)
}
