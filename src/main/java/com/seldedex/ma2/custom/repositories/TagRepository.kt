/*
 * Declares a suspending lookup of popular tag candidates, returned wrapped in APIResult.
 */
package com.seldedex.ma2.custom.repositories

import bz.grail.api.searchGoods.TagCandidate

interface TagRepository {
    suspend fun fetchPopularTags(
        displayNo: String,
        tagName: String
    ): APIResult<List<TagCandidate>>
}
