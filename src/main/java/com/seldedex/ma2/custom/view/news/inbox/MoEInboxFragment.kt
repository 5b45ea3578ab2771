/*
 * Shows inbox messages as a list tab and routes a tapped message to its destination. setInbox
 * turns each message into a row with a Japanese-formatted received time and an optional image
 * thumbnail, then installs a fresh vertical RecyclerView adapter. Lists arrive two ways: a
 * NewsActivity host can push them after onAttach registers the fragment, and onResume pulls the
 * current list from newsListener. A tap derives a navigation type and destination from payload
 * keys for an analytics event, reports the click to the inbox helper, then asks
 * getDefaultRedirectIntent for an Intent to start. That method returns null when it has already
 * handled the navigation itself.
 */
package com.seldedex.ma2.custom.view.news.inbox

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SplashActivity
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.eventBus.EventOpenDeepLink
import com.seldedex.ma2.custom.service.MoEngagePayloadAttribute
import com.seldedex.ma2.custom.view.news.NewsActivity
import com.seldedex.ma2.custom.view.news.tab.TabListAdapter
import com.seldedex.ma2.custom.view.news.tab.TabListData
import com.seldedex.ma2.custom.view.news.tab.TabListFragment
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.inbox.core.MoEInboxHelper
import com.moengage.inbox.core.model.InboxMessage
import com.moengage.inbox.core.model.enums.MediaType
import com.moengage.inbox.core.model.enums.NavigationType

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MoEInboxFragment : TabListFragment(), MoEInboxListener {

    companion object {
        @JvmStatic
        fun newInstance(): MoEInboxFragment = MoEInboxFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration happens only under a NewsActivity host; any other host never pushes lists
        // to this fragment through this path.
        if (activity is NewsActivity) {
            (activity as NewsActivity).setInboxListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // When newsListener or its inbox is null, the rows shown before are left untouched.
        this.newsListener?.getInbox()?.let { inboxMessageList ->
            setInbox(inboxMessageList)
        }
        // Stamped on every resume, even when no list was available to show.
        CustomUtility.setLastDateShowInbox(Date())
    }

    override fun getTabTitle(context: Context): String {
        return context.getString(R.string.fragment_news_tab_title_push_list2)
    }

    override fun setInbox(inboxMessageList: ArrayList<InboxMessage>) {
        // Each call rebuilds the rows from scratch, so earlier rows never linger.
        tabListDataList = ArrayList()
        inboxMessageList.forEach { inboxMessage ->
            val receivedTime = inboxMessage.receivedTime
            // The parser reads receivedTime as an ISO-style UTC timestamp with milliseconds and a
            // literal Z. The formatter has no zone set, so the shown time is in the device's
            // default zone.
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.JAPAN).apply { timeZone = TimeZone.getTimeZone("GMT") }
            val formatter = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN)

            val date = parser.parse(receivedTime)
            val result = formatter.format(date)
            // Only IMAGE media gives a thumbnail; any other media type leaves it null even when a
            // URL exists.
            val thumbnailUrl = if (MediaType.IMAGE == inboxMessage.mediaContent?.mediaType) inboxMessage.mediaContent?.url else null
            // The InboxMessage rides along as metaData so the click handler can cast it back.
            tabListDataList?.add(TabListData("INBOX", null, inboxMessage.textContent.title, result, thumbnailUrl, inboxMessage))
        }
        viewBinding?.let {
            tabListDataList?.also { tabListDataList ->

                if (tabListDataList.isEmpty()) {
                    it.tabListRecyclerView.visibility = View.GONE
                } else {
                    it.tabListRecyclerView.visibility = View.VISIBLE

                    val llm = LinearLayoutManager(activity)
                    llm.orientation = LinearLayoutManager.VERTICAL
                    it.tabListRecyclerView.layoutManager = llm
                    it.tabListRecyclerView.setHasFixedSize(true)

                    val newsListAdapter = TabListAdapter(tabListDataList)
                    newsListAdapter.setOnDataClickListener(object : TabListAdapter.OnDataClickListener {
                        override fun onCellClick(data: TabListData) {
                            // The cast holds because setInbox builds every row with an
                            // InboxMessage as metaData.
                            val inboxMessage = data.metaData as InboxMessage
                            // A missing moe_cid_attr, gcm_notificationType or gcm_activityName is
                            // read as an empty string.
                            val campaignAttributeJson = inboxMessage.payload.optString("moe_cid_attr")
                            val campaignAttribute: MoEngagePayloadAttribute? = Gson().fromJson<MoEngagePayloadAttribute>(campaignAttributeJson, MoEngagePayloadAttribute::class.java)
                            // With no parsable attribute, the analytics event gets empty id and
                            // name strings.
                            val campaignId = campaignAttribute?.campaignId ?: ""
                            val campaignName = campaignAttribute?.campaignName ?: ""
                            // The checks run in order, so a web notification type wins even when
                            // gcm_webUrl is present. For example, a different type plus a
                            // gcm_webUrl key gives RICH_LANDING, and neither gives SCREEN_NAME.
                            val navigationType: NavigationType = when {
                                "gcm_webNotification" == inboxMessage.payload.optString("gcm_notificationType") -> {
                                    NavigationType.DEEP_LINK
                                }
                                inboxMessage.payload.has("gcm_webUrl") -> {
                                    NavigationType.RICH_LANDING
                                }
                                else -> {
                                    NavigationType.SCREEN_NAME
                                }
                            }
                            val destination: String = when (navigationType) {
                                // moe_webUrl is preferred over gcm_webUrl, matching the choice
                                // getDefaultRedirectIntent makes for the same type.
                                NavigationType.DEEP_LINK -> {
                                    if (inboxMessage.payload.has("moe_webUrl")) {
                                        inboxMessage.payload.getString("moe_webUrl")
                                    } else {
                                        inboxMessage.payload.getString("gcm_webUrl")
                                    }
                                }
                                NavigationType.RICH_LANDING -> {
                                    // Presence of this key was already checked when RICH_LANDING
                                    // was chosen.
                                    inboxMessage.payload.getString("gcm_webUrl")
                                }
                                else -> {
                                    inboxMessage.payload.optString("gcm_activityName")
                                }
                            }
                            // The event is sent before tracking and navigation, so it is recorded
                            // even if those steps fail.
                            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapContentsRecommend(campaignId, campaignName, destination))

                            activity?.let {
                                // Any exception here, from tracking, a missing payload key read
                                // with getString, or starting the activity, is swallowed and the
                                // tap simply goes no further.
                                try {
                                    MoEInboxHelper.getInstance().trackMessageClicked(it, data.metaData as InboxMessage)
                                    // 画面遷移
                                    val intent = getDefaultRedirectIntent(it, (data.metaData as InboxMessage).payload, (data.metaData as InboxMessage).payload.getString("gcm_notificationType"))
                                    intent?.let { redirectIntent ->
                                        it.startActivity(redirectIntent)
                                    }
                                } catch (ignore: Exception) {

                                }

                            }
                        }

                        // Favorite taps are deliberately ignored for inbox rows.
                        override fun onFavoriteButtonClick(data: TabListData) {
                        }
                    })

                    // A new adapter replaces the old one on every non-empty call.
                    it.tabListRecyclerView.adapter = newsListAdapter
                }
            }
        }
    }

    // Returns null when the destination has already been opened here
    private fun getDefaultRedirectIntent(context: Context, payload: JSONObject, notificationType: String): Intent? {
        // Only the exact gcm_webNotification string selects the web branch; every other value goes
        // to the activity-name branch.
        val isWebUrlIntent = "gcm_webNotification" == notificationType
        if (isWebUrlIntent) {
            val webUrl = if (payload.has("moe_webUrl")) {
                payload.getString("moe_webUrl")
            } else {
                payload.getString("gcm_webUrl")
            }
            (activity as? NewsActivity)?.let {
                // If the host can show the URL natively, a sticky event is posted so a subscriber
                // registered later still receives it. MainActivity is then brought forward with
                // SINGLE_TOP and CLEAR_TOP, which drops any activities above it.
                if (it.canOpenNativeView(webUrl)) {
                    EventBus.getDefault().postSticky(EventOpenDeepLink(webUrl))
                    val mainIntent = Intent(activity, MainActivity::class.java)
                    mainIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP.or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(mainIntent)
                    return null
                }
            }

            // This is reached when the host is not a NewsActivity or cannot show the URL natively;
            // the URL is encoded before parsing.
            return Intent(
                Intent.ACTION_VIEW,
                Uri.parse(CoreUtils.getEncodedDeepLinkString(webUrl))
            )
        } else {
            val activityName = payload.getString("gcm_activityName")
            // Any activity name other than the exact MoEActivity string, including an empty one,
            // restarts at SplashActivity in a cleared task.
            if (activityName.isNullOrEmpty() || activityName != "com.moe.pushlibrary.activities.MoEActivity") {
                return Intent(activity, SplashActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                // For MoEActivity, gcm_webUrl is the target, and the same native-view check as the
                // web branch applies first.
                val gcmWebUrl = payload.getString("gcm_webUrl")
                (activity as? NewsActivity)?.let {
                    if (it.canOpenNativeView(gcmWebUrl)) {
                        EventBus.getDefault().postSticky(EventOpenDeepLink(gcmWebUrl))
                        val mainIntent = Intent(activity, MainActivity::class.java)
                        mainIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP.or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(mainIntent)
                        return null
                    }
                }
                // The URL is handed to CustomUtility.showChromeCustomTabs, and null is returned,
                // so the caller starts nothing.
                CustomUtility.showChromeCustomTabs(activity as Activity, gcmWebUrl)
                return null
            }
        }
    }
}
