/*
 * Shows a list of content items as a tab and handles taps on its rows. On attach it registers
 * itself with a hosting NewsActivity, which can then push lists through setContent or ask for a
 * redraw through refreshContent. On each resume it asks newsListener to refresh. setContent turns
 * every Content into a TabListData row and installs a fresh adapter. The adapter's callbacks
 * either open the detail screen and send an analytics event, or toggle the favorite state and then
 * trigger another refresh through newsListener, so the list is redrawn from the new data.
 */
package com.seldedex.ma2.custom.view.news.content

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.news.NewsActivity
import com.seldedex.ma2.custom.view.news.tab.TabListAdapter
import com.seldedex.ma2.custom.view.news.tab.TabListData
import com.seldedex.ma2.custom.view.news.tab.TabListFragment
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class MAContentFragment : TabListFragment(), MAContentListener {

    companion object {
        @JvmStatic
        fun newInstance() = MAContentFragment()
    }

    /**
     * Registration only happens when the host is a NewsActivity; under any other host nothing will
     * call setContent or refreshContent on this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is NewsActivity) {
            (activity as NewsActivity).setContentListener(this)
        }
    }

    /**
     * Runs each time the tab becomes visible. It requests a refresh and stores the current time as
     * the moment content was last shown.
     */
    override fun onResume() {
        super.onResume()
        newsListener?.refreshContent()
        CustomUtility.setLastDateShowContent(Date())
    }

    override fun getTabTitle(context: Context): String {
        return context.getString(R.string.fragment_news_tab_title_news_list)
    }

    /**
     * Replaces tabListDataList on every call, so repeated calls rebuild the rows instead of
     * appending to them. The first image URL is used only when the image list is non-null and
     * non-empty; otherwise the row gets null. The date parse accepts an offset such as +09:00, and
     * the output is formatted in the formatter's default time zone. The Content itself is kept as
     * row metadata so that the click handlers can cast it back.
     */
    override fun setContent(contentList: ArrayList<Content>) {
        tabListDataList = arrayListOf()
        // The result of map is not used; each row is added to tabListDataList as a side effect.
        contentList.map {
            tabListDataList?.add(
                TabListData(
                    "CONTENT",
                    it.isFavorited,
                    it.contentTitle,
                    // Converts the ISO-8601 event start into the display format
                    it.eventStartDateTime?.dateTimeString?.let { dateTimeString ->
                        SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN).format(
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.JAPAN)
                                .parse(dateTimeString)
                        )
                    },
                    it.contentImages?.takeIf { images -> images.isNotEmpty() }
                        ?.let { images -> images[0].imageUrl.toString() },
                    it
                )
            )
        }

        // Without a view binding, the rows are stored but nothing is drawn until a later call. An
        // empty list hides the RecyclerView instead of showing an empty adapter.
        viewBinding?.let {
            tabListDataList?.let { _ ->
                if (tabListDataList?.isEmpty() == true) {
                    it.tabListRecyclerView.visibility = View.GONE
                } else {
                    it.tabListRecyclerView.visibility = View.VISIBLE
                    // Every non-empty update installs a new vertical layout manager and a new
                    // adapter.
                    val layoutManager = LinearLayoutManager(activity)
                    layoutManager.orientation = RecyclerView.VERTICAL
                    it.tabListRecyclerView.layoutManager = layoutManager
                    it.tabListRecyclerView.setHasFixedSize(true)
                    tabListDataList?.let { data ->
                        val adapter = TabListAdapter(data)
                        // Kept so the anonymous listeners below can reach the fragment, because
                        // `this` inside them refers to the listener object.
                        val fragment = this
                        adapter.setOnDataClickListener(object : TabListAdapter.OnDataClickListener {
                            // The detail screen opens only when contentType is non-null. The
                            // analytics event is still sent whenever an activity exists, and a
                            // null title is sent as an empty string.
                            override fun onCellClick(data: TabListData) {
                                activity?.let { activity ->
                                    val id = (data.metaData as Content).contentId
                                    (data.metaData as Content).contentType?.let { contentType ->
                                        activity.startActivity(
                                            ContentDetailActivity.createIntent(
                                                activity,
                                                id,
                                                contentType
                                            )
                                        )
                                    }
                                    NautilusAnalytics.sendEvent(
                                        CustomAnalyticsEvent.ShowContentDetail(
                                            (data.metaData as Content).contentTitle ?: "",
                                            "content",
                                            (data.metaData as Content).contentId
                                        )
                                    )
                                }
                            }

                            // The single content id is passed as the second argument when the row
                            // is favorited. When isFavorite is false or null, it is passed as the
                            // first argument.
                            override fun onFavoriteButtonClick(data: TabListData) {
                                val ids = mutableListOf<Int>()
                                ids.add((data.metaData as Content).contentId)
                                if (data.isFavorite == true) {
                                    NautilusContent.updateFavorite(null, ids, object :
                                        NautilusContent.UpdateFavoriteResponseListener {
                                        override fun onSuccess(result: Unit) {
                                            // After a successful update, the refresh redraws the
                                            // rows through refreshContent and setContent. On
                                            // failure the displayed state stays as it was.
                                            fragment.newsListener?.refreshContent()
                                        }

                                        override fun onFailure(exception: Exception) {
                                        }

                                        override fun onApiProcessFailure(error: ContentApiError) {
                                        }
                                    })
                                } else {
                                    NautilusContent.updateFavorite(ids, null, object :
                                        NautilusContent.UpdateFavoriteResponseListener {
                                        override fun onSuccess(result: Unit) {
                                            fragment.newsListener?.refreshContent()
                                        }

                                        override fun onFailure(exception: Exception) {
                                        }

                                        override fun onApiProcessFailure(error: ContentApiError) {
                                        }
                                    })
                                }
                            }
                        })
                        it.tabListRecyclerView.adapter = adapter
                    }
                }
            }
        }

    }

    /**
     * Pulls the current list from newsListener. If that returns null, the rows already shown are
     * left unchanged.
     */
    override fun refreshContent() {
        newsListener?.getContent()?.let {
            setContent(it)
        }
    }

}
