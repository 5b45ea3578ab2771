/*
 * Collects content from three NautilusContent list requests (common, private and favorite-shop)
 * that share the same sort keys. A coroutine waits on a CountDownLatch until all three have
 * reported, then publishes the merged list and notifies the listener. contentList doubles as a
 * fetch token. Each fetch installs its own empty placeholder, and only the fetch whose placeholder
 * is still current may publish. getData therefore returns null before loading or after release, an
 * empty list while a fetch is running, and the merged list once it has finished.
 */
package com.seldedex.ma2.custom.view.news.content

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.ContentSortKey
import com.seldedex.ma2.content.NautilusContent
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MAContentProvider(app: Application) : AndroidViewModel(app) {

    /**
     * Called from the coroutine on a background dispatcher, not on the main thread.
     */
    private var contentListener: MAContentDoneListener? = null
    /**
     * Volatile so that the coroutine's identity check and its write are seen by callers of getData
     * on other threads.
     */
    @Volatile
    private var contentList: ArrayList<Content>? = null

    fun getData(): ArrayList<Content>? {
        return contentList
    }

    fun loadData(refresh: Boolean = false) {
        fetchContent(refresh)
    }

    private fun fetchContent(refresh: Boolean) {
        // This list is compared by identity later, so every fetch gets a distinct instance.
        val pendingList = arrayListOf<Content>()
        contentList = pendingList
        // The count of 3 matches the three requests. Each callback counts down exactly once on
        // success, failure or API error, so await returns only after every request has answered.
        val countDownLatch = CountDownLatch(3)

        val sortKeys = listOf(
            ContentSortKey(ContentSortKey.KeyName.SORT_NUMBER, ContentSortKey.Order.ASCENDING),
            ContentSortKey(
                ContentSortKey.KeyName.PUBLISH_START_DATE_TIME,
                ContentSortKey.Order.DESCENDING
            )
        )

        val commonContentList = mutableListOf<Content>()
        NautilusContent.getCommonContentList(
            null,
            null,
            null,
            null,
            null,
            null,
            sortKeys,
            null,
            object : NautilusContent.ContentListResponseListener {
                override fun onSuccess(result: List<Content>) {
                    commonContentList.addAll(result)
                    countDownLatch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    countDownLatch.countDown()
                }

                override fun onApiProcessFailure(error: ContentApiError) {
                    countDownLatch.countDown()
                }
            })

        val privateContentList = mutableListOf<Content>()
        NautilusContent.getPrivateContentList(
            null,
            null,
            null,
            null,
            null,
            null,
            sortKeys,
            null,
            object : NautilusContent.ContentListResponseListener {
                override fun onSuccess(result: List<Content>) {
                    privateContentList.addAll(result)
                    countDownLatch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    countDownLatch.countDown()
                }

                override fun onApiProcessFailure(error: ContentApiError) {
                    countDownLatch.countDown()
                }
            })

        val favoriteShopList = mutableListOf<Content>()
        NautilusContent.getFavoriteShopContentList(
            null,
            null,
            null,
            null,
            null,
            null,
            sortKeys,
            null,
            object : NautilusContent.ContentListResponseListener {
                override fun onSuccess(result: List<Content>) {
                    favoriteShopList.addAll(result)
                    countDownLatch.countDown()
                }

                override fun onFailure(exception: Exception) {
                    countDownLatch.countDown()
                }

                override fun onApiProcessFailure(error: ContentApiError) {
                    countDownLatch.countDown()
                }
            })

        GlobalScope.launch {
            // Wait until all three content requests have finished
            countDownLatch.await()

            // A fetch that release() or a newer fetch replaced neither publishes nor reports; the
            // newer fetch reports for itself. A failed request contributes an empty list.
            if (contentList !== pendingList) return@launch
            // Merge order is common, then private, then favorite-shop, with no duplicate removal.
            // For example, results of 2, 0 and 3 items give 5 items in that order.
            val list = ArrayList<Content>()
            list.addAll(commonContentList)
            list.addAll(privateContentList)
            list.addAll(favoriteShopList)
            contentList = list

            // The refresh flag changes nothing in the fetch itself; it only selects which callback
            // fires.
            if (refresh) {
                contentListener?.doneRefreshContent()
            } else {
                contentListener?.doneContent()
            }
        }
    }

    fun setListener(listener: MAContentDoneListener) {
        this.contentListener = listener
    }

    /**
     * Clearing contentList also makes any fetch still running drop its result, because its
     * placeholder no longer matches.
     */
    fun release() {
        contentListener = null
        contentList = null
    }

}
