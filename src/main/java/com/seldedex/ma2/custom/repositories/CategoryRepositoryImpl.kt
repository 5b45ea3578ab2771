/*
 * Wraps the callback-based category calls of GrlItemsCategoryLogic as suspend functions run on
 * Dispatchers.IO, each returning a category list or throwing on failure. A companion-level list
 * serves as a cache that every instance reads and writes through getDataCategory and
 * setDataCategory. getInstance hands out one lazily built shared repository.
 */
package com.seldedex.ma2.custom.repositories

import bz.grail.api.searchGoods.Category1
import bz.grail.api.searchGoods.CategoryList
import bz.grail.api.searchGoods.SearchGoodsResponse
import bz.grail.logic.GrlItemsCategoryLogic
import com.seldedex.ma2.app.MAApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class CategoryRepositoryImpl(
    private val itemsCategory: GrlItemsCategoryLogic = GrlItemsCategoryLogic(MAApplication.self().applicationContext),
) : CategoryRepository {
    /**
     * Reads the companion field, so every instance sees the same list.
     */
    override fun getDataCategory(): List<CategoryList> = Companion.dataCategory
    override fun setDataCategory(data: List<CategoryList>) { Companion.dataCategory = data }

    override suspend fun fetchItemCategory(): List<CategoryList> = withContext(Dispatchers.IO) {
        // The coroutine stays suspended until one of the two callbacks below resumes it.
        suspendCoroutine { dispatcher ->
            itemsCategory.executeGettingItemsCategory(object : GrlItemsCategoryLogic.GetCategoryCallback {
                override fun onSuccess(response: Response<SearchGoodsResponse>) {
                    // A null body or a missing result or categoryList gives an empty list instead
                    // of an error.
                    dispatcher.resume(response.body()?.result?.categoryList ?: emptyList())
                }

                override fun onFailure(errorMessage: String) {
                    // The callback's message is rethrown from fetchItemCategory as a plain
                    // Exception.
                    dispatcher.resumeWithException(Exception(errorMessage))
                }
            })
        }
    }

    override suspend fun fetchAllCategory(): List<Category1> = withContext(Dispatchers.IO) {
        suspendCoroutine { dispatcher ->
            itemsCategory.executeGettingAllCategory(object : GrlItemsCategoryLogic.GetCategoryCallback {
                override fun onSuccess(response: Response<SearchGoodsResponse>) {
                    // Reads the list from searchData, unlike fetchItemCategory, and falls back to
                    // an empty list the same way.
                    dispatcher.resume(response.body()?.result?.searchData?.categoryList ?: emptyList())
                }

                override fun onFailure(errorMessage: String) {
                    dispatcher.resumeWithException(Exception(errorMessage))
                }
            })
        }
    }

    companion object {
        private var instance: CategoryRepositoryImpl? = null
        var dataCategory: List<CategoryList> = listOf()

        fun getInstance(): CategoryRepositoryImpl {
            // Builds the repository with its default GrlItemsCategoryLogic on the first call;
            // later calls return that same object.
            if (instance == null) instance = CategoryRepositoryImpl()
            return instance!!
        }
    }
}
