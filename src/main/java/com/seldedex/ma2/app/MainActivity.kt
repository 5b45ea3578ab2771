/*
 * Hosts the app's main tabbed screen. A bottom navigation bar built from remote config keys drives
 * a pager that cannot be swiped, and its page index is the menu item id minus 2. Links from push
 * messages, MoEngage, universal links and OneLink become URL strings, which handleUrlNavigation
 * matches by substring to pick a tab, post a sticky EventBus event or start another activity. The
 * routing state isShowDialogMiniCart, typeShoppingCart and deeplinkShoppingCartURL must be set
 * before chooseTabBottomNavigation, because the item-selected listener reads it. onCreate builds
 * the views and parses the launch extras, onStart registers for EventBus, and onResume acts on the
 * launch data once and then drops it. The activity also runs the coarse location permission flow
 * for NautilusLocationProvider callers and hands file-chooser results to a WebView callback.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import bz.grail.api.AuthTokenResult
import bz.grail.api.ConfigItem
import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlConfirmTokenLogic
import bz.grail.logic.GrlLogoutLogic
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.model.RequestListItemParams
import com.seldedex.ma2.api.task.GetCookiesTask
import com.seldedex.ma2.appnavigation.NautilusBottomNavigationViewHost
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.apputil.PermitNotificationRequest
import com.seldedex.ma2.broadcast.MaintainBroadcastReceiver
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.view.ContentDetailActivityIntentCreator
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.base.BaseWebViewFragment
import com.seldedex.ma2.custom.eventBus.AddCartEvent
import com.seldedex.ma2.custom.eventBus.BaseEvent
import com.seldedex.ma2.custom.eventBus.EventBackHome
import com.seldedex.ma2.custom.eventBus.EventOpenDeepLink
import com.seldedex.ma2.custom.eventBus.EventOpenFavorite
import com.seldedex.ma2.custom.eventBus.EventOpenMyPage
import com.seldedex.ma2.custom.eventBus.EventOpenRestockReduce
import com.seldedex.ma2.custom.eventBus.EventResetCart
import com.seldedex.ma2.custom.eventBus.NununiTagClickEvent
import com.seldedex.ma2.custom.eventBus.OpenShoppingCartEvent
import com.seldedex.ma2.custom.service.MoEngageAppSettings
import com.seldedex.ma2.custom.view.appBarCommon.EventKeywordPopular
import com.seldedex.ma2.custom.view.appBarCommon.EventSearchTag
import com.seldedex.ma2.custom.view.favorite.EventFinishLogin
import com.seldedex.ma2.custom.view.favorite.EventLoginSuccess
import com.seldedex.ma2.custom.view.home.HomeFragment
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.home.HomeProvider
import com.seldedex.ma2.custom.view.home.instagram.InstagramFragment
import com.seldedex.ma2.custom.view.home.pickup.PickupFragment
import com.seldedex.ma2.custom.view.home.ranking.RankingFragment
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.custom.view.login.LoginTransManager
import com.seldedex.ma2.custom.view.product.ProductFragment
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.custom.view.shoppingCart.DialogShoppingMiniCart
import com.seldedex.ma2.custom.view.webview.RegisterWebViewActivity
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import com.seldedex.ma2.databinding.ActivityMainBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailActivityIntentCreator
import com.seldedex.ma2.navigation.CoreAppIntentCreatorDispatcher
import com.seldedex.ma2.notification.NautilusMessagingWorkerManager
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.seldedex.ma2.notification.PushOpenType
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils
import com.seldedex.ma2.utils.UniversalLinkUtils
import com.seldedex.ma2.view.TopFragment
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.inapp.MoEInAppHelper
import com.moengage.inbox.core.model.enums.NavigationType
import com.moengage.pushbase.MoEPushHelper
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import java.net.URLDecoder

@RuntimePermissions
class MainActivity : AppCompatActivity(), NautilusLocationProvider, ContentDetailActivityIntentCreator,
    NautilusLotteryDetailActivityIntentCreator, NautilusBottomNavigationViewHost,
    BaseWebViewFragment.UploadMessageReceiver {

    companion object {
        private const val TAG = "MainActivity"

        /**
         * Stripped from the end of URLs before their last path piece is read, so "…/item/A1/" is
         * handled as "…/item/A1".
         */
        const val PATH = "/"
        /**
         * TAB_* values are bottom navigation menu item ids (2..7, see nav_graph.dest), not page
         * indexes: 4 is tab3. TAB_FAVORITE - 2 gives 2, which is used both as the id of tab1 and
         * as page 2 when compared with the pager's currentItem.
         */
        const val TAB_FAVORITE = 4
        /**
         * Item id 5 is tab4, the item whose selection the listener turns into the cart overlay or
         * mini-cart dialog. TAB_SHOPPING - 2 (3) is the menu index used for the cart badge.
         */
        const val TAB_SHOPPING = 5
        /**
         * Item id 6 is tab5, which handleUrlMyPage and the restock and price-drop links select.
         */
        const val TAB_MY_PAGE = 6
        /**
         * Used as a cart count, where the badge shows only for other values, and as the default
         * typeShoppingCart variant.
         */
        const val CART_EMPTY = 0
        /**
         * Marks where the tag value starts in a tag item list URL; the text up to the first AND is
         * the tag.
         */
        const val CHARACTER_TAG = "?tag="
        const val EMPTY_STRING = ""
        const val AND = "&"
        /**
         * Used to split the screen width for the mini-cart image margin and as the pager's
         * off-screen page limit, which keeps up to five pages on each side of the current one
         * alive.
         */
        const val NUMBER_OF_TABS: Int = 5
        /**
         * onActivityResult matches this request code before handing the file chooser result to
         * uploadMessageReceiver.
         */
        const val REQUEST_SELECT_FILE_IN_WEB_FRAGMENT: Int = 328

        /**
         * TYPE_* strings are matched with contains() against the whole URL, in the order of the
         * when in handleUrlNavigation, so the first listed match wins.
         */
        const val TYPE_ITEM_LIST = "disp/itemlist"

        const val TYPE_PRODUCT_DETAIL_V1 = "item"
        /**
         * "disp/item" also occurs in "disp/itemlist", which is why the item list branch is tested
         * first. Any URL that reaches the V1 check with "item" anywhere in it opens product
         * detail.
         */
        const val TYPE_PRODUCT_DETAIL_V2 = "disp/item"
        const val TYPE_RANKING = "disp/ranking"
        /**
         * Any URL that contains "cart" anywhere, its query included, and passes the earlier checks
         * takes the cart branch.
         */
        const val TYPE_CART = "cart"
        const val TYPE_FAVORITE = "favorite/itemlist"
        const val TYPE_FAVORITE_RESTOCK = "favorite/restock-itemlist"
        const val TYPE_FAVORITE_REDUCE = "favorite/dnprice-itemlist"
        const val TYPE_LOGIN = "login"
        const val TYPE_REGISTER = "ae/?k="
        const val TYPE_TAG_ITEM_LIST = "disp/tagitemlist"
        /**
         * Also present in TYPE_ORDER_INFO and in both payment-complete paths, so those specific
         * checks come before the TYPE_ORDER branch or inside it.
         */
        const val TYPE_ORDER = "/order/"
        const val TYPE_ORDER_INFO = "/order/order-info"
        const val TYPE_ORDER_PAYPAY_COMPLETED = "/order/paypay/complete"
        const val TYPE_ORDER_MERPAY_COMPLETED = "/order/merpay/complete"

        /**
         * A plain explicit intent with no extras, so the launch flags and link data read in
         * onCreate stay empty.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    private lateinit var binding: ActivityMainBinding
    private lateinit var sharedViewModel: SharedViewModel
    private lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * When true, selecting the cart item switches the pager to the cart page instead of showing
     * the overlay or dialog. It is set just before chooseTabBottomNavigation(TAB_SHOPPING), and
     * the listener resets it to false after a switch.
     */
    var isShowDialogMiniCart = false
    /**
     * A non-null value marks an open slide menu. Reselecting the first item clears it and
     * dispatches a back press.
     */
    var slideMenuCurrentPosition: Int? = null
    /**
     * Cart page variant, given values 0 to 3 in this class. It is set together with
     * isShowDialogMiniCart before switching to the cart item.
     */
    var typeShoppingCart = CART_EMPTY
    /**
     * Receives the tag of each NununiTagClickEvent; while it is null those tags are dropped.
     */
    var productDetailNununiTagListener: ProductDetailNununiTagListener? = null
    /**
     * Item id that was selected just before the latest selection, recorded by the listener.
     * onEventFinishLogin returns to it.
     */
    private var tabPrevious = 0
    /**
     * One-shot receiver for the pending location request. Every result path calls it at most once
     * and then clears it.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null
    /**
     * URL handed to the cart page by the payment-complete and order deep links.
     */
    var deeplinkShoppingCartURL: String? = null
    private var homeProvider: HomeProvider? = null
    /**
     * WebView file chooser callback, answered and cleared in onActivityResult.
     */
    private var uploadMessageReceiver: ValueCallback<Array<Uri>>? = null

    private val contentDetailDispatcher: ContentDetailActivityIntentCreator = CoreAppIntentCreatorDispatcher
    private val lotteryDetailDispatcher: NautilusLotteryDetailActivityIntentCreator = CoreAppIntentCreatorDispatcher

    /**
     * Registered in onResume and unregistered in onPause, so it is non-null only while the
     * activity is resumed.
     */
    private var receiver: MaintainBroadcastReceiver? = null

    /**
     * onResume reads this to decide whether to act on the push command in launchedParams.
     */
    private var launchedFromNotification = false
    private var launchFromMoEngage = false
    private var launchFromOneLink = false
    /**
     * Parsed from the launch extras in onCreate and set to null at the end of onResume, so the
     * launch actions run only on the first resume.
     */
    private var launchedParams: LaunchedParams? = null
    /**
     * Kept so onDestroy can tell whether the application's OneLink listener still belongs to this
     * activity.
     */
    private var ownOneLinkListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is fetched before the readiness check. On the early return below, no view
        // is inflated and nothing after it runs.
        sharedViewModel = ViewModelProviders.of(this)[SharedViewModel::class.java]
        // Without loaded config the tabs cannot be built, so the application is asked to restart
        // the activity instead.
        if (!NautilusConfig.isReady()) {
            val application = application as? NautilusApplicationInterface
            application?.onActivityForceRestart(this)
            return
        }
        NautilusNotificationHandler.createNotificationChannel(applicationContext)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Labels are always shown. setUpBottomNavigation adds the menu items and installs the
        // selection and back handlers.
        binding.homeNavigation.apply {
            labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
            setUpBottomNavigation(this)
        }
        binding.llMiniCartEmpty.apply {
            val screenWidth = resources.displayMetrics.widthPixels
            imgMiniCart.apply {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    // The right margin equals 1.5 tab widths, the middle of the fourth of five
                    // equal tabs, minus 105dp. For example, a 1080px width at density 3 gives 216
                    // + 108 − 315 = 9px.
                    rightMargin = screenWidth / NUMBER_OF_TABS + (screenWidth / NUMBER_OF_TABS) / 2 -
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            105f,
                            resources.displayMetrics
                        ).toInt()
                }
            }
            // Closing the overlay also clears isShowDialogMiniCart, so the next cart selection
            // shows the overlay or dialog again.
            btnClose.setSingleItemClickListener {
                isShowDialogMiniCart = false
                root.visibility = View.GONE
            }
        }

        viewPagerAdapter = ViewPagerAdapter(this@MainActivity)
        binding.homeMainViewPager.apply {
            adapter = viewPagerAdapter
            // Swiping is disabled, so pages change only through the bottom navigation listener.
            isUserInputEnabled = false
            offscreenPageLimit = NUMBER_OF_TABS
        }

        // The launch extras hold the push command, push ids and URL scheme that onResume acts on.
        launchedParams = LaunchedParams.parse(intent.extras)
        launchedFromNotification = launchedParams?.appLaunchPushCommand != null
        // Set from the MoEngage launch extra. onResume clears it after it has handled
        // MoEngageAppSettings.
        launchFromMoEngage = intent.getBooleanExtra("__mo_engage_launch", false)

        // Runs when notification permission is denied. The registration worker is still queued,
        // and then the location permission flow starts.
        val enqueueRegistration = Runnable {
            NautilusMessagingWorkerManager.enqueueRegistrationWorker(applicationContext)
            requestLocationWithPermissionCheck()
        }
        // Runs when notification permission is granted. On Android 13 and later the device is
        // registered with empty result listeners, and on every version the location flow then
        // starts.
        val registerNotification = Runnable {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                NautilusNotification.registerNotificationDevice(
                    object : NautilusNotification.NotificationDeviceRegistrationResponseListener {
                        override fun onSuccess() {
                        }

                        override fun onFailure(error: Throwable?) {
                        }
                    })
            }
            requestLocationWithPermissionCheck()
        }
        val notificationPermissions = PermitNotificationRequest(
            this,
            onPermitted = registerNotification,
            onDenied = enqueueRegistration)
        // The observer is added before executePermitNotification runs. repeatOnLifecycle(CREATED)
        // starts that block once the lifecycle is at least CREATED, which in practice means once
        // until destruction.
        lifecycle.addObserver(notificationPermissions)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                executePermitNotification(notificationPermissions)
            }
        }

        // Collected for the activity's lifetime. Each new count updates the badge on menu index 3
        // and hides it when the count is 0.
        sharedViewModel.cartTotalCount.onEach {
            showTabBadge(TAB_SHOPPING - 2, it != CART_EMPTY, it)
        }.launchIn(lifecycleScope)

        // Home data starts loading before the cookies and config below are fetched.
        setProviders()

        // A MoEngage pop-up URL in the extras opens in a Chrome Custom Tab right away.
        val urlShowChromeCustomTabs = intent.extras?.getString("MoPopUrlString")
        if (urlShowChromeCustomTabs != null) {
            CustomUtility.showChromeCustomTabs(this, urlShowChromeCustomTabs)
        }
        getCookiesAndData()
        handleIntent(intent)
        CustomUtility.accessFineLocationCheck(this)
        MoEInAppHelper.getInstance().showInApp(applicationContext)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, such as the one in
        // clearAppLaunchPushNotification, see the new intent.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // The extra defaults to false, so an intent without it clears the flag.
        launchedFromNotification = intent.getBooleanExtra("__ma2_notification_launch", false)
    }

    private fun handleOneLink(url: Uri) {
        val oneLinkHost = getString(R.string.one_link_host)
        val universalLinkHost = getString(R.string.universal_link_host)
        if (url.host?.contains(oneLinkHost) == true) {
            val replacedUrlScheme = url.buildUpon().authority(universalLinkHost).build().toString()
            handleUrlNavigation(replacedUrlScheme)
        }
    }

    /**
     * Routes a web URL into the app. The first matching substring rule in the when below picks a
     * tab, a sticky event or another activity; anything unmatched opens WebViewCommonActivity.
     */
    fun handleUrlNavigation(stringUrl: String) {
        // The pending universal link is cleared first, so neither onResume nor the OneLink
        // listener routes it a second time.
        UniversalLinkUtils.appLaunchUrl = null
        val urlSegment = Uri.parse(stringUrl).lastPathSegment

        if (urlSegment == null) {
            chooseTabBottomNavigation(TAB_FAVORITE - 2)
            return
        }

        when {
            // List and ranking URLs are posted as a sticky search event that carries the whole
            // URL, so a subscriber that registers later still receives it.
            stringUrl.contains(TYPE_ITEM_LIST) || stringUrl.contains(TYPE_RANKING) -> {
                EventBus.getDefault().postSticky(EventKeywordPopular(ConfigItem("", "", stringUrl, "")))
            }
            stringUrl.contains(TYPE_TAG_ITEM_LIST) -> {
                val uri = Uri.parse(stringUrl)
                val listItemParams = processUriParams(uri)
                val tag = URLDecoder
                    .decode(
                        stringUrl.removeSuffix(PATH)
                            .split(AND)
                            .first()
                            .split(CHARACTER_TAG)
                            .last(), "UTF-8"
                    )
                // With no query parameters processUriParams returns null and only the tag is sent.
                // Otherwise the parsed filters are sent, with the tag replacing any parsed tag
                // value.
                if (listItemParams == null) {
                    EventBus.getDefault().postSticky(EventSearchTag(RequestListItemParams(tag = tag)))
                } else {
                    EventBus.getDefault().postSticky(EventSearchTag(listItemParams.copy(tag = tag)))
                }
            }
            stringUrl.contains(TYPE_CART) -> {
                // Setting the flag before the selection makes the listener switch to the cart page
                // instead of showing the overlay.
                isShowDialogMiniCart = true
                typeShoppingCart = CART_EMPTY
                chooseTabBottomNavigation(TAB_SHOPPING)
            }
            // Checked before TYPE_ORDER because both completion paths contain "/order/". A
            // logged-out user gets the login screen without a redirect.
            stringUrl.contains(TYPE_ORDER_PAYPAY_COMPLETED) || stringUrl.contains(
                TYPE_ORDER_MERPAY_COMPLETED) -> {
                if (!GrlSharedInfoManager.isLoggedIn()) {
                    startActivity(LoginActivity.createIntent(this))
                } else {
                    isShowDialogMiniCart = true
                    typeShoppingCart = 2
                    deeplinkShoppingCartURL = stringUrl
                    chooseTabBottomNavigation(TAB_SHOPPING)
                }
            }
            // Logged-out users get the login screen with the URL as "redirect_url". Logged-in
            // users go to the cart page: variant 1 for order-info, or variant 3 with the URL for
            // any other order path.
            stringUrl.contains(TYPE_ORDER) -> {
                if (!GrlSharedInfoManager.isLoggedIn()) {
                    val intent = LoginActivity.createIntent(this)
                    intent.putExtra("redirect_url", stringUrl)
                    startActivity(intent)
                } else {
                    isShowDialogMiniCart = true
                    if (stringUrl.contains(TYPE_ORDER_INFO)) {
                        typeShoppingCart = 1
                    } else {
                        typeShoppingCart = 3
                        deeplinkShoppingCartURL = stringUrl
                    }
                    chooseTabBottomNavigation(TAB_SHOPPING)
                }
            }
            stringUrl.contains(TYPE_FAVORITE) -> {
                chooseTabBottomNavigation(TAB_FAVORITE)
            }
            // Restock and price-drop lists open item id 6 and post EventOpenRestockReduce with 1
            // or 2 for that page to act on.
            stringUrl.contains(TYPE_FAVORITE_RESTOCK) -> {
                chooseTabBottomNavigation(TAB_MY_PAGE)
                EventBus.getDefault().postSticky(EventOpenRestockReduce(1))
            }
            stringUrl.contains(TYPE_FAVORITE_REDUCE) -> {
                chooseTabBottomNavigation(TAB_MY_PAGE)
                EventBus.getDefault().postSticky(EventOpenRestockReduce(2))
            }
            // A logged-in user is sent to item id 6 with the my-page string resource as the URL of
            // a sticky EventOpenMyPage.
            stringUrl.contains(TYPE_LOGIN) -> {
                if (!GrlSharedInfoManager.isLoggedIn()) {
                    startActivity(LoginActivity.createIntent(this))
                } else {
                    chooseTabBottomNavigation(TAB_MY_PAGE)
                    EventBus.getDefault().postSticky(EventOpenMyPage(getString(R.string.grl_my_page)))
                }
            }
            stringUrl.contains(TYPE_PRODUCT_DETAIL_V2) -> {
                val itemCode = stringUrl.split("?").first().removeSuffix(PATH).split("/").last()
                startActivity(ProductDetailActivity.createIntent(this, itemCode, true))
            }
            stringUrl.contains(TYPE_PRODUCT_DETAIL_V1) -> {
                // Same extraction for "item" URLs, passing false.
                val itemCode = stringUrl.split("?").first().removeSuffix(PATH).split("/").last()
                startActivity(ProductDetailActivity.createIntent(this, itemCode, false))
            }
            stringUrl.contains(TYPE_REGISTER) -> {
                startActivity(RegisterWebViewActivity.createIntent(this, stringUrl))
            }
            stringUrl.contains("/order-history") -> {
                // Every my-page style URL goes through handleUrlMyPage, which handles the login
                // check and the my-page tab.
                handleUrlMyPage(stringUrl)
            }
            stringUrl.contains("member-service/mypage") -> {
                handleUrlMyPage(stringUrl)
            }
            stringUrl.contains("member-service/update") -> {
                handleUrlMyPage(stringUrl)
            }
            stringUrl.contains("member-service/update-email") -> {
                handleUrlMyPage(stringUrl)
            }
            stringUrl.contains("member-address/list") -> {
                handleUrlMyPage(stringUrl)
            }
            stringUrl.contains(TYPE_FAVORITE) -> {
                handleUrlMyPage(stringUrl)
            }
            stringUrl.contains(TYPE_FAVORITE_RESTOCK) -> {
                handleUrlMyPage(stringUrl)
            }
            stringUrl.contains(TYPE_FAVORITE_REDUCE) -> {
                handleUrlMyPage(stringUrl)
            }
            stringUrl.contains("member-service/order-history") -> {
                handleUrlMyPage(stringUrl)
            }
            stringUrl.contains("member-service/point") -> {
                handleUrlMyPage(stringUrl)
            }
            stringUrl.contains("member-service/friend") -> {
                handleUrlMyPage(stringUrl)
            }
            else -> {
                // Unmatched URLs, including those on other hosts, open in the in-app web view.
                startActivity(
                    WebViewCommonActivity.createIntent(this, stringUrl)
                )
            }
        }
    }

    /**
     * A logged-out user gets the login screen, and the URL is stored in
     * LoginTransManager.urlOpenMyPage for onEventSuccessLogin to route later. A logged-in user is
     * sent to item id 6, and a sticky EventOpenMyPage is posted first unless the URL contains
     * "redirect_mypage".
     */
    private fun handleUrlMyPage(url: String) {
        if (!GrlSharedInfoManager.isLoggedIn()) {
            startActivity(LoginActivity.createIntent(this))
            LoginTransManager.urlOpenMyPage = url
        } else {
            if (url.contains("redirect_mypage")) {
                chooseTabBottomNavigation(TAB_MY_PAGE)
            } else {
                // Posted sticky before the switch, so the my-page screen gets the URL even if it
                // subscribes after the tab changes.
                EventBus.getDefault().postSticky(EventOpenMyPage(url))
                chooseTabBottomNavigation(TAB_MY_PAGE)
            }
        }
    }

    private fun processUriParams(uri: Uri): RequestListItemParams? {
        // Starts from the default list params. Returns null when the URI has no query parameters,
        // so the caller can fall back to a tag-only request.
        var listItemParams = RequestListItemParams().getParamsDefault()
        if(uri.queryParameterNames.isEmpty())
            return null
        // Each name updates only its own field; every other field copies its current value, so
        // unknown names leave the params unchanged. For example, "?pmin=1000&sk=new" sets minPrice
        // to 1000 and sort to "new". queryParameterNames is a set, so a repeated name is read once
        // through getQueryParameter, which returns its first value.
        for (name in uri.queryParameterNames) {
            // "pp", "pmax", "pmin", "orate", "lrate" and the discount keys use toIntOrNull()
            // and become null on non-numeric text. "fc" and "fs" turn dashes into commas, so
            // "1-3-5" becomes "1,3,5".
            listItemParams = listItemParams.copy(
                isInventory = if (name == "s")
                    uri.getQueryParameter(name)
                else
                    listItemParams.isInventory,
                limit = if (name == "pp")
                    uri.getQueryParameter(name)?.toIntOrNull()
                else
                    listItemParams.limit,
                maxPrice = if (name == "pmax")
                    uri.getQueryParameter(name)?.toIntOrNull()
                else
                    listItemParams.maxPrice,
                minPrice = if (name == "pmin")
                    uri.getQueryParameter(name)?.toIntOrNull()
                else
                    listItemParams.minPrice,
                sort = if (name == "sk")
                    uri.getQueryParameter(name).toString()
                else
                    listItemParams.sort,
                styleDisplay = if (name == "d")
                    uri.getQueryParameter(name).toString()
                else
                    listItemParams.styleDisplay,
                keywordSearch = if (name == "q")
                    uri.getQueryParameter(name).toString()
                else
                    listItemParams.keywordSearch,
                colorFilter = if (name == "fc")
                    uri.getQueryParameter(name).toString().replace("-", ",")
                else
                    listItemParams.colorFilter,
                sizeFilter = if (name == "fs")
                    uri.getQueryParameter(name).toString().replace("-", ",")
                else
                    listItemParams.sizeFilter,
                page = if (name == "page")
                    uri.getQueryParameter(name).toString()
                else
                    listItemParams.page,
                orate = if (name == "orate")
                    uri.getQueryParameter(name)?.toIntOrNull()
                else
                    listItemParams.orate,
                lrate = if (name == "lrate")
                    uri.getQueryParameter(name)?.toIntOrNull()
                else
                    listItemParams.lrate,
                discountRecent = if (name == "discount_recent")
                    uri.getQueryParameter(name)?.toIntOrNull()
                else
                    listItemParams.discountRecent,
                discountRecentPeriod = if (name == "discount_recent_period")
                    uri.getQueryParameter(name)?.toIntOrNull()
                else
                    listItemParams.discountRecentPeriod,
            )
        }
        return listItemParams
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While the empty-cart overlay is shown, a touch that isPointInsideViewBounds accepts
        // closes it. The event is still passed on, so the touched view receives it as well.
        binding.llMiniCartEmpty.root.takeIf { it.isShown }?.also { view ->
            Point(ev.rawX.roundToInt(), ev.rawY.roundToInt()).also {
                isPointInsideViewBounds(view, it).takeIf { b -> b }?.apply {
                    closeEmptyCart()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // True when the point lies outside the view but above the bottom of the pager
    private fun isPointInsideViewBounds(view: View, point: Point): Boolean {
        val outRect = Rect()
        view.getDrawingRect(outRect)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // getDrawingRect gives the rectangle in the view's own coordinates; adding the on-screen
        // location moves it into screen space for comparison with the raw touch point.
        outRect.offset(location[0], location[1])
        return !outRect.contains(point.x, point.y) && binding.homeMainViewPager.height > point.y
    }

    private fun getCookiesAndData() {
        val cookieStore = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017)
        // Cart and category loads wait until the fetched cookies are saved, but getConfigs does
        // not wait.
        if (cookieStore == null || cookieStore.isBlank()) {
            // A missing or blank cookie triggers a fresh fetch from the basic-auth home page URL.
            val urlBasicAuth = getString(R.string.grl_basic_auth_home_page_url)
            GetCookiesTask(urlBasicAuth).execute(NewCookieCallback {
                sharedViewModel.getDataCart()
                sharedViewModel.getItemsCategory()
            })
        } else {
            sharedViewModel.getDataCart()
            sharedViewModel.getItemsCategory()
        }
        sharedViewModel.getConfigs()
    }

    fun closeEmptyCart() {
        // Acts only when the overlay is VISIBLE, so repeated calls change nothing further.
        binding.llMiniCartEmpty.root.takeIf { it.visibility == View.VISIBLE }?.also { view ->
            isShowDialogMiniCart = false
            view.visibility = View.GONE
        }
    }

    fun refreshAllSubViews() {
        // Selects the first item and then swaps in a new adapter, so every page is rebuilt. Called
        // after login and after logout.
        binding.homeNavigation.selectedItemId = TAB_FAVORITE - 2
        viewPagerAdapter = ViewPagerAdapter(this@MainActivity)
        binding.homeMainViewPager.adapter = viewPagerAdapter
    }

    override fun attachBaseContext(newBase: Context?) {
        // Forces fontScale to 1 so the system font size setting does not change text sizes. The
        // override is applied before super.attachBaseContext.
        val configuration = Configuration(newBase?.resources?.configuration)
        configuration.fontScale = 1f
        applyOverrideConfiguration(configuration)
        super.attachBaseContext(newBase)
    }

    override fun onStart() {
        super.onStart()
        MoEInAppHelper.getInstance().showNudge(this)
        // Events arrive only between onStart and onStop. Sticky events posted in the meantime are
        // delivered on the next register.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives every BaseEvent subtype through EventBus event inheritance. Each handled event is
     * removed from the sticky store, so the next onStart does not deliver it again.
     */
    @Suppress("Unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BaseEvent) {
        when (val baseEvent = event) {
            is AddCartEvent -> {
                // A cart-add event refreshes the cart data, which in turn updates the badge
                // through cartTotalCount. An event with isAddCart false is left in the sticky
                // store.
                if (baseEvent.isAddCart) {
                    sharedViewModel.getDataCart()
                    EventBus.getDefault().removeStickyEvent(AddCartEvent(true))
                }
            }
            is OpenShoppingCartEvent -> {
                if (baseEvent.isOpenShoppingCart) {
                    // Any open mini-cart dialog is dismissed before the cart page is shown with
                    // the event's variant.
                    val dialogMiniCart = supportFragmentManager.findFragmentByTag("DialogShoppingMiniCart")
                    if (dialogMiniCart is DialogFragment) {
                        dialogMiniCart.dismiss()
                    }
                    isShowDialogMiniCart = true
                    typeShoppingCart = baseEvent.typeScreen
                    chooseTabBottomNavigation(TAB_SHOPPING)
                    EventBus.getDefault().removeStickyEvent(OpenShoppingCartEvent(true, baseEvent.typeScreen))
                }
            }
            is NununiTagClickEvent -> {
                productDetailNununiTagListener?.nununiTagClickListener(baseEvent.nununiTag)
                EventBus.getDefault().removeStickyEvent(NununiTagClickEvent(baseEvent.nununiTag))
            }
        }
    }

    @Suppress("Unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventFinishLogin(event: EventFinishLogin) {
        // If a login ends while page 2 (item id 4) is shown, the activity returns to the item
        // selected before it. If that was the cart item, the flag is set so the page switch goes
        // through. The event is removed whether or not isLogin is set.
        event.isLogin?.also {
            if (binding.homeMainViewPager.currentItem == TAB_FAVORITE - 2) {
                if (tabPrevious == TAB_SHOPPING) {
                    isShowDialogMiniCart = true
                }
                chooseTabBottomNavigation(tabPrevious)
            }
        }
        EventBus.getDefault().removeStickyEvent(EventFinishLogin(event.isLogin))
    }

    @Suppress("Unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventSuccessLogin(event: EventLoginSuccess) {
        // Acts only when isSuccess is non-null. It rebuilds every page, routes the URL carried by
        // the event (or else the tab saved by navigateToLogin), and finally clears the
        // LoginTransManager state.
        event.isSuccess?.also {
            refreshAllSubViews()
            if (event.url != null && event.url.isNotEmpty()) {
                // Order URLs use the same variants as handleUrlNavigation: 1 for order-info, and 3
                // with the URL otherwise.
                if (event.url.contains(TYPE_ORDER)) {
                    if (event.url.contains(TYPE_ORDER_INFO)) {
                        isShowDialogMiniCart = true
                        typeShoppingCart = 1
                        chooseTabBottomNavigation(TAB_SHOPPING)
                    } else {
                        isShowDialogMiniCart = true
                        typeShoppingCart = 3
                        deeplinkShoppingCartURL = event.url
                        chooseTabBottomNavigation(TAB_SHOPPING)
                    }
                } else {
                    LoginTransManager.urlOpenMyPage = event.url
                    handleUrlMyPage(event.url)
                }
            } else {
                // With no URL, the item id saved by navigateToLogin is restored. For the cart item
                // the page switch is forced with variant 1.
                LoginTransManager.previousTabId?.also { tabId ->
                    if (tabId == TAB_SHOPPING) {
                        isShowDialogMiniCart = true
                        typeShoppingCart = 1
                    }
                    chooseTabBottomNavigation(tabId)
                }
            }
            // Cleared after routing, so a later login starts without leftovers.
            LoginTransManager.urlOpenMyPage = EMPTY_STRING
            LoginTransManager.urlOpenCart = EMPTY_STRING
            LoginTransManager.previousTabId = null
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Suppress("Unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventBackHome(event: EventBackHome) {
        // Any open mini-cart dialog is dismissed first, for every EventBackHome.
        checkDialogMiniCartOpen()
        if (event.isBackHome == true) {
            // Page 0 is already the home page; on any other page, item id 2 is selected.
            if (binding.homeMainViewPager.currentItem != 0) {
                chooseTabBottomNavigation(TAB_FAVORITE - 2)
            }
        }
        if (event.isLogout == true) {
            // After a logout every page is rebuilt.
            refreshAllSubViews()
        }
        EventBus.getDefault().removeStickyEvent(EventBackHome(event.isBackHome, event.isLogout))
    }

    @Suppress("Unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onOpenFavorite(event: EventOpenFavorite) {
        if (event.isOpenFavorite == true) {
            // Page 2 is the page of item id 4, so nothing happens when it is already shown.
            if (binding.homeMainViewPager.currentItem != TAB_FAVORITE - 2) {
                chooseTabBottomNavigation(TAB_FAVORITE)
            }
        }
        EventBus.getDefault().removeStickyEvent(EventOpenFavorite(event.isOpenFavorite))
    }

    @Suppress("Unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onResetCart(event: EventResetCart) {
        if (event.isReset == true) {
            // Resets the cart data only when isReset is true; the event is removed either way.
            sharedViewModel.resetDataCart()
        }
        EventBus.getDefault().removeStickyEvent(EventResetCart(event.isReset))
    }

    @Suppress("Unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onOpenDeepLink(event: EventOpenDeepLink) {
        // A non-null link goes through handleUrlNavigation; a null link is only removed.
        event.linkUrl?.also {
            handleUrlNavigation(it)
        }
        EventBus.getDefault().removeStickyEvent(EventOpenDeepLink(event.linkUrl))
    }

    override fun onDestroy() {
        // Only this activity's own listener is cleared: a MainActivity that replaced this one has
        // already set its own in onResume.
        (application as? MAApplication)?.run {
            if (oneLinkListener === ownOneLinkListener) oneLinkListener = null
        }
        // Releases the home provider created in setProviders.
        releaseProviders()
        super.onDestroy()
    }

    /**
     * Inverse of destId: maps menu item ids 2..7 to config indexes 1..6 and anything else to null.
     */
    private fun tabIndex(destId: Int) : Int? {
        return when (destId) {
            nav_graph.dest.tab1 -> 1
            nav_graph.dest.tab2 -> 2
            nav_graph.dest.tab3 -> 3
            nav_graph.dest.tab4 -> 4
            nav_graph.dest.tab5 -> 5
            nav_graph.dest.tab6 -> 6
            else -> null
        }
    }

    /**
     * Maps config indexes 1..6 to menu item ids 2..7. Any other index gives null, which ends the
     * tab loop in setUpBottomNavigation.
     */
    private fun destId(index: Int) : Int? {
        return when (index) {
            1 -> nav_graph.dest.tab1
            2 -> nav_graph.dest.tab2
            3 -> nav_graph.dest.tab3
            4 -> nav_graph.dest.tab4
            5 -> nav_graph.dest.tab5
            6 -> nav_graph.dest.tab6
            else -> null
        }
    }

    /**
     * Builds menu items from config index 1 upward. It stops at the first index whose title or
     * image is missing, whose title and image are both blank, or that has no item id, so the tabs
     * always form an unbroken run from index 1. Item ids are index + 1, which makes the page index
     * equal to item id − 2.
     */
    private fun setUpBottomNavigation(bottomNavigation: BottomNavigationView) {
        val menu = bottomNavigation.menu
        menu.clear()
        for (index in 1 until 7) {
            val title = tabBarItemTitle(index) ?: break
            val image = tabBarItemImage(index) ?: break
            if (title.isBlank() && image.isBlank()) {
                break
            }
            val selectedImage = tabBarItemSelectedImage(index)
            val itemId = destId(index) ?: break
            val item = menu.add(0, itemId, 0, title)
            // A config image name that resolves to no drawable falls back to the small push
            // notification icon.
            val icon = ImagingUtil.getDrawableFromConfig(
                this, R.drawable::class.java, image, R.drawable.ma2_push_notification_icon_small)
            // A non-blank selected image that resolves gives a state list icon; otherwise the
            // normal icon is used for both states.
            if (selectedImage != null && selectedImage.isNotBlank()) {
                val selectedIcon = ImagingUtil.getDrawableFromConfig(
                    this, R.drawable::class.java, selectedImage, R.drawable.ma2_push_notification_icon_small)
                if (selectedIcon != null) {
                    // Switch between the selected and normal image by the selection state
                    val stateIcon = StateListDrawable()
                    stateIcon.addState(intArrayOf(android.R.attr.state_selected), selectedIcon)
                    stateIcon.addState(intArrayOf(-android.R.attr.state_selected), icon)
                    item.setIcon(stateIcon)
                } else {
                    item.setIcon(icon)
                }
            } else {
                item.setIcon(icon)
            }
        }

        // tabPrevious is recorded before any change. The listener returns true to accept a
        // selection and false to keep the current item.
        bottomNavigation.setOnItemSelectedListener {
            tabPrevious = bottomNavigation.selectedItemId
            if (bottomNavigation.selectedItemId != it.itemId) {
                // For item id 5 without the flag, an empty cart shows the overlay and a non-empty
                // cart opens the mini-cart dialog. Returning false keeps the previous item
                // highlighted and the page unchanged.
                if (it.itemId == nav_graph.dest.tab4 && !isShowDialogMiniCart) {
                    if (sharedViewModel.listCartProducts.value.isEmpty()) {
                        isShowDialogMiniCart = false
                        binding.llMiniCartEmpty.root.visibility = View.VISIBLE
                    } else {
                        isShowDialogMiniCart = true
                        DialogShoppingMiniCart.showDialog(supportFragmentManager, false)
                    }
                    return@setOnItemSelectedListener false

                } else {
                    // Any other new item, or item id 5 with the flag set, closes the overlay and
                    // clears the flag. It then jumps to page id − 2 without animation and logs the
                    // title from config index id − 1; for example, id 5 gives page 3 and title
                    // index 4.
                    closeEmptyCart()
                    isShowDialogMiniCart = false
                    binding.homeMainViewPager.setCurrentItem(it.itemId - 2, false)
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TabNavigationButton(tabBarItemTitle(it.itemId - 1) ?: ""))
                    return@setOnItemSelectedListener true
                }
            } else if (it.itemId == nav_graph.dest.tab1) {
                // Reselecting the first item returns the home screen to its root. If a slide menu
                // is open, its position is cleared and a back press is dispatched first.
                if (slideMenuCurrentPosition != null) {
                    slideMenuCurrentPosition = null
                    onBackPressedDispatcher.onBackPressed()
                    popBackStackHomeScreen()
                    return@setOnItemSelectedListener true
                }
                popBackStackHomeScreen()
                return@setOnItemSelectedListener true
            }
            // Reselecting any item other than the first does nothing.
            return@setOnItemSelectedListener false
        }

        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back from any page other than 0 selects the first item; on page 0 it ends the
                // process and the task.
                if (binding.homeMainViewPager.currentItem != 0) {
                    chooseTabBottomNavigation(TAB_FAVORITE - 2)
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid())
                    finishAndRemoveTask()
                }
            }
        })
    }

    private fun checkDialogMiniCartOpen() {
        // Whatever fragment holds the mini-cart tag is cast to DialogFragment and dismissed.
        val dialogMiniCart = supportFragmentManager.findFragmentByTag("DialogShoppingMiniCart")
        if (dialogMiniCart != null) {
            (dialogMiniCart as DialogFragment).dismiss()
        }
    }

    /**
     * Walks from TopFragment to HomeFragment to HomeFragment's children. It pops the home back
     * stack once, only when an Instagram, pickup, product or ranking fragment is the last child,
     * and then resets HomeFragment's position. A missing level returns without effect, and
     * exceptions are printed and ignored.
     */
    private fun popBackStackHomeScreen() {
        try {
            val topFragment = supportFragmentManager.fragments.firstOrNull { it is TopFragment } as? TopFragment ?: return
            val homeFragment = topFragment.childFragmentManager.fragments.firstOrNull { it is HomeFragment } as? HomeFragment ?: return
            val currentFragment = homeFragment.childFragmentManager.fragments.firstOrNull {
                it is InstagramFragment || it is PickupFragment || it is ProductFragment || it is RankingFragment
            }
            if (currentFragment != null) {
                val size = homeFragment.childFragmentManager.fragments.size
                val position = homeFragment.childFragmentManager.fragments.indexOf(currentFragment)
                if (position == size - 1) {
                    homeFragment.childFragmentManager.popBackStackImmediate()
                    homeFragment.resetCurrentPosition()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes a menu item id (2..7), not a page index. Setting selectedItemId runs the selection
     * listener, which may refuse the change.
     */
    fun chooseTabBottomNavigation(position: Int) {
        binding.homeNavigation.selectedItemId = position
    }

    fun checkIsTabNavigation(position: Int): Boolean {
        // Compares menu item ids, so callers pass TAB_* values rather than page indexes.
        return binding.homeNavigation.selectedItemId == position
    }

    fun getDataCart() {
        sharedViewModel.getDataCart()
    }

    /**
     * tabPos is a 0-based menu index, not an item id. With maxCharacterCount 3 the Material badge
     * shows at most two digits plus "+", so an itemCount of 150 appears as "99+".
     */
    fun showTabBadge(tabPos: Int, isShow: Boolean, itemCount: Int) {
        val id = binding.homeNavigation.menu.getItem(tabPos).itemId
        val badge = binding.homeNavigation.getOrCreateBadge(id)
        badge.apply {
            this.isVisible = isShow
            backgroundColor = getColor(R.color.grl_home_main_textcolor)
            badgeTextColor = getColor(R.color.white)
            number = itemCount
            maxCharacterCount = 3
            verticalOffset = 8
            horizontalOffset = 8
        }
    }

    fun isShowingTabBadge(tabPos: Int): Boolean {
        val itemId = binding.homeNavigation.menu.getItem(tabPos).itemId
        val badge = binding.homeNavigation.getOrCreateBadge(itemId)
        return badge.isVisible
    }

    private fun tabBarItemTitle(index: Int): String? {
        // Config keys embed the 1-based tab index, so index 3 reads "app_tab_bar_item_3_title",
        // with "" as the default.
        val key = "app_tab_bar_item_${index}_title"
        return NautilusConfig.getValueForKey(key, "").stringValue
    }

    private fun tabBarItemImage(index: Int): String? {
        val key = "app_tab_bar_item_${index}_image"
        return NautilusConfig.getValueForKey(key, "").stringValue
    }

    private fun tabBarItemSelectedImage(index: Int): String? {
        val key = "app_tab_bar_item_${index}_selected_image"
        return NautilusConfig.getValueForKey(key, "").stringValue
    }

    private fun tabBarItemScreenType(index: Int): String? {
        // navigate(path) compares this screen value with the requested path.
        val key = "app_tab_bar_item_${index}_screen"
        return NautilusConfig.getValueForKey(key, "").stringValue
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun requestLocation() {
        LocationServices.getFusedLocationProviderClient(this).run {
            lastLocation?.also {
                it.addOnSuccessListener { location ->
                    if (location != null) {
                        locationCallback?.onSuccessUpdateLocation(location)
                        locationCallback = null
                    }
                    locationCallback?.onFailureUpdateLocation()
                    locationCallback = null
                }
                it.addOnFailureListener {
                    locationCallback?.onFailureUpdateLocation()
                    locationCallback = null
                }
            } ?: locationCallback?.onFailureUpdateLocation()?.also { locationCallback = null }
        }
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun showRationaleForLocation(request: PermissionRequest) {
        // Skips the explanation dialog when coarse location is already granted. Otherwise a dialog
        // that cannot be cancelled lets the user either proceed with the system request or cancel
        // it.
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }
        AlertDialog.Builder(this)
            .setPositiveButton("許可") { _, _ -> request.proceed() }
            .setNegativeButton("拒否") { _, _ -> request.cancel() }
            .setCancelable(false)
            .setTitle("位置情報許諾")
            .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
            .create().show()
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationDenied() {
        // A denial reports failure to the pending callback and clears it, unless coarse location
        // turns out to be granted, in which case the location is requested.
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationNeverAskAgain() {
        // Same handling when the user chose never to be asked again.
        if (isAccessCoarseLocationGranted()) {
            requestLocation()
            return
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        // Replaces any pending callback, so only the latest caller gets a result.
        locationCallback = callback
        requestLocationWithPermissionCheck()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // When the first permission is fine location, the activity also asks MoEngage for push
        // permission and may show the background location dialog. The result then goes to the
        // generated PermissionsDispatcher overload.
        if (permissions.isNotEmpty() && permissions.first() == Manifest.permission.ACCESS_FINE_LOCATION) {
            MoEPushHelper.getInstance().requestPushPermission(this)
            CustomUtility.showBackgroundLocationPermissionDialogIfNeeded(this)
        }
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onPause() {
        super.onPause()
        // Unregisters the maintenance receiver and clears the field, so onResume registers a fresh
        // one.
        receiver?.also {
            unregisterReceiver(it)
            receiver = null
        }
    }

    fun callbackMaintain(intent: Intent?) {
        // Shows an error dialog only when the intent carries a non-empty "messageError" and a
        // non-zero "statusCode". A 503 code uses the maintenance title; any other code uses the
        // generic error title.
        val message = intent?.getStringExtra("messageError")
        val errorCode = intent?.getIntExtra("statusCode", 0)
        if (!message.isNullOrEmpty() && errorCode != 0) {
            val title = when (errorCode) {
                503 -> getString(R.string.grl_maintain_dialog_title)
                else -> getString(R.string.grl_text_error)
            }
            // Literal backslash-n pairs in the message become real line breaks, so "a\nb" shows on
            // two lines. Closing the dialog finishes every activity in the task affinity.
            DialogUtils.getInstance().showExceptionDialog(
                this,
                title,
                message.replace("\\n", System.lineSeparator())
            ) {
                finishAffinity()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered as not exported, so only broadcasts from this app reach it; onPause
        // unregisters it.
        if (receiver == null) {
            receiver = MaintainBroadcastReceiver()
            val filter = IntentFilter("com.example.ACTION_SERVER_NOT_MAINTENANCE")
            ContextCompat.registerReceiver(
                this,
                receiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        launchedParams?.appLaunchUrlScheme?.also { scheme ->
            Uri.parse(scheme)?.also { uri ->
                uri.path?.replace("/", ":").also { appLaunchPushAction ->
                    "${uri.host}$appLaunchPushAction".also { navigateFromScheme(it) }
                }
            }
        }
        // A pending universal link is routed now by its host. With none pending, a listener is
        // installed on the application so that a OneLink arriving later is handled while this
        // activity is resumed.
        val universalLink = UniversalLinkUtils.appLaunchUrl
        if (universalLink != null) {
            when (universalLink.host) {
                getString(R.string.universal_link_host) -> handleUrlNavigation(universalLink.toString())
                getString(R.string.one_link_host) -> handleOneLink(universalLink)
            }
        } else {
            ownOneLinkListener = {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    // Routing happens on the UI thread whatever thread invokes the listener.
                    runOnUiThread {
                        UniversalLinkUtils.appLaunchUrl?.also {
                            handleOneLink(it)
                        }
                    }
                }
            }
            (application as MAApplication).oneLinkListener = ownOneLinkListener
        }
        // Launch sources are handled in priority order: push notification, then MoEngage, then
        // OneLink. With none of them, all of the app's notifications are cancelled.
        if (launchedFromNotification) {
            launchedParams?.appLaunchPushCommand?.also { url ->
                if (URLUtil.isHttpUrl(url) or URLUtil.isHttpsUrl(url)) {
                    if (canOpenNativeView(url)) {
                        handleUrlNavigation(url)
                    } else {
                        val uri = Uri.parse(url)
                        uri?.let {
                            CustomUtility.showChromeCustomTabs(this, it.toString())
                        }
                    }
                } else {
                    NautilusNavigation.navigate(url)
                }
            }
            // The open is reported with the push ids, and then the flag is cleared so a later
            // resume does not act on the push again.
            registerOpenPushMessage()
            clearAppLaunchPushNotification()
        } else if (launchFromMoEngage) {
            // Rich-landing and deep-link MoEngage pushes are treated as URLs; other navigation
            // types go to NautilusNavigation. Every MoEngage launch field is cleared afterwards.
            MoEngageAppSettings.launchPushCommand?.also { url ->
                if (NavigationType.RICH_LANDING == MoEngageAppSettings.navigationType ||
                    NavigationType.DEEP_LINK == MoEngageAppSettings.navigationType) {
                    if (canOpenNativeView(url)) {
                        handleUrlNavigation(url)
                    } else {
                        val uri = Uri.parse(url)
                        uri?.let {
                            CustomUtility.showChromeCustomTabs(this, it.toString())
                        }
                    }
                } else {
                    NautilusNavigation.navigate(url)
                }
            }
            MoEngageAppSettings.campaignId = null
            MoEngageAppSettings.campaignName = null
            MoEngageAppSettings.notificationType = null
            MoEngageAppSettings.navigationType = null
            MoEngageAppSettings.launchPushCommand = null
            launchFromMoEngage = false
        } else if(launchFromOneLink && UniversalLinkUtils.appLaunchUrl != null) {
            UniversalLinkUtils.appLaunchUrl?.also { uri ->
                uri.toString().also {
                    handleUrlNavigation(it)
                }
            }
        } else {
            NotificationManagerCompat.from(applicationContext).cancelAll()
        }
        // Drops the launch data, so only the first resume acts on it.
        launchedParams = null
    }

    fun canOpenNativeView(url: String): Boolean {
        val originUrl = getString(R.string.grl_base_url).removeSuffix(PATH)
        if (url.contains(originUrl)) {
            when (url) {
                originUrl, "$originUrl/" -> return true
                else -> {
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
                        || url.contains(TYPE_FAVORITE)
                        || url.contains("member-service/order-history")
                        || url.contains("member-service/point")
                        || url.contains("member-service/friend")
                }
            }
        }
        return false
    }

    private fun registerOpenPushMessage() {
        // Reports the opened push only when both the id and the id type parse as integers,
        // together with the latest known location.
        launchedParams?.apply {
            appLaunchPushId?.toIntOrNull()?.also { messageId ->
                appLaunchPushIdType?.toIntOrNull()?.also { messageGroupId ->
                    NautilusNotification.registerOpenPushMessage(
                        messageId,
                        messageGroupId,
                        PushOpenType.NOTIFICATION,
                        NautilusApp.getLatestLocation()
                    )
                }
            }
        }
    }

    private fun clearAppLaunchPushNotification() {
        intent.putExtras(Bundle())
        launchedFromNotification = false
    }

    private fun isAccessCoarseLocationGranted(): Boolean {
        // Returns true only on Android 12 (API 31) and later when coarse location is held. On
        // older versions it is always false, so the permission handlers take their normal path.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        }
        return false
    }

    private fun navigateFromScheme(scheme: String) {
        NautilusNavigation.navigate(scheme)
    }

    private fun setProviders() {
        // The HomeProvider is scoped to this activity's ViewModelStore, initialised with the
        // activity and told to load at once. releaseProviders in onDestroy undoes this.
        homeProvider = ViewModelProvider(this)[HomeProvider::class.java].also {
            it.init(this)
            it.loadData()
        }
    }

    private fun releaseProviders() {
        homeProvider?.release()
        homeProvider = null
    }

    fun bindProviders(listener: HomeListener) {
        // Does nothing before setProviders has run or after releaseProviders.
        homeProvider?.bindProviders(listener)
    }

    fun showBottomNavigation() {
        binding.homeNavigation.setVisibility(View.VISIBLE)
    }

    fun reLoad() {
        // Posted to the root view, so the reload runs on the main thread after the current
        // message.
        binding.root.post {
            homeProvider?.loadData()
        }
    }

    fun onLogoutPressed() {
        // After the user confirms, logout runs only with a network connection; without one, an
        // error dialog is shown and nothing else happens.
        DialogUtils.getInstance().showDialogLogout(this, {
            if (!NetworkUtils.isNetworkAvailable()) {
                DialogUtils.getInstance().showExceptionDialog(
                    this,
                    getString(R.string.grl_title_error_network),
                    getString(R.string.grl_msg_error_network)
                )
                return@showDialogLogout
            }

            GrlLogoutLogic(this).executeLogout(LogoutSuccessCallback(this))
        })
    }

    fun getNewCookie(callback: () -> Unit) {
        // Runs callback at once when a cookie is stored. With a null or empty cookie it first
        // fetches one and runs callback through NewCookieCallback. Unlike getCookiesAndData, a
        // blank but non-empty cookie counts as present.
        val cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017)
        if (cookie.isNullOrEmpty()) {
            val urlBasicAuth = applicationContext.getString(R.string.grl_basic_auth_home_page_url)
            val newCookieCallback = NewCookieCallback(callback)
            GetCookiesTask(urlBasicAuth).execute(newCookieCallback)
        } else {
            callback.invoke()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_FILE_IN_WEB_FRAGMENT) {
            // parseResult turns the chooser result into URIs or null. The callback is answered
            // once and then cleared, so a later result cannot reach it.
            uploadMessageReceiver?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode, data))
            uploadMessageReceiver = null
        }
    }

    /**
     * The callback set here is the one onActivityResult answers for
     * REQUEST_SELECT_FILE_IN_WEB_FRAGMENT.
     */
    override var messageReceiver: ValueCallback<Array<Uri>>?
        get() = uploadMessageReceiver
        set(callback) {
            uploadMessageReceiver = callback
        }

    /**
     * Confirms the auth token and runs callback exactly once whatever the outcome. Only a
     * successful confirmation stores the encoded member id and passes it to analytics and
     * MoEngage.
     */
    fun checkAuthConfirm(callback: () -> Unit) {
        GrlConfirmTokenLogic(this).executeTokenConfirmation(object : GrlConfirmTokenLogic.ConfirmTokenCallback {
            override fun onStatusSuccess(result: AuthTokenResult) {
                GrlSharedInfoManager.setAppMemberId(result.member.encodedMemberId)
                NautilusAnalytics.setUserId(result.member.encodedMemberId)
                NautilusAnalytics.sendUserProperty()
                MoEAnalyticsHelper.setUniqueId(this@MainActivity, result.member.encodedMemberId)
                callback()
            }

            override fun onExpired() {
                callback()
            }

            override fun onServerError(code: Int) {
                callback()
            }

            override fun onNeedLogin() {
                callback()
            }

        })
    }

    fun navigateToLogin() {
        // Saves the current item id so onEventSuccessLogin can return to it.
        LoginTransManager.previousTabId = binding.homeNavigation.selectedItemId
        startActivity(LoginActivity.createIntent(this))
    }

    override fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent {
        // Both detail intent creators delegate to CoreAppIntentCreatorDispatcher.
        return contentDetailDispatcher.createContentDetailActivityIntent(context, content)
    }

    override fun createLotteryDetailActivityIntent(context: Context, lotteryId: Int): Intent {
        return lotteryDetailDispatcher.createLotteryDetailActivityIntent(context, lotteryId)
    }

    override fun navigate(path: String): Boolean {
        // A tab's route (its configured screen) chooses that tab as a tap does.
        val index = (1 until 7).firstOrNull { tabBarItemScreenType(it) == path } ?: return false
        chooseTabBottomNavigation(destId(index) ?: return false)
        return true
    }

    // Menu item ids of the bottom navigation tabs
    object nav_graph {
        const val id = 1

        /**
         * Ids are config index + 1, so the pager page for each id is id − 2: tab1 (2) is page 0
         * and tab6 (7) is page 5.
         */
        object dest {
            const val tab1 = 2
            const val tab2 = 3
            const val tab3 = 4
            const val tab4 = 5
            const val tab5 = 6
            const val tab6 = 7
        }
    }
}
