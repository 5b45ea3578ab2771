/*
 * Checks notifications, the inbox and content for new items, records a flag for each through
 * CustomUtility, then asks a HomeListener to update its badge. bindProviders stores the listener
 * and calls checkNewItem, which resets a shared latch of three and starts the three checks. Each
 * check counts that latch down exactly once, whether it succeeds or fails, and a
 * Default-dispatcher coroutine waits on the latch before calling setBadge. The content check uses
 * its own local latch over three count requests. init and loadData do nothing, and release only
 * drops the stored listener.
 */
package com.seldedex.ma2.custom.view.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.notification.NotificationApiError
import com.moengage.inbox.core.MoEInboxHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import java.util.concurrent.CountDownLatch

class HomeProvider(app: Application) : AndroidViewModel(app) {

    /**
     * Set by bindProviders and cleared by release, but the checks use the listener passed to them,
     * so clearing this field does not cancel a pending setBadge.
     */
    private var homeListener: HomeListener? = null

    fun init(owner: ViewModelStoreOwner) {
    }

    fun loadData() {
    }

    fun release() {
        homeListener = null
    }

    private fun setListener(listener: HomeListener) {
        homeListener = listener
    }

    fun bindProviders(listener: HomeListener) {
        setListener(listener)
        checkNewItem(listener)
    }

    // Counted down once each by the notification, inbox and content checks
    var latchCheckNewItem =  CountDownLatch(3)
    fun checkNewItem(listener: HomeListener) {
        // A fresh latch starts each round at three, and the checks read this field, so this
        // assignment must come before they are started.
        latchCheckNewItem =  CountDownLatch(3)
        // A local copy keeps the waiting coroutine on this round's latch even if a later call
        // replaces the field.
        val latchCheckNewItem = this.latchCheckNewItem
        checkNewNotification(listener)
        checkNewInbox(listener)
        checkNewContent(listener)

        val job = Job()
        val scope = CoroutineScope(Dispatchers.Default + job)
        // setBadge runs on a Default-dispatcher thread, not the main thread, and only after all
        // three countdowns.
        scope.launch {
            latchCheckNewItem.await()
            listener.setBadge()
        }
    }

    private fun checkNewNotification(listener: HomeListener) {
        // Captured before the request so the callback counts down the latch of the round that
        // started it.
        val latchCheckNewItem = this.latchCheckNewItem
        NautilusNotification.getRemoteNotifications(
                0,
                1,
                CustomUtility.getLastDateShowNotification(),
                listener = object : NautilusNotification.RemoteMessageListListener {
                    override fun onSuccess(result: List<NautilusRemoteMessage>) {
                        // Any returned message sets the notification flag, and an empty list
                        // clears it.
                        if (result.isNotEmpty()){
                            CustomUtility.setHasNewNotification(true)
                        } else {
                            CustomUtility.setHasNewNotification(false)
                        }
                        latchCheckNewItem.countDown()

                    }

                    // Failures leave the stored flag unchanged but still count down, so the badge
                    // update is not held back.
                    override fun onApiProcessFailure(error: NotificationApiError) {
                        latchCheckNewItem.countDown()
                    }

                    override fun onFailure(exception: Exception) {
                        latchCheckNewItem.countDown()
                    }
                }
        )
    }

    private fun checkNewInbox(listener: HomeListener) {
        val latchCheckNewItem = this.latchCheckNewItem
        MoEInboxHelper.getInstance().fetchAllMessagesAsync(getApplication()) { data ->
            data?.also {
                if (it.inboxMessages.isNotEmpty()) {
                    var hasNewInbox = false
                    val lastDateShowInbox: DateTime? = CustomUtility.getLastDateShowInbox()
                    it.inboxMessages.forEach { item ->

                        val pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                        val dtf =
                            DateTimeFormat.forPattern(pattern).withZone(DateTimeZone.UTC)
                        val receivedTime = DateTime.parse(item.receivedTime, dtf)

                        // With no stored last-shown date, every message counts as new; otherwise a
                        // single message received strictly after that date is enough. For example,
                        // last shown at 10:00 with messages at 09:00 and 10:30 gives true.
                        if (lastDateShowInbox == null || receivedTime.isAfter(lastDateShowInbox)) {
                            hasNewInbox = true
                        }
                    }

                    if (hasNewInbox) {
                        CustomUtility.setHasNewInbox(true)
                    } else {
                        CustomUtility.setHasNewInbox(false)
                    }
                }
            }

            latchCheckNewItem.countDown()
        }
    }

    private fun checkNewContent(listener: HomeListener) {
        val latchCheckNewItem = this.latchCheckNewItem
        // A local latch for the three count requests, so the shared latch is counted down only
        // once for content.
        val latch = CountDownLatch(3)
        // Only successful responses add to this total, and failed requests contribute nothing.
        var totalCount = 0
        NautilusContent.getCommonContentCount(CustomUtility.getLastDateShowContent(), object : NautilusContent.ContentCountResponseListener<Int> {
            override fun onSuccess(result: Int) {
                totalCount += result
                latch.countDown()
            }

            override fun onApiProcessFailure(error: ContentApiError) {
                latch.countDown()
            }

            override fun onFailure(exception: Exception) {
                latch.countDown()
            }
        })

        NautilusContent.getPrivateContentCount(CustomUtility.getLastDateShowContent(), object : NautilusContent.ContentCountResponseListener<Int> {
            override fun onSuccess(result: Int) {
                totalCount += result
                latch.countDown()
            }

            override fun onApiProcessFailure(error: ContentApiError) {
                latch.countDown()
            }

            override fun onFailure(exception: Exception) {
                latch.countDown()
            }
        })

        NautilusContent.getFavoriteShopContentCount(CustomUtility.getLastDateShowContent(), object : NautilusContent.ContentCountResponseListener<Int> {
            override fun onSuccess(result: Int) {
                totalCount += result
                latch.countDown()
            }

            override fun onApiProcessFailure(error: ContentApiError) {
                latch.countDown()
            }

            override fun onFailure(exception: Exception) {
                latch.countDown()
            }
        })

        val job = Job()
        val scope = CoroutineScope(Dispatchers.Default + job)
        // Waits off the caller's thread for all three count requests, then sets the content flag
        // and releases one count of the shared latch.
        scope.launch {
            latch.await()
            // For example, counts of 2, a failure and 0 give a total of 2 and set the flag, while
            // 0, 0 and 0 clear it.
            if (totalCount > 0) {
                CustomUtility.setHasNewContent(true)
            } else {
                CustomUtility.setHasNewContent(false)
            }

            latchCheckNewItem.countDown()
        }
    }
}
