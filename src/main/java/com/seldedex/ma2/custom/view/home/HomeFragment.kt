/*
 * Runs the home screen: an app bar, a horizontal row of navigation buttons, and the
 * home_top_fragment container that holds the home contents, product lists, ranking, Instagram and
 * pickup screens. Input arrives from button taps, from callbacks of HomeContentsFragment and
 * MainActivity, and from EventBus events. All of it is routed through
 * onNavigationButtonClickListener, onSearchBtnActionDone and checkIsCategorySlideMenu into child
 * fragments, or into full-screen fragments over nav_host_fragment. The highlighted button is
 * shared state, kept in the adapter's currentPosition and in
 * MainActivity.slideMenuCurrentPosition. Events are delivered only between onStart and onStop, and
 * most handlers remove their sticky copy after acting.
 */
package com.seldedex.ma2.custom.view.home

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.api.ApiConstants
import com.seldedex.ma2.api.model.RequestListItemParams
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.ProductDetailNununiTagListener
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.eventBus.EventCheckSlideMenu
import com.seldedex.ma2.custom.view.adapter.HomeNavigationButtonAdapter
import com.seldedex.ma2.custom.view.appBarCommon.AppBarViewModel
import com.seldedex.ma2.custom.view.appBarCommon.EventCategory
import com.seldedex.ma2.custom.view.appBarCommon.EventKeywordPopular
import com.seldedex.ma2.custom.view.appBarCommon.EventKeywordSuggest
import com.seldedex.ma2.custom.view.appBarCommon.EventSearchKeyword
import com.seldedex.ma2.custom.view.appBarCommon.EventSearchTag
import com.seldedex.ma2.custom.view.appBarCommon.SearchEvent
import com.seldedex.ma2.custom.view.home.instagram.EventInstagramClick
import com.seldedex.ma2.custom.view.home.instagram.InstagramDetailWebViewFragment
import com.seldedex.ma2.custom.view.home.instagram.InstagramFragment
import com.seldedex.ma2.custom.view.home.pickup.EventPickUpClick
import com.seldedex.ma2.custom.view.home.pickup.PickUpDetailFragment
import com.seldedex.ma2.custom.view.home.pickup.PickupFragment
import com.seldedex.ma2.custom.view.home.ranking.EventItemRankingClick
import com.seldedex.ma2.custom.view.home.ranking.RankingFragment
import com.seldedex.ma2.custom.view.product.EventFilterCategoryClick
import com.seldedex.ma2.custom.view.product.ProductFragment
import com.seldedex.ma2.custom.view.webview.EventSNSHomeClick
import com.seldedex.ma2.custom.view.webview.WebViewCommonFragment
import com.seldedex.ma2.databinding.FragmentHomeBinding
import com.seldedex.ma2.extensions.addChildFragment
import com.seldedex.ma2.extensions.addFragment
import com.seldedex.ma2.extensions.animSlideInRightSlideOutRight
import com.seldedex.ma2.extensions.replaceChildFragment
import com.seldedex.ma2.utils.HorizontalSpacingItemDecoration
import com.seldedex.ma2.utils.UriUtils
import com.seldedex.ma2.utils.decodedString

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the navigation-adapter, HomeContentsFragment and nununi-tag callback interfaces
 * itself, so those collaborators call straight into this fragment's routing methods.
 */
