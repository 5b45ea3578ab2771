/*
 * Hosts a news screen that loads notifications, inbox messages and content through three
 * view-model providers, then builds tab fragments only for the sources that returned data. Each
 * provider gets this activity as its listener and reports completion through a done callback that
 * counts down a shared three-count latch. A background coroutine waits on that latch and then
 * posts the tab setup to the main thread. Fragments read the loaded lists back through the
 * NewsListener methods, and register listeners here to hear about content refreshes and the final
 * tab list. It also decides whether a URL matches a set of site paths.
 */
package com.seldedex.ma2.custom.view.news

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.news.content.MAContentDoneListener
import com.seldedex.ma2.custom.view.news.content.MAContentFragment
import com.seldedex.ma2.custom.view.news.content.MAContentListener
import com.seldedex.ma2.custom.view.news.content.MAContentProvider
import com.seldedex.ma2.custom.view.news.inbox.MoEInboxDoneListener
import com.seldedex.ma2.custom.view.news.inbox.MoEInboxFragment
import com.seldedex.ma2.custom.view.news.inbox.MoEInboxListener
import com.seldedex.ma2.custom.view.news.inbox.MoEInboxProvider
import com.seldedex.ma2.custom.view.news.notification.MANotificationDoneListener
import com.seldedex.ma2.custom.view.news.notification.MANotificationFragment
import com.seldedex.ma2.custom.view.news.notification.MANotificationListener
import com.seldedex.ma2.custom.view.news.notification.MANotificationProvider
import com.seldedex.ma2.custom.view.news.tab.TabListFragment
import com.seldedex.ma2.custom.view.news.tab.TabListListener
import com.seldedex.ma2.databinding.ActivityNewsBinding
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.moengage.inbox.core.model.InboxMessage
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NewsActivity : AppCompatActivity(),
    MANotificationDoneListener,
    MoEInboxDoneListener,
    MAContentDoneListener,
    NewsListener {

    var viewBinding: ActivityNewsBinding? = null
    var navController: NavController? = null
    var navHostFragment: NavHostFragment? = null

    /**
     * Tabs to show, in the fixed order notification, inbox, content; rebuilt from empty on each
     * loadTabData and handed to tabListListener.
     */
    private var fragmentTabResource: ArrayList<TabListFragment>? = null
    /**
     * Counts the three provider completions; doneNotification, doneInbox and doneContent each take
     * one count, and loadTabData replaces it with a fresh latch before starting the providers.
     */
    private var latch: CountDownLatch = CountDownLatch(3)

    private var newsNotificationProvider: MANotificationProvider? = null
    private var notificationListener: MANotificationListener? = null
    private var newsInboxProvider: MoEInboxProvider? = null
    private var inboxListener: MoEInboxListener? = null
    private var newsContentProvider: MAContentProvider? = null
    private var contentListener: MAContentListener? = null
    /**
     * Receives the built tab list once all three loads finish; if none is registered by then, the
     * list is not passed anywhere.
     */
    private var tabListListener: TabListListener? = null

    companion object {
        /**
         * Builds an explicit intent for this activity with no extras attached.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, NewsActivity::class.java)
        }

        /**
         * Trailing separator stripped from the base URL and added back when canOpenNativeView
         * checks for the root page.
         */
        const val PATH = "/"

        /**
         * Path fragments matched with contains in canOpenNativeView, so a fragment matches
         * anywhere in the URL, e.g. TYPE_PRODUCT_DETAIL_V1 also matches any URL containing
         * itemlist.
         */
        const val TYPE_FAVORITE = "favorite/itemlist"
        const val TYPE_ITEM_LIST = "disp/itemlist"
        const val TYPE_TAG_ITEM_LIST = "disp/tagitemlist"
        const val TYPE_PRODUCT_DETAIL_V1 = "item"
        const val TYPE_PRODUCT_DETAIL_V2 = "disp/item"
        const val TYPE_CART = "cart"
        const val TYPE_FAVORITE_RESTOCK = "favorite/restock-itemlist"
        const val TYPE_FAVORITE_REDUCE = "favorite/dnprice-itemlist"
        const val TYPE_LOGIN = "login"
        const val TYPE_RANKING = "disp/ranking"
    }

    fun setContentListener(listener: MAContentListener) {
        this.contentListener = listener
    }

    fun setInboxListener(listener: MoEInboxListener) {
        this.inboxListener = listener
    }

    fun setNotificationListener(listener: MANotificationListener) {
        this.notificationListener = listener
    }

    fun setTabListListener(listener: TabListListener) {
        this.tabListListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both events are sent before the config check, so they go out even when the activity is
        // restarted below.
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ShowContentListAll())
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.NautilusShowContentListAll())

        // When config is not ready the application interface handles the restart, and inflation
        // and loading are skipped, leaving viewBinding null.
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        val binding = ActivityNewsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewBinding = binding

        // The spinner stays visible until the latch opens and the tab list is built.
        binding.progressLayout.visibility = View.VISIBLE
        loadTabData()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Copies the incoming configuration and pins fontScale to 1.0 so the system font size
        // setting does not scale this screen's text; the override is applied before the base
        // context is attached.
        val configuration = Configuration(newBase?.resources?.configuration)
        configuration.fontScale = 1.0f
        applyOverrideConfiguration(configuration)
        super.attachBaseContext(newBase)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Providers are released and dropped so the activity keeps no reference to them after
        // destruction.
        newsNotificationProvider?.release()
        newsInboxProvider?.release()
        newsContentProvider?.release()

        newsNotificationProvider = null
        newsInboxProvider = null
        newsContentProvider = null

        navController = null
        navHostFragment = null

        viewBinding = null
    }

    override fun onBackPressed() {
        // Finishes with no exit animation, since passing 0 and 0 disables the transition.
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Resets the tab list, arms a new three-count latch, starts a coroutine that waits on it, then
     * obtains each provider and starts its load. When viewBinding is null the tab setup is skipped
     * but the providers are still started.
     */
    private fun loadTabData() {
        viewBinding?.apply {
            // The reset is posted to the main thread ahead of the tab build, which is posted only
            // after the latch opens, so it always runs first.
            progressLayout.post {
                progressLayout.visibility = View.VISIBLE
                fragmentTabResource?.clear()
                fragmentTabResource = null
                fragmentTabResource = arrayListOf()
            }

            // A new latch per load, so each run waits for three fresh done callbacks.
            latch = CountDownLatch(3)

            // Runs off the main thread because await blocks until all three done callbacks have
            // arrived.
            GlobalScope.launch {
                // Wait until the notification, inbox and content providers have all finished loading
                latch.await()

                // Back on the main thread, a tab is added only for a source with at least one
                // item, e.g. if only inbox and content have data the list holds two fragments,
                // inbox then content.
                progressLayout.post {
                    if (getNotification().size > 0) {
                        fragmentTabResource?.add(MANotificationFragment.newInstance())
                    }

                    if (getInbox().size > 0) {
                        fragmentTabResource?.add(MoEInboxFragment.newInstance())
                    }

                    if (getContent().size > 0) {
                        fragmentTabResource?.add(MAContentFragment.newInstance())
                    }

                    progressLayout.visibility = View.GONE

                    // With no data from any source the listener receives an empty list.
                    tabListListener?.adjust(fragmentTabResource)
                }
            }
        }

        // Scoped to this activity, so the same provider instance is returned across configuration
        // changes; the listener is set before loadData so the done callback reaches this activity.
        newsNotificationProvider = ViewModelProvider(this)[MANotificationProvider::class.java]
        newsNotificationProvider?.apply {
            setListener(this@NewsActivity)
            loadData()
        }

        newsInboxProvider = ViewModelProvider(this)[MoEInboxProvider::class.java]
        newsInboxProvider?.apply {
            setListener(this@NewsActivity)
            loadData()
        }

        newsContentProvider = ViewModelProvider(this)[MAContentProvider::class.java]
        newsContentProvider?.apply {
            setListener(this@NewsActivity)
            loadData()
        }
    }

    /**
     * Each done callback counts down the current latch once; calls after it reaches zero have no
     * effect.
     */
    override fun doneNotification() {
        latch.countDown()
    }

    override fun doneInbox() {
        latch.countDown()
    }

    override fun doneContent() {
        latch.countDown()
    }

    /**
     * Hides the spinner and tells the registered content listener, both on the main thread; this
     * path does not touch the latch.
     */
    override fun doneRefreshContent() {
        viewBinding?.apply {
            progressLayout.post {
                progressLayout.visibility = View.GONE
                contentListener?.refreshContent()
            }
        }
    }

    /**
     * Each getter returns the provider's current data, or a new empty list when the provider is
     * null, as after onDestroy.
     */
    override fun getNotification(): ArrayList<NautilusRemoteMessage> {
        return newsNotificationProvider?.getData() ?: arrayListOf()
    }

    override fun getInbox(): ArrayList<InboxMessage> {
        return newsInboxProvider?.getData() ?: arrayListOf()
    }

    override fun getContent(): ArrayList<Content> {
        return newsContentProvider?.getData() ?: arrayListOf()
    }

    /**
     * Shows the spinner and reloads content with true passed to loadData; nothing here hides the
     * spinner again, doneRefreshContent does.
     */
    override fun refreshContent() {
        viewBinding?.apply {
            progressLayout.post {
                newsContentProvider?.apply {
                    progressLayout.visibility = View.VISIBLE
                    loadData(true)
                }
            }
        }
    }

    /**
     * Returns true when the URL contains the base URL and either equals the root, with or without
     * the trailing separator, or contains one of the listed path fragments. Example: a base string
     * ending in a separator has it removed, so both the base alone and the base plus separator
     * pass the root check, and the base plus cart passes through TYPE_CART.
     */
    fun canOpenNativeView(url: String): Boolean {
        val baseUrl = getString(R.string.grl_base_url).removeSuffix(PATH)
        // Substring check, so the base may appear anywhere in the URL, not only at its start.
        if (!url.contains(baseUrl)) return false

        if (url == baseUrl || url == "$baseUrl$PATH") {
            return true
        }

        return url.contains(TYPE_ITEM_LIST)
                || url.contains(TYPE_TAG_ITEM_LIST)
                || url.contains(TYPE_FAVORITE)
                || url.contains(TYPE_PRODUCT_DETAIL_V1)
                || url.contains(TYPE_PRODUCT_DETAIL_V2)
                || url.contains(TYPE_CART)
                || url.contains(TYPE_FAVORITE_RESTOCK)
                || url.contains(TYPE_FAVORITE_REDUCE)
                || url.contains(TYPE_LOGIN)
                || url.contains(TYPE_RANKING)
                || url.contains("/order-history")
                || url.contains("member-service/mypage")
                || url.contains("member-service/update")
                || url.contains("member-service/update-email")
                || url.contains("member-address/list")
                || url.contains("favorite/itemlist")
                || url.contains("favorite/restock-itemlist")
                || url.contains("favorite/dnprice-itemlist")
                || url.contains("member-service/order-history")
                || url.contains("member-service/point")
                || url.contains("member-service/friend")
    }

}
