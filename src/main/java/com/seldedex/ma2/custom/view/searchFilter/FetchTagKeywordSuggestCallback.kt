package com.seldedex.ma2.custom.view.searchFilter

import bz.grail.logic.GrlSearchEngineLogic
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Response

/**
 * タグ検索キーワードサジェストコールバック.
 */
internal class FetchTagKeywordSuggestCallback(
    private val continuation: Continuation<List<String>>
) : GrlSearchEngineLogic.GetTagSuggestCallback {

    override fun onSuccess(response: Response<List<String>>) {
        // A null body resumes with no suggestions, so the caller never waits forever.
        continuation.resume(response.body().orEmpty())
    }

    override fun onFailure(errorMessage: String?) {
        // A null message still produces an Exception, whose message is then null.
        continuation.resumeWithException(Exception(errorMessage))
    }
}