class HomeFragment : BaseFragment<FragmentHomeBinding>(), HomeListener,
    HomeNavigationButtonAdapter.OnNavigationButtonClickListener,
    HomeContentsFragment.ButtonMoreInstagramListener, HomeContentsFragment.ButtonViewAllClickListener,
    ProductDetailNununiTagListener {

    companion object {
        /**
         * These path pieces are matched with contains() against link strings such as menu exp
         * values, so the order of the checks in each chain decides which type wins.
         */
        const val TYPE_DISP_ITEM_LIST = "disp/itemlist"
        const val TYPE_DISP_RANKING = "disp/ranking"
        const val TYPE_ITEM_LIST = "itemlist"
        const val TYPE_TAG_ITEM_LIST = "disp/tagitemlist"
        const val TYPE_RANKING = "ranking"
        const val TYPE_INSTAGRAM = "instagram_gallery"
        const val TYPE_PICK_UP = "newslist"
        /**
         * Length used with take(): a category code is cut to its first 9 characters before being
         * compared with the ranking display number.
         */
        const val CATEGORY_LENGTH_DEFAULT = 9
        /**
         * Separator between a search link and its keyword; the text after its last occurrence is
         * treated as the URL-encoded keyword.
         */
        const val CHARACTER_QUERY = "?q="

        @JvmStatic
        fun newInstance() = HomeFragment()
        /**
         * Used to strip one trailing slash, to split out the last path segment, and to detect a
         * site-relative link in onEventPickUpClick.
         */
        const val PATH = "/"
    }

    /**
     * Most selection paths set the adapter's currentPosition together with
     * MainActivity.slideMenuCurrentPosition, so the highlighted button and the activity's record
     * agree.
     */
    private val homeNavigationButtonAdapter = HomeNavigationButtonAdapter(this)
    lateinit var sharedViewModel: SharedViewModel
    /**
     * Scoped to this fragment, unlike sharedViewModel, which comes from the activity and is shared
     * with its other fragments; it is created on first access in setAppBarCommon.
     */
    private val viewModelAppbar: AppBarViewModel by lazy {
        ViewModelProvider(this).get(AppBarViewModel::class.java)
    }

    var position: Int = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained in onCreate so it exists before onViewCreated and before any event handler
        // reads it.
        sharedViewModel = ViewModelProviders.of(requireActivity()).get(SharedViewModel::class.java)
    }


    override fun inflateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentHomeBinding {
        (activity as MainActivity).productDetailNununiTagListener = this
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both setup steps run before the base onViewCreated. The item decoration reads
        // navigationList.size before setAppBarCommon assigns the list for this view.
        setNavigationButton()
        setAppBarCommon()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setAppBarCommon() {
        binding.appbarCommon.apply {
            setViewModelAppbar(viewModelAppbar)
            setBasicEventAppBar(requireActivity())
            setAppbarClickEvent(this, requireActivity())
            // Collected in viewLifecycleOwner.lifecycleScope, so collection is cancelled with the
            // view and restarted on the next onViewCreated. Values follow the getKeywordPopular
            // request made in initialize.
            sharedViewModel.listKeywordPopular.onEach { keywordPopular ->
                binding.appbarCommon.setDataKeywordPopular(keywordPopular)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // Pushes the content below the app bar. Non-blank promotion text gives an 80dp top
            // margin; a null config or no text gives 60dp. applyDimension scales by density and
            // toInt truncates, so 80dp at density 2.75 becomes 220px. The safe cast leaves layouts
            // without margin params untouched.
            sharedViewModel.highConfig.onEach { config ->
                if (config != null) {
                    val linkText = sharedViewModel.getPromotionString(config)
                    (binding.homeContentLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        topMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            (if (!linkText.isNullOrBlank()) 80f else 60f),
                            this@HomeFragment.resources.displayMetrics
                        ).toInt()
                    }
                    binding.appbarCommon.setPromotion(linkText)
                } else {
                    (binding.homeContentLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        topMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            60f,
                            this@HomeFragment.resources.displayMetrics
                        ).toInt()
                    }
                    // A null config also clears any promotion shown before.
                    binding.appbarCommon.setPromotion(null)
                }

            }.launchIn(viewLifecycleOwner.lifecycleScope)
            // Read once per view creation; an empty menu hides the whole navigation row.
            with(sharedViewModel.getDataSlideMenuHome()) {
                homeNavigationButtonAdapter.navigationList = this
                binding.homeNavigationLayout.visibility =
                    if (this.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Installs HomeContentsFragment under tag "CONTENTS_PRODUCTS" with its callbacks wired before
     * attachment, then requests popular keywords for the app bar flow.
     */
    override fun initialize() {
        replaceChildFragment(
            R.id.home_top_fragment,
            HomeContentsFragment.newInstance().also {
                it.buttonMoreListener = this
                it.buttonViewAllListener = this
            },
            "CONTENTS_PRODUCTS"
        ) {
            animSlideInRightSlideOutRight()
        }
        sharedViewModel.getKeywordPopular()
    }

    override fun onStart() {
        super.onStart()
        // On registration EventBus hands over the latest sticky event of each subscribed type, so
        // events posted while this fragment was stopped are handled here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Every search-type event first switches the bottom navigation to its first tab, then routes
     * by subtype. EventBus removeStickyEvent(Object) removes the stored event only when it equals
     * the argument, so the rebuilt events below clear it only if these classes compare by value.
     */
    @Throws(UnsupportedEncodingException::class)
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SearchEvent) {
        (activity as? MainActivity)?.chooseTabBottomNavigation(MainActivity.nav_graph.dest.tab1)

        when (event) {
            is EventSearchKeyword -> {
                onSearchBtnActionDone(event.keyword, event.isNununiTag, event.params)
                EventBus.getDefault()
                    .removeStickyEvent(
                        EventSearchKeyword(event.keyword, event.isNununiTag, event.params)
                    )
            }

            is EventKeywordPopular -> {
                // First match wins. A blank exp searches value. An item-list link searches its
                // keyword or posts a category. A tag-list link searches its "tag" parameter as a
                // tag. A ranking link posts its last segment as a category unless that segment is
                // "ranking" or absent, which opens nothing. Anything else searches value.
                event.keywordPopular.apply {
                    if (this.exp.isNullOrBlank()) {
                        onSearchBtnActionDone(this.value)
                    } else {
                        if (this.exp.contains(TYPE_DISP_ITEM_LIST)) {
                            val uri = Uri.parse(this.exp.toString())
                            val params = UriUtils.processUriParams(uri)
                            // Example: a link ending "/disp/itemlist/12345" has last segment
                            // "12345" and is posted as EventCategory("12345"), which the
                            // EventCategory branch below handles; a link ending "/disp/itemlist"
                            // searches instead.
                            if (uri.lastPathSegment == null || uri.lastPathSegment.equals(
                                    TYPE_ITEM_LIST
                                )
                            ) {
                                Uri.parse(this.exp).also {
                                    val keyWordUri = UriUtils.getKeyWordUriParams(it)
                                    // A link without a keyword parameter runs a search for the
                                    // empty string.
                                    onSearchBtnActionDone(keyWordUri.orEmpty().decodedString(), false, params)
                                }
                            } else
                                EventBus.getDefault().postSticky(
                                    EventCategory(uri.lastPathSegment!!, params)
                                )
                        } else if (this.exp.contains(TYPE_TAG_ITEM_LIST)) {
                            val uri = Uri.parse(this.exp)
                            val params = UriUtils.processUriParams(uri)
                            val value = UriUtils.getURIParam(uri, "tag")
                            // A missing tag parameter becomes an empty tag search, with the link's
                            // params.
                            onSearchBtnActionDone(value.orEmpty(), true, params)
                        } else if (this.exp.contains(TYPE_DISP_RANKING)) {
                            val uri = Uri.parse(this.exp.toString())
                            val params = UriUtils.processUriParams(uri)
                            if (uri.lastPathSegment != null && !uri.lastPathSegment.equals(
                                    TYPE_RANKING
                                )
                            ) {
                                EventBus.getDefault().postSticky(
                                    EventCategory(uri.lastPathSegment!!, params)
                                )
                            }
                        } else {
                            onSearchBtnActionDone(this.value)
                        }
                    }
                }

                // Removed whichever branch ran, including the ranking case that opened nothing.
                EventBus.getDefault()
                    .removeStickyEvent(EventKeywordPopular(event.keywordPopular))
            }

            is EventKeywordSuggest -> {
                // The suggested keyword is logged to analytics before its search opens.
                NautilusAnalytics.sendEvent(
                    CustomAnalyticsEvent.TapSuggestedKeywords(event.keywordSuggest)
                )
                onSearchBtnActionDone(event.keywordSuggest)
                EventBus.getDefault()
                    .removeStickyEvent(EventKeywordSuggest(event.keywordSuggest))
            }

            is EventCategory -> {
                // Runs in the fragment's lifecycleScope, not the view's, and removes the sticky
                // event inside the coroutine after the screen is chosen.
                this@HomeFragment.lifecycleScope.launch {
                    // Only the first 9 characters (CATEGORY_LENGTH_DEFAULT) are compared with the
                    // ranking display number. A category shorter than 9 characters is compared
                    // whole.
                    val subString = event.category.take(CATEGORY_LENGTH_DEFAULT)
                    if (!subString.contains(ApiConstants.RANKING.dispNo)) {
                        checkIsCategorySlideMenu(event.category, event.params)
                    } else {
                        // When the prefix contains the ranking display number, the spinner
                        // positions for this category are passed on; an empty list is passed as
                        // null.
                        sharedViewModel.getPositionSpinnerRanking(event.category).apply {
                            checkIsCategorySlideMenu(
                                category = event.category,
                                params = event.params,
                                positionChooseRanking = this.ifEmpty { null }
                            )
                        }
                    }
                    EventBus.getDefault()
                        .removeStickyEvent(EventCategory(event.category, event.params))
                }
            }

            is EventSearchTag -> { // universal link for an slidemenu item
                // Opens the tag-filter product list with the event's params and clears the
                // highlighted button.
                onSearchTagUniversalLink(event.params)
                EventBus.getDefault()
                    .removeStickyEvent(EventSearchTag(event.params))
            }
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventItemRanking(eventItemRanking: EventItemRankingClick) {
        // A null position is ignored and its sticky event stays; otherwise the ranking screen
        // opens preselected at that one position.
        eventItemRanking.position?.let { positionRanking ->
            checkIsCategorySlideMenu(ApiConstants.RANKING.dispNo, positionChooseRanking = listOf(positionRanking))
            EventBus.getDefault().removeStickyEvent(EventItemRankingClick(positionRanking))
        }
    }

    @Subscribe
    fun onEventFilterCategoryClick(event: EventFilterCategoryClick) {
        event.displayNo?.let { displayNo ->
            checkIsCategorySlideMenu(displayNo, event.params)
            (activity as MainActivity).slideMenuCurrentPosition = 6
            homeNavigationButtonAdapter.currentPosition = 6
            binding.homeRvNavigationButton.scrollToPosition(6)
        }
        // Removal is attempted even when displayNo is null.
        EventBus.getDefault()
            .removeStickyEvent(EventFilterCategoryClick(event.displayNo, event.params))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventPickUpClick(event: EventPickUpClick) {
        // A url equal to a menu item's exp is handled as a tap on that button. Because forEach is
        // inline, the return below exits onEventPickUpClick itself. indexOf yields the first equal
        // item.
        event.url?.let { url ->
            val dataSlideMenuHome = sharedViewModel.getDataSlideMenuHome()
            dataSlideMenuHome.forEach { slideMenuHome ->
                if (slideMenuHome.exp == url) {
                    homeNavigationButtonAdapter.currentPosition =
                        dataSlideMenuHome.indexOf(slideMenuHome)
                    binding.homeRvNavigationButton.scrollToPosition(
                        dataSlideMenuHome.indexOf(slideMenuHome)
                    )
                    onNavigationButtonClickListener(
                        dataSlideMenuHome.indexOf(slideMenuHome),
                        url,
                        slideMenuHome.value
                    )

                    EventBus.getDefault().removeStickyEvent(EventPickUpClick(url, event.isFromHome))
                    return
                }
            }

            // Relative paths are resolved against the base URL
            val path = when {
                // A url already holding the shop host is kept. "/news/1" becomes the base URL plus
                // "news/1", and "news/1" is appended as is.
                url.contains("www.shop.example") -> url
                url.startsWith(PATH) -> getString(R.string.grl_base_url) + url.removeRange(0, 1)
                    .toString()
                else -> getString(R.string.grl_base_url) + url
            }

            // Item-list, ranking and tag links go to MainActivity's URL navigation. Other links
            // open PickUpDetailFragment over nav_host_fragment, only when isFromHome is non-null.
            if (path.contains(TYPE_DISP_ITEM_LIST) || path.contains(TYPE_DISP_RANKING) || path.contains(
                    TYPE_TAG_ITEM_LIST
                )
            ) {
                (activity as MainActivity).handleUrlNavigation(path)
            } else {
                event.isFromHome?.let {
                    val newFragment = PickUpDetailFragment.newInstance(path, it)
                    newFragment?.let {
                        addFragment(
                            R.id.nav_host_fragment, newFragment, "PickupDetailFragment"
                        )
                    }
                }
                (activity as MainActivity).slideMenuCurrentPosition = -1
            }

            // A null url skips everything, including this removal.
            EventBus.getDefault().removeStickyEvent(EventPickUpClick(url, event.isFromHome))
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventInstagramClick(event: EventInstagramClick) {
        // Matches menu items like onEventPickUpClick. An unmatched url is passed on unchanged, not
        // made absolute, to InstagramDetailWebViewFragment with the user name.
        event.url?.let { url ->
            val dataSlideMenuHome = sharedViewModel.getDataSlideMenuHome()
            dataSlideMenuHome.forEach { slideMenuHome ->
                if (slideMenuHome.exp == url) {
                    homeNavigationButtonAdapter.currentPosition =
                        dataSlideMenuHome.indexOf(slideMenuHome)
                    binding.homeRvNavigationButton.scrollToPosition(
                        dataSlideMenuHome.indexOf(slideMenuHome)
                    )
                    onNavigationButtonClickListener(
                        dataSlideMenuHome.indexOf(slideMenuHome),
                        url,
                        slideMenuHome.value
                    )
                    EventBus.getDefault()
                        .removeStickyEvent(EventInstagramClick(url, event.userName, event.isFromHome))
                    return
                }
            }
            event.isFromHome?.let {
                val newFragment = InstagramDetailWebViewFragment.newInstance(event.url, event.userName, it)
                newFragment?.let {
                    addFragment(
                        R.id.nav_host_fragment, newFragment, "Instagram"
                    )
                }
            }

            (activity as MainActivity).slideMenuCurrentPosition = -1
        }
        // Runs even when url is null, unlike the pickup handler.
        EventBus.getDefault()
            .removeStickyEvent(EventInstagramClick(event.url, event.userName, event.isFromHome))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventSNSHomeClick(event: EventSNSHomeClick) {
        // A null url opens nothing but still clears the activity selection and the sticky event.
        event.url?.let { url ->
            addFragment(
                R.id.nav_host_fragment, WebViewCommonFragment.newInstance(url), "WebViewSNS"
            )
        }
        (activity as MainActivity).slideMenuCurrentPosition = -1
        EventBus.getDefault()
            .removeStickyEvent(EventSNSHomeClick(event.url))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventCheckSlideMenu(event: EventCheckSlideMenu) {
        // Syncs the highlighted button with a display number without opening any screen; a null
        // displayNo leaves the sticky event in place.
        event.displayNo?.let { displayNo ->
            val position: Int? = sharedViewModel.getPositionSlideMenu(displayNo)
            if (position != null) {
                binding.homeRvNavigationButton.scrollToPosition(position)
                (activity as MainActivity).slideMenuCurrentPosition = position
                homeNavigationButtonAdapter.currentPosition = position
            } else {
                resetCurrentPosition()
                (activity as MainActivity).slideMenuCurrentPosition = -1
            }
            EventBus.getDefault()
                .removeStickyEvent(EventCheckSlideMenu(event.displayNo))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume: logs the top-page view, binds this fragment as MainActivity's
        // provider and refreshes the app bar keyword.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowTopPage())

        if (activity is MainActivity) {
            (activity as MainActivity).bindProviders(this)
        }

        binding.appbarCommon.getKeywordAppbar()
    }

    private fun setNavigationButton() {
        binding.apply {
            homeRvNavigationButton.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            homeRvNavigationButton.adapter = homeNavigationButtonAdapter
            // Spacing comes from grl_margin_10 between items and grl_margin_18 at the end; the
            // size argument is read once at setup.
            homeRvNavigationButton.addItemDecoration(
                HorizontalSpacingItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.grl_margin_10),
                    size = homeNavigationButtonAdapter.navigationList.size,
                    endSpace = resources.getDimensionPixelSize(R.dimen.grl_margin_18)
                )
            )
        }
    }

    override fun setBadge() {
        binding.appbarCommon.setBadge()
    }

    /**
     * Acts only when the tapped position differs from the activity's slideMenuCurrentPosition, so
     * tapping the selected button again does nothing.
     */
    override fun onNavigationButtonClickListener(position: Int, exp: String, value: String) {
        // Handle button click from top navigation
        if ((activity as MainActivity).slideMenuCurrentPosition == null ||
            (activity as MainActivity).slideMenuCurrentPosition != position
        ) {
            (activity as MainActivity).slideMenuCurrentPosition = position
            // With exactly two child back-stack entries, one is popped before the new screen is
            // shown.
            if (childFragmentManager.backStackEntryCount == 2) {
                childFragmentManager.popBackStack()
            }

            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TabNavigationButton(value))
            // Checked in order: query link, category, ranking, Instagram, pickup. A link matching
            // none still updates the position and is logged, but opens nothing.
            when {
                exp.contains(CHARACTER_QUERY) -> {
                    // Example: "/search?q=red%20bag/" loses its trailing slash, splits on "?q=" to
                    // "red%20bag", and decodes to "red bag".
                    val keyword = URLDecoder.decode(
                        exp.removeSuffix(PATH).split(CHARACTER_QUERY).last(),
                        StandardCharsets.UTF_8.name()
                    )
                    replaceProductFragment(
                        ProductFragment.newInstance(
                            ProductListScreenType.KEYWORD,
                            isFromHome = true,
                            keyword = keyword
                        )
                    )
                }

                exp.contains(TYPE_DISP_ITEM_LIST) -> {
                    replaceProductFragment(
                        ProductFragment.newInstance(
                            ProductListScreenType.CATEGORY,
                            isFromHome = true,
                            displayNo = getDisplayNo(exp)
                        )
                    )
                }

                exp.contains(TYPE_DISP_RANKING) -> {
                    replaceProductFragment(RankingFragment.newInstance())
                }

                // Instagram and pickup are added directly, not through replaceProductFragment, so
                // they do not carry the "ProductListTag" tag.
                exp.contains(TYPE_INSTAGRAM) -> {
                    addChildFragment(
                        R.id.home_top_fragment, InstagramFragment.newInstance(), "InstagramFragment"
                    )
                }

                exp.contains(TYPE_PICK_UP) -> {
                    addChildFragment(
                        R.id.home_top_fragment, PickupFragment.newInstance(), "PickupFragment"
                    )
                }
            }
        }
    }

    /**
     * Drops one trailing slash and keeps the last segment: "/disp/itemlist/12345/" gives "12345";
     * text without a slash is returned whole.
     */
    private fun getDisplayNo(exp: String) = exp.removeSuffix(PATH).split(PATH).last()

    fun setTextSearchAppbar(text: String) {
        binding.appbarCommon.setTextSearch(text)
    }

    /**
     * Clears only the adapter highlight; callers set the activity's slideMenuCurrentPosition to -1
     * themselves.
     */
    internal fun resetCurrentPosition() {
        homeNavigationButtonAdapter.currentPosition = null
    }

    /**
     * The first product screen is added; once a fragment with this tag exists, later ones replace
     * it. Ranking screens share the tag.
     */
    private fun replaceProductFragment(fragment: Fragment, backStack: String = "ProductListTag") {
        if (childFragmentManager.findFragmentByTag(backStack) == null) {
            addChildFragment(R.id.home_top_fragment, fragment, backStack)
        } else {
            replaceChildFragment(R.id.home_top_fragment, fragment, backStack)
        }
    }

    /**
     * Clears both selections to -1, then selects every menu item whose exp contains the Instagram
     * type; forEach never stops, so the last match wins. The gallery opens even with no match,
     * skipping the same-position check of onNavigationButtonClickListener.
     */
    override fun onClickMoreInstagramListener() {
        // Disable selecting item of top navigation
        homeNavigationButtonAdapter.currentPosition = -1
        (activity as MainActivity).slideMenuCurrentPosition = -1
        // Select the navigation item that links to the Instagram gallery
        val dataSlideMenuHome = sharedViewModel.getDataSlideMenuHome()
        dataSlideMenuHome.forEach { slideMenuHome ->
            if (slideMenuHome.exp.contains(TYPE_INSTAGRAM)) {
                homeNavigationButtonAdapter.currentPosition =
                    dataSlideMenuHome.indexOf(
                        slideMenuHome
                    )
                (activity as MainActivity).slideMenuCurrentPosition =
                    dataSlideMenuHome.indexOf(
                        slideMenuHome
                    )
            }
        }

        addChildFragment(
            R.id.home_top_fragment, InstagramFragment.newInstance(), "InstagramFragment"
        )
    }

    override fun onNewItemViewAllClick() {
        // Each view-all opens its display number through checkIsCategorySlideMenu, which also
        // highlights the matching button when one exists.
        checkIsCategorySlideMenu(ApiConstants.NEW_ITEM.dispNo)
    }

    override fun onRankingViewAllClick() {
        checkIsCategorySlideMenu(ApiConstants.RANKING.dispNo)
    }

    override fun onSaleViewAllClick() {
        // Uses the default list params with only the sort field replaced.
        checkIsCategorySlideMenu(
            ApiConstants.SALE.dispNo,
            RequestListItemParams().getParamsDefault().copy(sort = "02")
        )
    }

    /**
     * A search clears the highlighted button in both places, then opens the keyword product list
     * with the tag flag and params.
     */
    private fun onSearchBtnActionDone(
        keyword: String, isNununiTag: Boolean = false, params: RequestListItemParams? = null
    ) {
        (activity as MainActivity).slideMenuCurrentPosition = -1
        resetCurrentPosition()
        replaceProductFragment(
            ProductFragment.newInstance(
                ProductListScreenType.KEYWORD,
                isFromHome = true,
                keyword = keyword,
                isNununiTag = isNununiTag,
                params = params
            )
        )
    }

    private fun onSearchTagUniversalLink( // universal link for an slidemenu item
        params: RequestListItemParams? = null
    ) {
        (activity as MainActivity).slideMenuCurrentPosition = -1
        resetCurrentPosition()
        replaceProductFragment(
            ProductFragment.newInstance(
                ProductListScreenType.SEARCH_FILTER_TAG,
                isFromHome = true,
                params = params
            )
        )
    }

    override fun nununiTagClickListener(nununiTag: String) {
        // Tags tapped on a product detail are searched as nununi tags with default params.
        onSearchBtnActionDone(nununiTag, true)
    }

    /**
     * Highlights and scrolls to the menu button registered for this category, or clears the
     * highlight when none is, then opens a screen. positionChooseRanking reaches only
     * RankingFragment; params reaches only the category list.
     */
    private fun checkIsCategorySlideMenu(
        category: String, params: RequestListItemParams? = null, positionChooseRanking: List<Int>? = null
    ) {
        val position: Int? = sharedViewModel.getPositionSlideMenu(category)
        if (position != null) {
            binding.homeRvNavigationButton.scrollToPosition(position)
            (activity as MainActivity).slideMenuCurrentPosition = position
            homeNavigationButtonAdapter.currentPosition = position
        } else {
            resetCurrentPosition()
            (activity as MainActivity).slideMenuCurrentPosition = -1
        }
        // The same 9-character prefix picks the screen. A shorter category is used whole. A
        // prefix equal to the ranking display number opens
        // RankingFragment; any other prefix opens a category product list.
        when (category.take(CATEGORY_LENGTH_DEFAULT)) {
            ApiConstants.RANKING.dispNo -> {
                replaceProductFragment(RankingFragment.newInstance(positionDisplayNo = positionChooseRanking))
            }
            else -> {
                replaceProductFragment(
                    ProductFragment.newInstance(
                        ProductListScreenType.CATEGORY,
                        isFromHome = true,
                        displayNo = category,
                        params = params
                    )
                )
            }
        }

    }
}
