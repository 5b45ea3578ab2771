/*
 * Shows received push notifications as a tab of the news screen, with one row per message showing
 * its title, send time and image. On attach it passes itself to NewsActivity as the notification
 * listener. On every resume it pulls the current list from newsListener, rebuilds the rows and
 * stamps the current date as the last time notifications were shown. setNotification turns each
 * NautilusRemoteMessage into TabListData and fills the RecyclerView. It also wires row taps to
 * analytics and then routing: web links open natively through MainActivity or in a Chrome Custom
 * Tab, and other targets go to in-app navigation.
 */
package com.seldedex.ma2.custom.view.news.notification

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.eventBus.EventOpenDeepLink
import com.seldedex.ma2.custom.view.news.NewsActivity
import com.seldedex.ma2.custom.view.news.tab.TabListAdapter
import com.seldedex.ma2.custom.view.news.tab.TabListData
import com.seldedex.ma2.custom.view.news.tab.TabListFragment
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.notification.NautilusRemoteMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

class MANotificationFragment : TabListFragment(), MANotificationListener {

    companion object {

        @JvmStatic
        fun newInstance(): MANotificationFragment {
            return MANotificationFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? NewsActivity)?.setNotificationListener(this)
    }

    override fun onResume() {
        super.onResume()
        // A null from getNotification leaves the previous rows as they are, but the date below is
        // still stamped.
        newsListener?.getNotification()?.let {
            setNotification(it)
        }
        CustomUtility.setLastDateShowNotification(Date())
    }

    override fun getTabTitle(context: Context): String {
        return context.getString(R.string.fragment_news_tab_title_push_list1)
    }

    override fun setNotification(notificationList: ArrayList<NautilusRemoteMessage>) {
        // Each call replaces the old list with a new one, so repeated calls never stack duplicate
        // rows.
        tabListDataList = ArrayList()
        for (notification in notificationList) {
            // Convert the ISO-8601 send date into the Japanese display format
            val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.JAPAN).parse(notification.sendDate)
            // Only the locale is set, so the time is rendered in the device's default time zone.
            // The XXX in the parse pattern accepts offsets such as +09:00 or Z, and a sendDate
            // that doesn't match the pattern makes parse throw ParseException.
            val dateJapanese = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.JAPAN).format(date)
            tabListDataList?.add(
                element = TabListData(
                    kind = "NOTIFICATION",
                    isFavorite = null,
                    title = notification.title,
                    description = dateJapanese,
                    imagePath = notification.imageUrl?.toString(),
                    metaData = notification
                )
            )
        }
        // Rows are bound only when the view exists; without a binding the new list is still kept
        // in tabListDataList.
        viewBinding?.let { binding ->
            tabListDataList?.let { list ->
                if (list.isEmpty()) {
                    // An empty list hides the RecyclerView entirely instead of showing an empty
                    // adapter.
                    binding.tabListRecyclerView.visibility = View.GONE
                } else {
                    binding.tabListRecyclerView.visibility = View.VISIBLE
                    val layoutManager = LinearLayoutManager(activity)
                    layoutManager.orientation = RecyclerView.VERTICAL
                    binding.tabListRecyclerView.layoutManager = layoutManager
                    binding.tabListRecyclerView.setHasFixedSize(true)
                    val adapter = TabListAdapter(list)
                    adapter.setOnDataClickListener(object :
                        TabListAdapter.OnDataClickListener {
                        override fun onCellClick(data: TabListData) {
                            // metaData holds the source message set above, so these casts recover
                            // it. pushId goes out as text to the tap event and as an Int to the
                            // detail event.
                            val pushId = (data.metaData as NautilusRemoteMessage).pushId.toString()
                            val pushTitle = (data.metaData as NautilusRemoteMessage).title.orEmpty()
                            val pushTransitionParams = (data.metaData as NautilusRemoteMessage).transitionParameter.orEmpty()
                            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapContentsNotification(pushId, pushTitle, pushTransitionParams))
                            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ShowContentDetail(pushTitle, "notification", pushId.toInt()))
                            val route = (data.metaData as NautilusRemoteMessage).transitionParameter
                            // With a null transitionParameter the tap only records the two
                            // analytics events and goes nowhere.
                            route?.let { target ->
                                if (URLUtil.isHttpUrl(target) || URLUtil.isHttpsUrl(target)) {
                                    val uri = Uri.parse(target)
                                    uri?.let { uri ->
                                        (activity as? NewsActivity)?.let { activity ->
                                            if (activity.canOpenNativeView(uri.toString())) {
                                                EventBus.getDefault().postSticky(EventOpenDeepLink(uri.toString()))
                                                val intent = Intent(activity, MainActivity::class.java).apply {
                                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                                }
                                                startActivity(intent)
                                                // Returns from onCellClick, so the Custom Tab
                                                // fallback below is skipped.
                                                return
                                            }
                                        }
                                        // Reached when the host isn't a NewsActivity or cannot
                                        // open the link natively.
                                        CustomUtility.showChromeCustomTabs(activity, uri.toString())
                                    }
                                } else {
                                    // A target equal to the notification list path is ignored,
                                    // since that is the screen already being shown.
                                    if (CoreAppNavigation.NOTIFICATION_LIST.path != route) {
                                        NautilusNavigation.navigate(target)
                                    }
                                }
                            }
                        }

                        // Notification rows carry no favourite state (isFavorite is null), so this
                        // click does nothing.
                        override fun onFavoriteButtonClick(data: TabListData) {
                        }
                    })
                    binding.tabListRecyclerView.adapter = adapter
                }
            }
        }
    }
}
