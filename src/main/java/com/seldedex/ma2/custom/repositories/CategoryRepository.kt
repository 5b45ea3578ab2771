/*
 * Declares suspend fetches for the full category tree and for category items, plus a setter and a
 * nullable getter for held category data.
 */
package com.seldedex.ma2.custom.repositories

import bz.grail.api.searchGoods.Category1
import bz.grail.api.searchGoods.CategoryList

interface CategoryRepository {
    suspend fun fetchAllCategory(): List<Category1>
    suspend fun fetchItemCategory(): List<CategoryList>

    fun setDataCategory(data: List<CategoryList>)
    fun getDataCategory(): List<CategoryList>?
}
