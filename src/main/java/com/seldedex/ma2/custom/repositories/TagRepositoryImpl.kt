/*
 * Fetches popular tag candidates for a display number and tag name by turning a callback-based
 * logic call into a suspend call on the IO dispatcher. A success callback yields the candidate
 * list, or an empty list when any level of the response is null. A failure callback or any thrown
 * exception is logged and returned as an error result.
 */
package com.seldedex.ma2.custom.repositories

import bz.grail.api.searchGoods.SearchGoodsResponse
import bz.grail.api.searchGoods.TagCandidate
import bz.grail.logic.GrlAwoTagGetLogic

import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.utils.LogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class TagRepositoryImpl(
    private val apiAwoTagService: GrlAwoTagGetLogic = GrlAwoTagGetLogic(MAApplication.self().applicationContext)
) : TagRepository {
    override suspend fun fetchPopularTags(displayNo: String, tagName: String): APIResult<List<TagCandidate>> = withContext(Dispatchers.IO + Job()) {
        try {
            // Convert callback-based API to a suspend function
            val response = suspendCoroutine<SearchGoodsResponse?> { continuation ->
                apiAwoTagService.execute(displayNo, tagName, object : GrlAwoTagGetLogic.GetPopularTagsCallback {
                    override fun onSuccess(response: SearchGoodsResponse?) {
                        continuation.resume(response)
                    }

                    override fun onFailure(errorMessage: String?) {
                        // A null errorMessage still creates an Exception, but its message is null,
                        // so nothing is logged for it below.
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
            }

            // For example, a response whose result or tag is null gives Success(emptyList()), not
            // an error.
            val popularTags = response?.result?.tag?.tagCand ?: emptyList()
            APIResult.Success(popularTags)
        } catch (e: Exception) {
            e.message?.let { LogUtils.e(it) }
            APIResult.Error(e)
        }
    }
}
