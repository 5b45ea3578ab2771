/*
 * Declares a suspend fetch of pick-up news by sort number and an optional limit.
 */
package com.seldedex.ma2.custom.repositories

import com.seldedex.ma2.api.model.pickUp.PickUpResponse

interface NewsRepository {
    suspend fun fetchApiGetNews(sortNo: Int, limit: Int? = null): PickUpResponse
}
