/*
 * Shows the detail page of one product, whose id and hinban flag come from the fragment arguments,
 * and forwards taps from its adapters, dialogs and the host activity. initialize() wires the
 * adapters and starts the load, then collects the ProductDetailViewModel flows for the view
 * lifecycle to fill images, tags, size table, videos, product info, loading overlays and error
 * dialogs. Taps on the size and colour chooser call back into this fragment. Those callbacks store
 * productVariation and start the add-to-cart or restock request, and the isAddCart and
 * isRestockNotice flows then open the follow-up dialog for that variation. EventBus is registered
 * only between onStart and onStop, and the zoomed video overlay hands its playback state back to
 * the video list adapter.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import bz.grail.api.AuthTokenResult
import bz.grail.api.Goods
import bz.grail.api.NaviPlusItem
import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlConfirmTokenLogic
import com.google.android.flexbox.FlexboxLayoutManager
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.model.productDetail.NununiTag
import com.seldedex.ma2.api.model.productDetail.ProductDetail
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.eventBus.AddCartEvent
import com.seldedex.ma2.custom.eventBus.EventBackHome
import com.seldedex.ma2.custom.eventBus.EventMiniCartOpenProductDetail
import com.seldedex.ma2.custom.eventBus.EventOpenFavorite
import com.seldedex.ma2.custom.eventBus.NununiTagClickEvent
import com.seldedex.ma2.custom.view.adapter.HomeItemRankingAdapter
import com.seldedex.ma2.custom.view.adapter.InfiniteCarouselAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailContentListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailImageListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailRealtimeItemListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductRealTimeOrderCarousel
import com.seldedex.ma2.custom.view.adapter.ProductTagItemAdapter
import com.seldedex.ma2.custom.view.appBarCommon.AppBarViewModel
import com.seldedex.ma2.custom.view.favorite.EventAddNewFavorite
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.home.ranking.EventItemRankingClick
import com.seldedex.ma2.custom.view.productDetail.adapter.ListVisumoVideoAdapter
import com.seldedex.ma2.custom.view.shoppingCart.DialogShoppingMiniCart
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import com.seldedex.ma2.databinding.FragmentProductDetailBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.ExoPlayerManager
import com.seldedex.ma2.utils.HashUtils
import com.seldedex.ma2.utils.NaviPlusConstants
import com.seldedex.ma2.utils.NetworkUtils
import com.seldedex.ma2.utils.OthersPageUrl
import java.util.Locale
import jp.co.daldeto.unisizesdk.UnisizeBanner
import jp.co.daldeto.unisizesdk.UnisizeBannerListener
import jp.co.daldeto.unisizesdk.UnisizeError
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts the product detail screen and answers callbacks from its adapters, dialogs and the hosting
 * activity, including its raw touch stream.
 * This fragment passes itself as the listener for its adapters, its dialogs and the host
 * activity's touch interception.
 */
class ProductDetailFragment : BaseFragment<FragmentProductDetailBinding>(),
    ProductDetailImageListAdapter.OnImageThumbClickListener,
    ProductTagItemAdapter.OnProductTagClickListener,
    DialogChooseSizeColorListener, ProductDetailContentListAdapter.OnItemClickListener,
    ProductDetailRealtimeItemListAdapter.OnItemClickListener, DialogAddToCart.OpenMiniCartListener,
    HomeItemRankingAdapter.OnItemRankingClickListener,
    DialogAddToCart.OnItemRecommendListener,
    DialogRestockNotification.OpenFavoriteListener, HomeListener,
    ListVisumoVideoAdapter.EventVideoListener,
    ProductRealTimeOrderCarousel.OnItemRealtimeOrderClick,
    ProductDetailActivity.OnTouchEventInterceptor {

    companion object {
        const val TIME_DEFAULT = "00:00"

        const val FORMAT_TOTAL_PRICE = "%,d"

        const val SIZE_FIRST_COLUMN = 80f

        const val SIZE_HEADER_TABLE = 72f

        const val SIZE_CELL_TABLE = 51f

        const val TABLE_SIZE_MAX_LINE = 2

        const val UNISIZE_BANNER_ADD_HEIGHT = 4f
        const val SHOW_FLAG = "1"
        const val FIRST_ITEM = 1
        const val FAVORITE = "1"
        const val BUTTON_TYPE_REGISTERED = "4"
        const val PADDING_ITEM_TABLE = 16
        /**
         * Log tag for the size banner listener messages written through Plank in setupExWebView.
         */
        const val TAG = "PRODUCT_DETAIL_FRAGMENT"
        const val TYPE_HISTORY = 0

        /**
         * The slide helpers switch on these screen numbers: 1 runs the product image carousel
         * branch and 2 the real-time order branch. The callers pass the literal numbers 1, 2 or
         * null, not these constants.
         */
        const val TYPE_IMAGES_THUMBS_PRODUCT_DETAIL = 1

        const val TYPE_PRODUCT_REALTIME_ORDER = 2

        const val TYPE_RECOMMEND = 1

        const val DEFAULT_ONE = 1
        private const val ARG_GOODS_STK_NO = "goods_stk_no"
        private const val ARG_IS_HINBAN = "is_hinban"
        @JvmStatic
        fun newInstance(goodsStkNo: String, isHinban: Boolean = false): ProductDetailFragment {
            return ProductDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_GOODS_STK_NO, goodsStkNo)
                    putBoolean(ARG_IS_HINBAN, isHinban)
                }
            }
        }

    }

    /**
     * Inflates with attachToParent set to false, so the returned root is not added to container
     * here.
     */
    override fun inflateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentProductDetailBinding {
        return FragmentProductDetailBinding.inflate(inflater, container, false)
    }

    /**
     * Kept in the arguments, so each product page, also a recreated one, has its own values.
     */
    internal val goodsStkNo: String get() = arguments?.getString(ARG_GOODS_STK_NO).orEmpty()
    /**
     * Yields false both when no arguments bundle is set (the null is not equal to true) and when
     * the key is missing, since getBoolean then returns false.
     */
    internal val isHinban: Boolean get() = arguments?.getBoolean(ARG_IS_HINBAN) == true

    /**
     * Player for the full-screen zoom overlay. zoomVideo creates a new one for each zoom and
     * hideVideoVisumoZoom releases it. The mute button reads its state, so a tap with no zoom open
     * finds null and changes only the icon.
     */
    private var exoPlayerManagerDetail: ExoPlayerManager? = null

    var productDetailImageListAdapter: ProductDetailImageListAdapter? = null

    var productHistoryListAdapter: ProductDetailContentListAdapter? = null

    var productRecommendListAdapter: ProductDetailContentListAdapter? = null

    /**
     * Recreated by setListRealTimeOrderContent. The type 2 branches of the slide helpers read its
     * itemCount with !!, so they need that method to have run first.
     */
    var mRealTimeOrderAdapter: ProductRealTimeOrderCarousel? = null

    /**
     * Scoped to this fragment through ViewModelProvider(this), so every product page fragment in
     * the activity loads and keeps its own product. It is lazy, so it is created on first use.
     */
    val mViewModel by lazy {
        ViewModelProvider(this).get(ProductDetailViewModel::class.java)
    }
    /**
     * Also fragment-scoped; this fragment observes only its error and empty-product flows.
     */
    private val addCartViewModel by lazy {
        ViewModelProvider(this).get(AddCartViewModel::class.java)
    }
    private val viewModelAppbar by lazy {
        ViewModelProvider(this).get(AppBarViewModel::class.java)
    }

    /**
     * Turns true at the first isAddCart emission of true in this fragment instance, so
     * AddCartEvent is posted at most once per instance.
     */
    private var isAddNewCart: Boolean = false
    private var customStyle = "        "

    private lateinit var sharedViewModel: SharedViewModel
    /**
     * The variation the user last chose in the chooser dialog. It is set before addToCart or
     * restockNotice runs, so the isAddCart and isRestockNotice collectors can open their dialogs
     * for it. While it is null, those dialogs are not shown.
     */
    private var productVariation: ProductVariation? = null

    /**
     * Replaced with a fresh adapter on every image list emission by setProductImageListData,
     * before the padded item list is assigned to it.
     */
    private var mCarouselAdapter: InfiniteCarouselAdapter? = null

    private var itemRankingAdapter: HomeItemRankingAdapter? = null
    private var listVisumoVideoAdapter: ListVisumoVideoAdapter? = null
    /**
     * Adapter position of the video shown in the zoom overlay, used to hand the playback position
     * back to that list item when the overlay closes.
     */
    private var positionVideo: Int = 0

    /**
     * Price and point of the loaded product, cached from productInfo for the analytics events
     * fired by later taps. Both stay 0 until the first product emission.
     */
    private var point: Int = 0
    private var price: Int = 0
    /**
     * Raw screen coordinates of the last ACTION_DOWN, taken only while the empty mini cart panel
     * is shown. onActivityTouch compares later events against them.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * These three buttons are looked up in the activity layout, not in this fragment's binding.
     * They stay null if the activity has no views with those ids, and every use goes through a
     * safe call.
     */
    private var buttonExoZoom: ImageView? = null
    private var buttonExoMute: ImageView? = null
    private var buttonCloseVideo: ImageView? = null

    /**
     * The name, number, sku, joined tag text and flag labels below are copied from each
     * productInfo emission. Analytics events sent on later taps read them, and they hold empty
     * values until the product has loaded.
     */
    private var productTagItemAdapter = ProductTagItemAdapter()
    private var productName = ""
    private var productNumber = ""
    private var sku = ""
    private var nununiTags = ""
    private var productTags: List<String> = emptyList()

    /**
     * Current page of the video pager, written by its page change callback and combined with the
     * size map in initialize.
     */
    private val _onPagePositionVideoChange = MutableStateFlow(0)
    /**
     * Player container size per page position. A size of 0 means the page was not yet in the view
     * hierarchy.
     * Maps each video id to its latest player size, and a repeated id replaces the earlier entry.
     */
    private val _onContainerPlayerViewSizeChanged = MutableStateFlow<Map<Int, Size>>(emptyMap())

    /**
     * Lazy because requireContext needs an attached fragment. The scaled touch slop is the system
     * distance in pixels that a finger may move and still count as a tap.
     */
    private val touchSlop by lazy {
        ViewConfiguration.get(requireContext()).scaledTouchSlop
    }

    /**
     * Inputs for the size banner, filled on each productInfo emission before setupExWebView passes
     * them to setupParam.
     */
    private var cid = ""
    private var cuid = ""
    private var lang = ""
    /**
     * Banner type list handed to setupParam together with the single banner type EX.
     */
    private val sdkBnrMode = listOf(UnisizeBanner.BannerType.EX)

    /**
     * Handed to ProductDetailImageListFragment, which calls back with a picked image index. The
     * pager position is one higher because the carousel list starts with a copy of the last image;
     * for example, picking image 0 shows pager page 1.
     */
    private val onSelectedItemImage = object : OnSelectedItemImage {
        override fun onSelected(position: Int) {
            productDetailImageListAdapter?.setImagePosition(position)
            binding.llProductDetailContentPhoto.apply {
                vpProductImages.currentItem = position + 1
                rvProductDetailListImage.smoothScrollToPosition(position)
            }
        }
    }

    private val productTag: List<String> = emptyList()

    /**
     * The SharedViewModel is taken from the activity scope, so every fragment of the same activity
     * that asks for it gets the same instance. The cart count, config and keyword flows used here
     * come from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel = ViewModelProviders.of(requireActivity()).get(SharedViewModel::class.java)
    }

    /**
     * Wires the two tab clicks, the back button and the empty mini cart close button, then the
     * footer and video zoom buttons. It also starts the collectors for the history, recommendation
     * and real-time lists and for the cart badge. Every collector runs in
     * viewLifecycleOwner.lifecycleScope, so it stops when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            llProductDetailContentInfo.llProductDetailTab.llTabProductInfo.apply {
                setSingleItemClickListener(TabInfoClick(llProductDetailContentInfo.llProductDetailTab, this@ProductDetailFragment))
            }

            llProductDetailContentInfo.llProductDetailTab.llTabProductSize.apply {
                setSingleItemClickListener(TabSizeClick(llProductDetailContentInfo.llProductDetailTab, this@ProductDetailFragment))
            }

            btnBack.setSingleItemClickListener {
                (activity as ProductDetailActivity).onBackPressed()
            }

            llMiniCartEmpty.btnClose.setSingleItemClickListener(HideMiniCartClick(this))
        }


        setBasicEventViewProductDetail()
        settingExoPlayer()

        // combine waits until both flows have emitted once. After that, any new loading state or
        // list reruns the collector with the latest pair, so the list section is rebuilt whenever
        // loading changes, too.
        combine(
            mViewModel.loading,
            mViewModel.historyItems
        ) { loading, historyItems ->
            ProductHistoryCollector(binding, this@ProductDetailFragment)(loading, historyItems)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        combine(
            mViewModel.loading,
            mViewModel.recommendProducts
        ) { loading, recommendProducts ->
            ProductRecommendCollector(binding, this@ProductDetailFragment)(loading, recommendProducts)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        combine(
            mViewModel.loading,
            mViewModel.realtimeProducts
        ) { loading, realtimeProducts ->
            RealTimeOrderCollector(binding, this@ProductDetailFragment)(loading, realtimeProducts)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Every change of the shared cart count redraws the badge on the cart button.
        sharedViewModel.cartTotalCount.onEach { count ->
            updateCartBadge(count)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Pauses the inline videos so they do not keep playing while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        listVisumoVideoAdapter?.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started. A sticky event posted while stopped is delivered, as the
        // latest of its type, at the next registration.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Unregisters first, so no events arrive while stopped, then pauses the inline videos.
        EventBus.getDefault().unregister(this)
        listVisumoVideoAdapter?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the inline video players together with the view they draw into.
        listVisumoVideoAdapter?.onRelease()
    }

    /**
     * On every resume it confirms the auth token for logged-in users, refreshes the app bar
     * keyword and hands this fragment to the activity's providers. It also reloads the cart, so
     * the badge reflects changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        if (GrlSharedInfoManager.isLoggedIn()) {
            confirmAuthToken()
        }
        binding.appbarCommon.getKeywordAppbar()
        // The type check keeps the cast from failing when the fragment is hosted by another
        // activity.
        if (activity is ProductDetailActivity) (activity as ProductDetailActivity).bindProviders(
            this
        )
        sharedViewModel.getDataCart()
    }

    /**
     * The order matters: the adapters must exist before setupVideoVisumo attaches the video
     * adapter to its pager and before the collectors below use them. getData then starts the load
     * whose results those collectors render. The collectors use viewLifecycleOwner, so this runs
     * only once the view exists.
     */
    override fun initialize() {
        setProductDetailAdapters()
        setAppBarCommon()
        setupVideoVisumo()
        getData()
        // The ranking list comes from the shared view model already loaded; only its first 8 items
        // are shown, so 12 ranked items show 8. The section is hidden when the list is empty.
        val listItemRanking = sharedViewModel.getItemRanking()
        itemRankingAdapter?.listItem = listItemRanking.take(8)
        binding.llProductDetailContentStyle.llItemRankingLayout.visibility = if (listItemRanking.isNotEmpty()) {
            VISIBLE
        }else{
            GONE
        }

        // For every non-empty image list, the collector fills the thumbnail strip and builds a
        // fresh carousel. It disables swiping and the arrows when there is only one image and
        // hides the whole photo block for an empty list.
        mViewModel.imageCarouselProducts.onEach {
            binding.llProductDetailContentPhoto.apply {
                root.visibility = if (it.isEmpty()) View.GONE else VISIBLE
                if (it.isNotEmpty()) {
                    productDetailImageListAdapter?.listImage = it
                    // Must run before the next line: it creates the adapter that the padded list
                    // is then assigned to.
                    setProductImageListData(it.size)
                    // Add the last and first items to support infinite scrolling
                    mCarouselAdapter?.mItems = listOf(it.last()) + it + listOf(it.first())
                    // With images A, B and C the carousel holds C, A, B, C, A, so page 1 is the
                    // first real image. OneShotPreDrawListener runs the runnable once, just before
                    // the next draw, and then removes itself.
                    OneShotPreDrawListener.add(vpProductImages, PhotoPreDrawRunnable(vpProductImages, this))
                    // With one image the padded list has three pages, so swiping and the arrows
                    // are turned off to keep the user on it.
                    vpProductImages.isUserInputEnabled = (it.size != 1)
                    ivSwipeLeft.visibility = if (it.size == 1) View.GONE else View.VISIBLE
                    ivSwipeRight.visibility = if (it.size == 1) View.GONE else View.VISIBLE
                    rvProductDetailListImage.viewTreeObserver.addOnGlobalLayoutListener(
                        ContentPhotoGlobalLayoutListener(this)
                    )
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The tag label and the tag list are shown only while the list has at least one tag.
        mViewModel.productListTags.onEach {
            productTagItemAdapter.productListTags = it
            binding.llProductDetailContentInfo.apply {
                rvProductDetailTag.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                txtTagLabel.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Each emission rebuilds the size table; setDataTableSize clears the old rows first.
        mViewModel.tableSizeData.onEach { dataTableSize ->
            setDataTableSize(dataTableSize)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // With no videos the video block and the arrows are hidden. With one video only the arrows
        // are hidden.
        mViewModel.listVisumoVideo.onEach {
            binding.llProductDetailContentInfo.apply {
                llVisumoVideo.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                lnHaveVideo.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                ivSwipeLeft.visibility = if (it.isEmpty() || it.size == 1) View.GONE else View.VISIBLE
                ivSwipeRight.visibility = if (it.isEmpty() || it.size == 1) View.GONE else View.VISIBLE

                if (it.isNotEmpty()) {
                    // Keeps every video page created and attached, so each page's player container
                    // can report its size even when it is not on screen.
                    binding.llProductDetailContentInfo.rvVisumoVideo.offscreenPageLimit = it.size
                    listVisumoVideoAdapter?.submitList(it)
                    OneShotPreDrawListener.add(binding.llProductDetailContentInfo.rvVisumoVideo,InfoPreDrawRunnable(binding.llProductDetailContentInfo.rvVisumoVideo , binding.llProductDetailContentInfo))
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Fills the name, price, point, tab texts, status badges and share buttons. It copies the
        // fields used by later analytics events and sets up the size banner. A null value, sent
        // before the product has loaded, is skipped.
        mViewModel.productInfo.onEach { productInfo ->
            binding.llProductDetailContentInfo.apply {
                if (productInfo == null) return@apply
                // The product number is appended in square brackets, so a name "Coat" with number
                // "A1" shows "Coat[A1]".
                txtProductDetailName.text = productInfo.goodsNm + "[${productInfo.attGrpId}]"
                // "%,d" adds grouping separators by the device locale, so 12800 becomes "12,800"
                // where the comma is the group separator.
                txtProductDetailPrice.text = getString(R.string.grl_home_item_price, String.format(Locale.getDefault(),"%,d", productInfo.realPrice))
                txtProductDetailPoint.text =
                    getString(R.string.grl_product_detail_format_point, productInfo.grantPoint, productInfo.pointRate)

                llProductDetailTab.apply {
                    txtProductInfo.text = productInfo.goodsCp
                    txtTableSizePreInfo.text = productInfo.dtlExp
                    txtTableSizeInfo.text = productInfo.basExp
                    // Each model line is followed by the break string, the last one included.
                    var modelData = ""
                    for(item in productInfo.modelData) {
                        modelData += item + getString(R.string.grl_break_line)
                    }
                    txtTableSizeModelData.text = modelData
                }

                // Each badge is shown only when its flag is exactly "1"; any other value, empty
                // included, hides it.
                tvNew.visibility = if (productInfo.newIcon == "1") View.VISIBLE else View.GONE
                tvStock.visibility = if (productInfo.restockIcn == "1") View.VISIBLE else View.GONE
                tvPreOrder.visibility = if (productInfo.reserveIcn == "1") View.VISIBLE else View.GONE
                tvPrePartOrder.visibility = if (productInfo.reservePartIcn == "1") View.VISIBLE else View.GONE
                tvSoldOut.visibility = if (productInfo.stockOutIcn == "1") View.VISIBLE else View.GONE
                // The share handlers are rebuilt on every emission, so they always share the
                // product on screen, also after the mini cart loads another one into this
                // fragment.
                btnShare.setSingleItemClickListener(
                    FacebookPageClick(this@ProductDetailFragment, productInfo)
                )
                btnTweet.setSingleItemClickListener(TwitterPageClick(this@ProductDetailFragment, productInfo))
                btnLine.setSingleItemClickListener(LinePageClick(this@ProductDetailFragment, productInfo))

                this@ProductDetailFragment.productName = productInfo.goodsNm
                this@ProductDetailFragment.productNumber = productInfo.attGrpId
                this@ProductDetailFragment.sku = productInfo.goodsStkNo
                this@ProductDetailFragment.price = productInfo.realPrice
                this@ProductDetailFragment.point = productInfo.grantPoint
                // Tags "a" and "b" join to "a, b, ", and removing the suffix gives "a, b"; an
                // empty tag list gives an empty string.
                this@ProductDetailFragment.nununiTags = getNununiTagAmplitude(productInfo.nununiTags).removeSuffix(", ")
                this@ProductDetailFragment.productTags = getListFlag(productInfo)
                cid = this@ProductDetailFragment.context?.getString(R.string.grl_unisize_cid).toString()
                // The app member id is passed to the banner only as a SHA-256 hash.
                cuid  = HashUtils.sha256(GrlSharedInfoManager.getAppMemberId())
                // Must come after cid, cuid and productNumber are set, because setupExWebView
                // reads them when it calls setupParam.
                setupExWebView()
                // Send event to Amplitude
                NautilusAnalytics.sendEvent(
                    CustomAnalyticsEvent.ViewProductDetails(
                        getListFlag(productInfo),
                        productInfo.goodsNm,
                        productInfo.attGrpId,
                        productInfo.realPrice,
                        productInfo.grantPoint,
                        getNununiTagAmplitude(productInfo.nununiTags).removeSuffix(", "),
                        "",
                        productInfo.attGrpId
                    )
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The overlay follows the page load exactly; the add-to-cart loading below uses the same
        // view.
        mViewModel.loading.onEach {
            binding.llLoading.visibility = if (it) View.VISIBLE else View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The add-to-cart overlay changes the view only while the page load is not running. That
        // way it neither hides the load overlay nor changes its background. It shows a dimmed
        // background and puts the white background back when it hides.
        mViewModel.loadingWhenAddToCart.onEach { isLoading ->
            if (isLoading && !mViewModel.loading.value){
                binding.llLoading.setBackgroundColor(resources.getColor(R.color.grl_background_loading_add_to_cart, null))
                binding.llLoading.visibility = View.VISIBLE
            } else if (!isLoading && !mViewModel.loading.value){
                binding.llLoading.setBackgroundColor(resources.getColor(R.color.background_white, null))
                binding.llLoading.visibility = View.GONE
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Blank messages are ignored, so an emission that clears the error shows no dialog. This
        // dialog leaves the page open.
        mViewModel.exceptionAddCart.onEach {
            if(it.isNotBlank()) {
                DialogUtils.getInstance().showExceptionDialog(
                    context = requireContext(),
                    message = it,
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The network title is chosen when the message contains the network error text; otherwise
        // the dialog has no title. Pressing OK closes the whole activity, since the page has no
        // product to show.
        mViewModel.exceptionProductDetail.onEach {
            if(it.isNotBlank()) {
                DialogUtils.getInstance().showExceptionDialog(
                    context = requireContext(),
                    title = if (it.contains(getString(R.string.grl_msg_error_network)))
                        getString(R.string.grl_title_error_network) else null,
                    message = it,
                    onOkClick = {
                        activity?.finish()
                    }
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Same handling as above for errors from the add-to-cart view model.
        addCartViewModel.exceptionProductDetail.onEach {
            if(it.isNotBlank()) {
                DialogUtils.getInstance().showExceptionDialog(
                    context = requireContext(),
                    title = if (it.contains(getString(R.string.grl_msg_error_network)))
                        getString(R.string.grl_title_error_network) else null,
                    message = it,
                    onOkClick = {
                        activity?.finish()
                    }
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // An empty product result also ends the activity once the user confirms.
        mViewModel.isEmptyProductDetail.onEach {
            if (it) {
                DialogUtils.getInstance().showExceptionDialog(
                    context = requireContext(),
                    title = getString(R.string.grl_product_detail_empty_title),
                    message = getString(R.string.grl_product_detail_empty_message),
                    onOkClick = {
                        activity?.finish()
                    }
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        addCartViewModel.isEmptyProductDetail.onEach {
            if (it) {
                DialogUtils.getInstance().showExceptionDialog(
                    context = requireContext(),
                    title = getString(R.string.grl_product_detail_empty_title),
                    message = getString(R.string.grl_product_detail_empty_message),
                    onOkClick = {
                        activity?.finish()
                    }
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // After a successful restock request, it shows the confirmation dialog for the chosen
        // variation when the product is loaded. It then marks that size as a favourite in the
        // variation list and posts the favourites event. Without a chosen variation, only the
        // event is posted and the loading overlay hidden.
        mViewModel.isRestockNotice.onEach {
            if (it) {
                productVariation?.let { selected ->
                    val product = mViewModel.productInfo.value
                    if(product != null){
                        DialogRestockNotification.openFavoriteListener = this
                        DialogRestockNotification.showDialog(
                            childFragmentManager,
                            selected,
                            product.goodsNm,
                            product.realPrice
                        )
                    }
                    // The matching sizes are found by goodsNo across all colours. They are changed
                    // in place on the objects of the current list, which is then handed back
                    // through resetDataLoginSuccess. "1" and "4" are the values held by FAVORITE
                    // and BUTTON_TYPE_REGISTERED.
                    val resultMap = mViewModel.listProductVariation.value
                    resultMap.flatMap { list ->
                        list.sizeVariations
                    }.forEach { variation ->
                        if (selected.sizeVariations.goodsNo == variation.goodsNo) {
                            variation.isFavorite = "1"
                            variation.buttonType = "4"
                        }
                    }
                    mViewModel.resetDataLoginSuccess(resultMap)
                }
                /* notify favorite list when favorite have a new product */
                EventBus.getDefault().postSticky(EventAddNewFavorite(true))
                mViewModel.hideLoadingAddToCart()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A failed restock request shows its message and always hides the add-to-cart overlay.
        mViewModel.exceptionRestockNotice.onEach {
            if(it.isNotBlank()) {
                DialogUtils.getInstance().showExceptionDialog(
                    context = requireContext(),
                    message = it,
                )
                mViewModel.hideLoadingAddToCart()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // For the page being shown, this places the arrows just outside a video drawn 450dp high.
        // Sizes of other pages are skipped, and so are sizes of 0, which come from containers not
        // yet laid out.
        combine(_onPagePositionVideoChange, _onContainerPlayerViewSizeChanged) { position, videoSizeMap ->

            videoSizeMap.forEach { (key, videoSize) ->
                if (key == position &&
                    // The image height and width will become 0 if it is not added to the view hierarchy,
                    // this should only be considered when the view hierarchy is ready.
                    videoSize.width != 0 && videoSize.height != 0
                ) {
                    // For example, a 1080 by 1920 video gives a ratio of 0.5625; at density 3,
                    // 450dp is 1350px, so the video is about 759px wide.
                    val ratio = videoSize.width.toDouble() / videoSize.height
                    // Width of the video when shown at a height of 450dp
                    val containerWidth = convertDpToPx(450F) * ratio

                    // On a 1080px wide screen with a 48px arrow this gives (1080 - 759.4) / 2 -
                    // 48, about 112px. The value is applied as the left margin of the left arrow
                    // and the right margin of the right arrow.
                    val horizontalMarginLeft =
                        (Resources.getSystem().displayMetrics.widthPixels - containerWidth) / 2 - binding.llProductDetailContentInfo.ivSwipeLeft.measuredWidth

                    binding.llProductDetailContentInfo.ivSwipeLeft.run {
                        layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                            leftMargin = horizontalMarginLeft.toInt()
                        }
                    }

                    binding.llProductDetailContentInfo.ivSwipeRight.run {
                        layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                            rightMargin = horizontalMarginLeft.toInt()
                        }
                    }
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Connects the zoom overlay controls, which live in the activity layout. The zoom button and
     * the close button both close the overlay.
     */
    private fun settingExoPlayer() {
        buttonExoZoom = activity?.findViewById(R.id.exo_zoom_in)
        buttonExoMute = activity?.findViewById(R.id.exo_mute_zoom)
        buttonCloseVideo = activity?.findViewById(R.id.btn_close_video)

        buttonExoZoom?.setSingleItemClickListener {
            hideVideoVisumoZoom()
        }
        buttonExoMute?.setSingleItemClickListener {
            // A state value of 0 is treated as muted: the tap unmutes and shows the unmute icon.
            // Any other value mutes.
            if(exoPlayerManagerDetail?.getStateMuteVideo() == 0.0f) {
                buttonExoMute?.setImageResource(R.drawable.ic_video_unmute)
                exoPlayerManagerDetail?.unMuteVideo()
            }else{
                buttonExoMute?.setImageResource(R.drawable.ic_video_mute)
                exoPlayerManagerDetail?.muteVideo()
            }
        }
        buttonCloseVideo?.setSingleItemClickListener {
            hideVideoVisumoZoom()
        }
    }

    /**
     * Collects a fixed label for each status flag that equals "1", always in this order. A new
     * product that is sold out gives two labels, "NEW" first.
     */
    private fun getListFlag(good: ProductDetail): List<String> {
        var listItem = emptyList<String>()
        if (good.newIcon == "1") {
            listItem = listItem.plus("NEW")
        }
        if (good.restockIcn == "1") {
            listItem = listItem.plus("再入荷")
        }
        if (good.reserveIcn == "1") {
            listItem = listItem.plus("予約販売")
        }

        if (good.reservePartIcn == "1") {
            listItem = listItem.plus("一部予約")
        }

        if (good.stockOutIcn == "1") {
            listItem = listItem.plus("SOLD OUT")
        }
        return listItem
    }

    /**
     * Connects the shared app bar to its view model and the activity. It then feeds it popular
     * keywords and the promotion text, and opens the add-to-cart dialog when the view model
     * reports a successful addition.
     */
    private fun setAppBarCommon() {
        binding.appbarCommon.setViewModelAppbar(viewModelAppbar)
        binding.appbarCommon.setBasicEventAppBar(requireActivity())
        binding.appbarCommon.setAppbarClickEvent(binding.appbarCommon, requireActivity())

        sharedViewModel.listKeywordPopular.onEach {
            binding.appbarCommon.setDataKeywordPopular(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        //update promotion
        sharedViewModel.highConfig.onEach { configResponse ->
            if (configResponse != null) {
                val promotionString = sharedViewModel.getPromotionString(configResponse)
                // The safe cast leaves the margin unchanged if the content layout does not use
                // margin params.
                val params = binding.llContentLayout.layoutParams as? ViewGroup.MarginLayoutParams
                // The content moves down 80dp when there is promotion text and 60dp when there is
                // none. At density 2 that is 160px or 120px.
                params?.topMargin =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        if (promotionString.isNullOrBlank()) 60.0f else 80.0f,
                        resources.displayMetrics
                    ).toInt()

                binding.appbarCommon.setPromotion(promotionString)
            } else {
                // A null config is handled like a config without promotion: a 60dp margin and no
                // promotion text.
                val params = binding.llContentLayout.layoutParams as? ViewGroup.MarginLayoutParams
                params?.topMargin =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        60.0f,
                        resources.displayMetrics
                    ).toInt()
                binding.appbarCommon.setPromotion(null)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The dialog needs both the loaded product and the chosen variation. The fragment
        // registers itself as the dialog's listener first, so the mini cart and recommendation
        // taps in that dialog come back here.
        mViewModel.isAddCart.onEach { isExpand ->
            if (isExpand) {
                val productInfo = mViewModel.productInfo.value
                if (productInfo != null){
                    DialogAddToCart.openMiniCartListener = this
                    DialogAddToCart.onItemClickListener = this
                    productVariation?.let {
                        DialogAddToCart.showDialog(
                            childFragmentManager,
                            it,
                            productInfo.goodsNm,
                            productInfo.realPrice
                        )
                        mViewModel.hideLoadingAddToCart()
                    }
                }
                // Announce the first cart addition only once
                if (!isAddNewCart) {
                    isAddNewCart = true
                    EventBus.getDefault().postSticky(AddCartEvent(isAddNewCart))
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }


    // Sets up the footer links, the size guide, the image list, the size and colour chooser
    // and the mini cart button.
    private fun setBasicEventViewProductDetail() {
        // Footer links open their pages in the in-app web view; the four social links also send an
        // analytics event naming the service.
        binding.llProductDetailFooter.apply {
            imgSnsFacebookIcon.setSingleItemClickListener {
                openWebView(getString(R.string.grl_home_sns_facebook_url))
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapSNSLinkConstructor("Facebook"))
            }

            imgSnsTwitterIcon.setSingleItemClickListener {
                openWebView(getString(R.string.grl_home_sns_twitter_url))
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapSNSLinkConstructor("Twitter"))
            }

            imgSnsInstagramIcon.setSingleItemClickListener {
                openWebView(getString(R.string.grl_home_sns_instagram_url))
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapSNSLinkConstructor("Instagram"))
            }

            imgSnsLineIcon.setSingleItemClickListener {
                openWebView(getString(R.string.grl_home_sns_line_url))
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapSNSLinkConstructor("LINE"))
            }

            txtTermOfService.setSingleItemClickListener {
                openWebView(getString(R.string.grl_others_menu_terms_of_use_url))
            }

            txtPrivacyPolicy.setSingleItemClickListener {
                openWebView(getString(R.string.grl_others_menu_privacy_policy_url))
            }

            txtCompanyProfile.setSingleItemClickListener {
                openWebView(OthersPageUrl.COMPANY_PROFILE_URL)
            }

            txtCommercialTransactionLaw.setSingleItemClickListener {
                openWebView(OthersPageUrl.SPECIFIED_COMMERCIAL_TRANSACTIONS_URL)
            }

            txtShoppingGuide.setSingleItemClickListener {
                openWebView(OthersPageUrl.SHOPPING_GUIDE_URL)
            }

            txtFrequentlyQuestion.setSingleItemClickListener {
                openWebView(OthersPageUrl.FREQUENTLY_QUESTION_URL)
            }

            txtNotice.setSingleItemClickListener {
                openWebView(OthersPageUrl.NOTICE_URL)
            }

            txtMediaRelated.setSingleItemClickListener {
                openWebView(OthersPageUrl.MEDIA_RELATED_URL)
            }
        }

        // When offline it only shows the network dialog and does not open the size page.
        binding.llProductDetailContentInfo.llProductDetailTab.llSizeGuide.setSingleItemClickListener {
            if (!NetworkUtils.isNetworkAvailable()) {
                DialogUtils.getInstance().showExceptionDialog(
                    requireContext(),
                    title = getString(R.string.grl_title_error_network),
                    message = getString(R.string.grl_msg_error_network)
                )
                return@setSingleItemClickListener
            }

            openWebView(OthersPageUrl.ABOUT_SIZE_URL)
        }

        // Opens the full image list with the current images. Picking one there moves this page's
        // carousel through onSelectedItemImage.
        binding.llProductDetailContentPhoto.btnDetailList.setSingleItemClickListener {
            mViewModel.imageCarouselProducts.value.let { images ->
                pushTo(
                    fragment = ProductDetailImageListFragment.newInstance(images).apply {
                        onSelectedItemImage = this@ProductDetailFragment.onSelectedItemImage
                    },
                    containerViewId = R.id.product_detail_content_view,
                    tag = "PRODUCT_IMAGE_LIST"
                )
            }
        }

        // Fields of a product not yet loaded are passed as null. The dialog reports its add,
        // reservation and restock taps to this fragment through dialogChooseSizeColorListener,
        // which is set before the dialog is shown.
        binding.btnChooseSizeColor.setSingleItemClickListener {
            mViewModel.listProductVariation.value.let { list ->
                val childManager = childFragmentManager
                DialogChooseSizeColorFragment.showDialog(
                        listProduct = list,
                        goodsStkNo = goodsStkNo,
                        isHinban = isHinban,
                        productName = mViewModel.productInfo.value?.goodsNm,
                        price = mViewModel.productInfo.value?.realPrice,
                        sku = mViewModel.productInfo.value?.goodsStkNo,
                        productNumber = mViewModel.productInfo.value?.attGrpId,
                        callbackDismiss = ResetDataLoginSuccessCallback(this@ProductDetailFragment)
                ).apply {
                    dialogChooseSizeColorListener = this@ProductDetailFragment
                    show(childManager, tag)
                }

                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TabSelectColorAndSize())
            }
        }

        // Sends the cart totals with the cached product fields. An empty cart shows the inline
        // empty-cart panel, which onActivityTouch closes on a tap outside it; otherwise the mini
        // cart dialog opens in the parent fragment manager.
        binding.btnCartContainer.setSingleItemClickListener {
            val numberOfProducts = sharedViewModel.cartTotalCount.value
            val totalPaymentAmount = sharedViewModel.cartTotalPrice.value
            NautilusAnalytics.sendEvent(
                CustomAnalyticsEvent.ViewMiniCartFromProductDetails(
                    numberOfProducts,
                    totalPaymentAmount,
                    productTags,
                    productName,
                    productNumber,
                    price,
                    point,
                    nununiTags,
                    ""
                )
            )

            if (sharedViewModel.listCartProducts.value.isEmpty()) {
                binding.llMiniCartEmpty.root.visibility = View.VISIBLE
            } else {
                DialogShoppingMiniCart.showDialog(
                    fragmentManager = parentFragmentManager,
                    isProductDetail = true
                )
            }

        }
    }

    /**
     * Configures the size banner inside the size tab. Layout changes from the banner callbacks are
     * posted with runOnUiThread so they run on the main thread.
     */
    private fun setupExWebView() {
        with(binding.llProductDetailContentInfo.llProductDetailTab) {
            with(exWebView) {

                listener = object : UnisizeBannerListener {
                    override fun didFinish() {
                        Plank.d(TAG, "exWebView didFinish()")
                    }

                    override fun didFail(unisizeError: UnisizeError) {
                        Plank.d(TAG, "exWebView didFail(${unisizeError.errMessage()})")
                        // A failed banner collapses to 0 height, so it takes no space in the tab.
                        activity?.runOnUiThread {
                            layoutParams?.height = 0
                            requestLayout()
                        }
                    }

                    override fun didResized(width: Int, height: Int) {
                        Plank.d(
                            TAG, "exWebView didResized(width：$width、height：$height)"
                        )
                        activity?.runOnUiThread {
                            // The banner is made 4dp taller than the size it reports. At density
                            // 2.5, a reported 300px height becomes 310px.
                            val dp4InPixels = convertDpToPx(4f)
                            layoutParams?.height = height + dp4InPixels
                            requestLayout()
                        }
                    }

                    override fun bannerClicked() {
                        Plank.d(TAG, "exWebView bannerClicked()")
                        NautilusAnalytics.sendEvent(
                            CustomAnalyticsEvent.TapUnisize(
                                productName = productName, productCode = productNumber, price = price
                            )
                        )
                    }

                    // An unsupported product collapses the banner and also hides the size fitting
                    // guide link.
                    override fun didUnsupported(message: String) {
                        Plank.d(TAG, "exWebView didUnsupported($message)")
                        activity?.runOnUiThread {
                            layoutParams?.height = 0
                            requestLayout()
                            txtSizeFittingGuide.visibility = View.GONE
                        }
                    }

                    override fun didBeidChanged(
                        beid: String, recommendedItems: String, type: String
                    ) {
                        Plank.d(
                            TAG,
                            "exWebView didBeidChanged(beid: $beid, recommendedItems: $recommendedItems)"
                        )
                        // The values reported by the banner are kept in GrlSharedInfoManager, not
                        // in this fragment.
                        GrlSharedInfoManager.setUnisizeBeid(beid)
                        GrlSharedInfoManager.setUnisizeRecommendedItems(recommendedItems)
                    }
                }

                // 2. 必須項目の初期化処理
                exWebView.setupParam(
                    UnisizeBanner.BannerType.EX,
                    sdkBnrMode,
                    productNumber,
                    cid,
                    cuid,
                    lang,
                    true,
                    true,
                    true,
                    customStyle
                )
                // Done after setupParam and before show, in the order of the numbered steps.
                exWebView.addInterfaceToJavaScript(requireContext())
                // 3. 初期設定
                exWebView.show()
                // The guide link opens its description dialog in this fragment's child fragment
                // manager.
                txtSizeFittingGuide.setSingleItemClickListener {
                    val fragmentManager = childFragmentManager
                    DialogDescriptionSizeFitting.showDialog(fragmentManager)
                }
            }
        }
    }

    /**
     * Every page opens in a new WebViewCommonActivity, so closing it returns to this product.
     */
    internal fun openWebView(url: String) {
        startActivity(
            WebViewCommonActivity.createIntent(
                requireContext(),
                url
            )
        )
    }

    /**
     * Builds a new carousel adapter and attaches it to the pager. The arrows step one page using
     * screen type 1, and a page callback is registered that receives the real image count.
     */
    private fun setProductImageListData(listImageSize: Int) {
        binding.llProductDetailContentPhoto.apply {
            mCarouselAdapter = InfiniteCarouselAdapter()
            llProductDetail.visibility = View.VISIBLE
            vpProductImages.adapter = mCarouselAdapter
            vpProductImages.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            ivSwipeLeft.setSingleItemClickListener {
                slideToPreviousPage(
                    vpProductImages, 1
                )
            }

            ivSwipeRight.setSingleItemClickListener {
                slideToNextPage(
                    vpProductImages, 1
                )
            }
            vpProductImages.registerOnPageChangeCallback(
                ProductImagePageChangeCallback(
                    this, listImageSize, this@ProductDetailFragment
                )
            )
        }
    }

    /**
     * Builds the real-time order carousel, where each arrow steps one page with screen type 2.
     * size is the item count used to work out the dots, and every page change marks the dot at the
     * same position.
     */
    internal fun setListRealTimeOrderContent(size: Int) {
        mRealTimeOrderAdapter = ProductRealTimeOrderCarousel()
        mRealTimeOrderAdapter?.onItemClickListener = this

        with(binding.llProductDetailContentStyle) {
            vpRealTimeOrder.adapter = mRealTimeOrderAdapter
            vpRealTimeOrder.orientation = ViewPager2.ORIENTATION_HORIZONTAL

            ivSwipeLeft.setSingleItemClickListener {
                slideToPreviousPage(
                    vpRealTimeOrder, 2
                )
            }
            ivSwipeRight.setSingleItemClickListener {
                slideToNextPage(
                    vpRealTimeOrder, 2
                )
            }
            vpRealTimeOrder.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    setDotSelected(position, size)
                }
            })
        }
        addDots(size)
    }

    /**
     * Attaches the video adapter created in setProductDetailAdapters, so that method must run
     * first. Each page change publishes the new position for the arrow margin calculation and
     * pauses the playing video.
     */
    private fun setupVideoVisumo() = with(binding.llProductDetailContentInfo) {
        with(rvVisumoVideo) {
            adapter = listVisumoVideoAdapter
            orientation = ViewPager2.ORIENTATION_HORIZONTAL

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    _onPagePositionVideoChange.value = position
                    listVisumoVideoAdapter?.onPause()

                    // The arrows hide at the ends: with 3 videos, page 0 hides the left arrow and
                    // page 2 the right one.
                    ivSwipeLeft.visibility = if (position == 0) View.GONE else View.VISIBLE
                    ivSwipeRight.visibility =
                        if (position == listVisumoVideoAdapter!!.itemCount - 1) View.GONE else View.VISIBLE
                }
            })

            ivSwipeLeft.setSingleItemClickListener {
                slideToPreviousPage(rvVisumoVideo, null)
            }

            ivSwipeRight.setSingleItemClickListener {
                slideToNextPage(rvVisumoVideo, null)
            }
        }
    }

    /**
     * Creates every list adapter with this fragment as its click listener and attaches them with
     * their layout managers. The history adapter gets type 0 and the recommendation adapter type
     * 1, the values of TYPE_HISTORY and TYPE_RECOMMEND.
     */
    private fun setProductDetailAdapters() {
        productHistoryListAdapter = ProductDetailContentListAdapter(typeAdapter = 0).apply {
            onItemClickListener = this@ProductDetailFragment
        }
        productRecommendListAdapter = ProductDetailContentListAdapter(typeAdapter = 1).apply {
            onItemClickListener = this@ProductDetailFragment
        }
        itemRankingAdapter = HomeItemRankingAdapter()
        itemRankingAdapter!!.onItemClickListener = this@ProductDetailFragment
        productDetailImageListAdapter = ProductDetailImageListAdapter(this@ProductDetailFragment)
        listVisumoVideoAdapter = ListVisumoVideoAdapter().apply {
            // Each report stores the size under the video id in a new map, replacing an earlier
            // size of that id. If the size is unchanged, the map equals the old one and StateFlow
            // does not emit again.
            setOnContainerPlayerViewSizeChanged { width, height, id ->
                _onContainerPlayerViewSizeChanged.update { it + (id to Size(width, height)) }
            }
        }

        listVisumoVideoAdapter!!.setEventVideoListener(this@ProductDetailFragment)

        binding.run {
            llProductDetailContentInfo.rvProductDetailTag.run {
                productTagItemAdapter.onProductTagClickListener = this@ProductDetailFragment
                layoutManager = FlexboxLayoutManager(this@ProductDetailFragment.context)
                adapter = productTagItemAdapter
            }

            llProductDetailContentStyle.rvProductDetailListViewed.run {
                // The recommendation, history and ranking lists each use a 4-column vertical grid.
                layoutManager = GridLayoutManager(this@ProductDetailFragment.context, 4, RecyclerView.VERTICAL, false)
                adapter = productRecommendListAdapter
                productRecommendListAdapter?.type = 2
            }

            llProductDetailContentStyle.rvProductDetailListChecked.run {
                layoutManager = GridLayoutManager(this@ProductDetailFragment.context, 4, RecyclerView.VERTICAL, false)
                adapter = productHistoryListAdapter
                productHistoryListAdapter?.type = 1
            }

            llProductDetailContentPhoto.rvProductDetailListImage.run {
                layoutManager = LinearLayoutManager(this@ProductDetailFragment.context, RecyclerView.HORIZONTAL, false)
                adapter = this@ProductDetailFragment.productDetailImageListAdapter
            }

            llProductDetailContentStyle.llListItemRanking.grlHomeItemRankingRecyclerview.run {
                this.layoutManager = GridLayoutManager(this@ProductDetailFragment.context, 4, RecyclerView.VERTICAL, false)
                adapter = itemRankingAdapter
            }
        }
    }

    /**
     * Offline, it shows the network dialog and closes the activity on OK without requesting
     * anything. Online, it loads the product and the shared config, keywords and cart.
     */
    private fun getData() {
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance().showExceptionDialog(
                requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network),
                onOkClick = {
                    (activity as ProductDetailActivity).finish()
                }
            )
            return
        }

        mViewModel.getProductDetailData(goodsStkNo, isHinban)
        sharedViewModel.getConfigs()
        sharedViewModel.getKeywordPopular()
        sharedViewModel.getDataCart()
    }

    /**
     * Shows one dot per started block of eight items, for example 3 dots for 17 items. With 1 to 8
     * items there is one block, so the arrows are hidden and no dots are added. The old dots are
     * removed before new ones are added.
     */
    private fun addDots(list: Int) {
        binding.llProductDetailContentStyle.ivSwipeRight.visibility =
            if (dotSize(list) == 1) View.GONE else View.VISIBLE
        binding.llProductDetailContentStyle.ivSwipeLeft.visibility =
            if (dotSize(list) == 1) View.GONE else View.VISIBLE
        if (dotSize(list) == 1)
            return
        binding.llProductDetailContentStyle.dots.removeAllViews()
        val dots = ArrayList<ImageView>()
        val fragmentActivity = requireActivity()
        for (i in 0 until dotSize(list)) {
            val dot = ImageView(fragmentActivity)
            var params: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            dot.setImageResource(com.seldedex.ma2.R.drawable.tab_indicator_unselected)
            // A dot tap moves the carousel to the page with the dot's own index.
            dot.setSingleItemClickListener {
                binding.llProductDetailContentStyle.vpRealTimeOrder.setCurrentItem(
                    i
                )
            }
            // These margins are in pixels, not dp.
            params.setMargins(4, 0, 4, 0)
            binding.llProductDetailContentStyle.dots.addView(dot, params)

            dots.add(dot)
        }

    }

    /**
     * Draws the dot at pos as selected and all others as unselected. It expects the dots added by
     * addDots for the same size, since it reads them by index.
     */
    private fun setDotSelected(pos: Int, listProductSize: Int) {
        if (dotSize(listProductSize) == 1)
            return
        for (i in 0 until dotSize(listProductSize)) {
            val drawableId: Int = if (i == pos) {
                com.seldedex.ma2.R.drawable.tab_indicator_selected
            } else {
                com.seldedex.ma2.R.drawable.tab_indicator_unselected
            }
            (binding.llProductDetailContentStyle.dots[i] as ImageView).setImageResource(
                drawableId
            )
        }
    }
    /**
     * Rounds up: 16 gives 2, 17 gives 3 and 0 gives 0.
     */
    private fun dotSize(size: Int): Int {
        return if (size % 8 == 0) size / 8 else size / 8 + 1
    }

    /**
     * Closes the activity only when no page load is running.
     */
    override fun onIconBackPressed() {
        if (activity is ProductDetailActivity && !mViewModel.loading.value!!) {
            requireActivity().finish()
        }
    }

    /**
     * Moves one page back. For the image carousel (type 1), the thumbnail strip follows: on page p
     * the real image index is p - 1. Moving from page 3 to page 2 selects thumbnail 1, and landing
     * on page 0 selects thumbnail 0.
     */
    private fun slideToPreviousPage(vp: ViewPager2, screenType: Int?) {
        val currentItem = vp.currentItem
        val shouldScrollToStart = (currentItem - 1 == 0)

        vp.setCurrentItem(currentItem - 1)
        when (screenType) {
            1 -> {
                productDetailImageListAdapter?.setImagePosition(if (shouldScrollToStart) 0 else currentItem - 2)
                binding.llProductDetailContentPhoto.rvProductDetailListImage.smoothScrollToPosition(
                    if (shouldScrollToStart) 0 else currentItem - 2
                )
            }

            2 -> {
                // When the carousel already stood on page 0, setCurrentItem(-1) has no effect and
                // this call jumps toward the last page.
                if (currentItem - 1 == -1) {
                    vp.setCurrentItem(mRealTimeOrderAdapter!!.itemCount)
                }
            }
        }
    }

    /**
     * Moves one page forward. For the image carousel the new page currentItem + 1 shows image
     * currentItem, so that thumbnail is selected; from page 1 the strip moves to thumbnail 1.
     */
    private fun slideToNextPage(vp: ViewPager2, screenType: Int?) {
        val currentItem = vp.currentItem

        vp.setCurrentItem(currentItem + 1)

        when (screenType) {
            1 -> {
                productDetailImageListAdapter?.setImagePosition(currentItem)
                binding.llProductDetailContentPhoto.rvProductDetailListImage.smoothScrollToPosition(
                    currentItem
                )

            }

            2 -> {
                // When the step reaches the item count, the carousel goes back to page 0.
                if (currentItem + 1 == mRealTimeOrderAdapter!!.itemCount) {
                    vp.setCurrentItem(0)
                }
            }
        }
    }

    // PRODUCT IMAGES
    override fun onImageThumbClickListener(position: Int) {
        // Adds one for the copy of the last image at the start of the carousel list.
        binding.llProductDetailContentPhoto.vpProductImages.setCurrentItem(position + 1)
    }

    // SIZE TABLE
    private fun setDataTableSize(data: List<List<String>>) {
        resetTableSizeData()
        if (data.isEmpty()) {
            binding.llProductDetailContentInfo.llProductDetailTab.productDetailTableSize.visibility =
                View.GONE
            return
        }
        binding.llProductDetailContentInfo.llProductDetailTab.productDetailTableSize.visibility =
            View.VISIBLE
        setupTableLabels(data)
        setupTableData(data)
    }

    /**
     * The check runs in TableSizeGlobalLayoutListener, which is called on every global layout of
     * the scroll view after this registration.
     */
    internal fun checkTableSizeScrollable() {
        val llProductDetailTab = binding.llProductDetailContentInfo.llProductDetailTab
        val globalLayoutListener = TableSizeGlobalLayoutListener(llProductDetailTab)
        llProductDetailTab.scrollView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }


    /**
     * Truncates instead of rounding: 4dp at density 2.625 is 10.5px and returns 10.
     */
    private fun convertDpToPx(dp: Float): Int {
        val resources = resources
        val displayMetrics = resources.displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            displayMetrics
        ).toInt()
    }

    /**
     * Header cells, those in the first row, are 72dp high and all other cells 51dp. The first
     * column is 80dp wide and every other column 72dp, matching SIZE_FIRST_COLUMN,
     * SIZE_HEADER_TABLE and SIZE_CELL_TABLE. The 16 padding is in pixels.
     */
    private fun addTextToTableRow(
        text: String, fullWidth: Boolean, isFirstColumn: Boolean
    ): TextView {
        val paddingSize = 16
        val firstColumnWidth: Int = convertDpToPx(80f)
        val columnWidth: Int = convertDpToPx(72f)
        val rowFullHeight: Int = convertDpToPx(51f)

        val textView = TextView(context)
        textView.text = text
        textView.gravity = Gravity.CENTER
        textView.maxLines = 2
        textView.ellipsize = TextUtils.TruncateAt.END

        val layoutParams = TableRow.LayoutParams(
            if (isFirstColumn) firstColumnWidth else columnWidth,
            if (fullWidth) columnWidth else rowFullHeight
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
        }

        textView.layoutParams = layoutParams
        textView.setPadding(
            paddingSize,
            paddingSize,
            paddingSize,
            paddingSize
        )

        // Cells of the first row or the first column get the header background; all others get the
        // bordered background.
        if (fullWidth || isFirstColumn) {
            textView.setBackgroundResource(R.drawable.table_size_header_background)
        } else {
            textView.setBackgroundResource(R.drawable.table_size_border)
        }

        return textView
    }

    /**
     * Puts the first cell of every row into the label table, which stays fixed beside the data
     * table. Each row needs at least one cell, since first() throws on an empty list.
     */
    private fun setupTableLabels(data: List<List<String>>) {
        val llProductDetailTab = binding.llProductDetailContentInfo.llProductDetailTab
        for (i in data.indices) {
            val row = TableRow(context)
            val cell = data[i].first()
            val isFirstCell = data[i] == data.first()
            val textView = addTextToTableRow(cell, isFirstCell, true)
            row.addView(textView)
            llProductDetailTab.tableSizeLabel.addView(row)
        }
    }

    /**
     * Puts every cell but the first of each row into the data table. A row of "S", "80" and "60"
     * adds "80" and "60" here and "S" to the label table.
     */
    private fun setupTableData(data: List<List<String>>) {
        val llProductDetailTab = binding.llProductDetailContentInfo.llProductDetailTab
        for (i in data.indices) {
            val row = TableRow(context)
            val isFirstRow = data[i] == data.first()
            for (j in 1 until data[i].size) {
                val cell = data[i][j]
                val textView = addTextToTableRow(cell, isFirstRow, false)
                row.addView(textView)
            }
            llProductDetailTab.tableSize.addView(row)
        }
    }

    // NUNUNI TAGS
    override fun onProductTagClickListener(tag: String) {
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP
                or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity?.startActivity(intent)
        EventBus.getDefault().postSticky(EventBackHome(isBackHome = true, isLogout = false))
        EventBus.getDefault().postSticky(NununiTagClickEvent(nununiTag = tag))
    }

    /**
     * Adds one piece of the chosen size. The isAddCart collector opens the add-to-cart dialog for
     * productVariation once the request succeeds.
     */
    override fun onAddToCartClickListener(productVariation: ProductVariation) {
        mViewModel.showLoadingAddToCart()
        this.productVariation = productVariation
        mViewModel.addToCart(productVariation.sizeVariations.goodsNo, 1)
        NautilusAnalytics.sendEvent(
            CustomAnalyticsEvent.AddProductToCart(
                productName,
                productVariation.colorNm,
                productVariation.sizeVariations.size,
                price,
                sku,
                productNumber
            )
        )
    }

    override fun playVideoVisumo(time : Long){

    }

    /**
     * Takes the same path as an add to cart, with quantity 1 and the same dialog afterwards, but
     * sends no analytics event.
     */
    override fun onBtnReservationClickListener(
        productVariation: ProductVariation
    ) {
        mViewModel.showLoadingAddToCart()
        this.productVariation = productVariation

        mViewModel.addToCart(productVariation.sizeVariations.goodsNo, 1)

    }

    /**
     * Requests a restock notice for the chosen size; the isRestockNotice collector then shows the
     * result.
     */
    override fun onBtnOutOfStockClickListener(productVariation: ProductVariation) {
        mViewModel.showLoadingAddToCart()
        this.productVariation = productVariation
        mViewModel.restockNotice(productVariation.sizeVariations.goodsNo)

        NautilusAnalytics.sendEvent(
            CustomAnalyticsEvent.TapRestockNotificationButton(
                productName,
                productVariation.colorNm,
                productVariation.sizeVariations.size,
                price,
                productNumber,
                sku
            )
        )
    }

    private fun convertToTimeFormat(seconds: Long): String {
        return String.format("%02d:%02d", (seconds % 3600) / 60, (seconds % 3600) % 60)
    }

    /**
     * Opens the full-screen player for the tapped list video with a new player manager. It
     * continues at the passed position with the same volume and play state, and remembers the list
     * position for hideVideoVisumoZoom.
     */
    override fun zoomVideo(
        exoPlayerManager: ExoPlayerManager,
        url: String,
        duration: Long,
        position: Int,
        volume: Float,
        isPlay :Boolean

    ) {

        binding.playerVisumoVideoZoom.visibility = View.VISIBLE
        positionVideo = position
        exoPlayerManagerDetail = context?.let { ExoPlayerManager(it) }
        exoPlayerManagerDetail?.initializePlayer(binding.playerVisumoVideoZoom, url, isPlay)
        exoPlayerManagerDetail?.player?.seekTo(duration)
        exoPlayerManagerDetail?.setVolume(volume)
        // A volume of 0 shows the mute icon; any other value shows the unmute icon.
        if(volume == 0f){
            buttonExoMute?.setImageResource(R.drawable.ic_video_mute)
        }else{
            buttonExoMute?.setImageResource(R.drawable.ic_video_unmute)
        }

    }

    /**
     * Appends each tag text followed by ", ", so callers remove the trailing separator.
     */
    private fun getNununiTagAmplitude(listNununiTag: List<NununiTag>): String {
        var tagAmplitude = ""
        listNununiTag.forEach{
            tagAmplitude += "${it.text}, "
        }

        return tagAmplitude
    }


    /**
     * Opens the tapped real-time item as another product fragment in the same activity, after
     * reporting the tap with its price as an Int.
     */
    override fun onItemClickListener(item: Goods) {
        NautilusAnalytics.sendEvent(
            CustomAnalyticsEvent.TapRealtimeOrderStatus(
                item.goodsName,
                item.goodNumber,
                item.realPrice.toInt()
            )
        )
        (requireActivity() as ProductDetailActivity).addProductDetailFragment(item.goodId)
    }

    /**
     * Opens the mini cart in this fragment's child fragment manager, flagged as opened from the
     * product detail page.
     */
    override fun openMiniCartListener(){
        DialogShoppingMiniCart.showDialog(childFragmentManager,true)
    }

    /**
     * Returns to the MainActivity in the task. The sticky events carry the ranking position to the
     * home screen.
     */
    override fun onItemRankingClickListener(position: Int) {
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        this.activity?.startActivity(intent)

        EventBus.getDefault().postSticky(EventBackHome(isBackHome = true, isLogout = false))
        EventBus.getDefault().postSticky(EventItemRankingClick(position))
    }

    /**
     * Sticky, so an event posted while this fragment was stopped is still delivered when it
     * registers again in onStart. A non-null product number replaces the page content: it clears
     * the videos, loads that product as hinban and scrolls to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMiniCartOpenProductDetail(event: EventMiniCartOpenProductDetail) {

        event.attGrpId?.let {
            listVisumoVideoAdapter?.clearVideo()
            mViewModel.getProductDetailData(it,true)
            binding.nestedScrollView.smoothScrollTo(0, 0)
        }
        // Removing the sticky event keeps it from being delivered again at the next registration.
        EventBus.getDefault().removeStickyEvent(EventMiniCartOpenProductDetail(event.attGrpId))
    }

    /**
     * A recommendation from the add-to-cart dialog opens a new ProductDetailActivity and reports
     * the click with the cart recommendation template.
     */
    override fun onItemRecommendClickListener(
        sku: String,
        item: NaviPlusItem
    ) {
        openProductDetail(sku)
        sharedViewModel.itemRecommendClick(item.itemCode, NaviPlusConstants.PRODUCT_DETAIL_CART_RECOMMEND_TMPL)
    }

    /**
     * Returns to MainActivity; the sticky event tells it to show the favourites list.
     */
    override fun openFavoriteListener(){
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)

            EventBus.getDefault().postSticky(EventOpenFavorite(true))
    }

    /**
     * The click is reported only when both the item code and the template are present. The
     * analytics event is sent only for the product detail template, and the product opens in any
     * case as a new fragment in this activity.
     */
    override fun onItemClickListener(
        sku: String,
        item: NaviPlusItem,
        tmpl: Int?

    ) {
        item.itemCode?.let { recommendItemCode->
            tmpl?.let { tmpl ->
                sharedViewModel.itemRecommendClick(recommendItemCode,tmpl)
                if(tmpl == NaviPlusConstants.PRODUCT_DETAIL_RECOMMEND_TMPL){
                    NautilusAnalytics.sendEvent(
                        CustomAnalyticsEvent
                            .TabRecommendItem(
                                item.getName(),
                                item.getItemCode(),
                                item.getPrice().toInt(),
                                productTag,
                                getString(R.string.grl_product_detail_info),
                                getString(R.string.grl_product_detail_info),
                                item.getCategory()
                            )
                    )
                }
            }
        }
        (requireActivity() as ProductDetailActivity).addProductDetailFragment(sku)
    }
    /**
     * Confirms the stored token with the server. On success, the member id is stored and handed to
     * both analytics services; when a new login is needed, the stored auth and SSO tokens are
     * deleted.
     */
    private fun  confirmAuthToken () {
        val binding = binding
        val statusConfirmTokenLogic = GrlConfirmTokenLogic(
            requireContext()
        )


        statusConfirmTokenLogic.executeTokenConfirmation(object : GrlConfirmTokenLogic.ConfirmTokenCallback {

            override fun onStatusSuccess(result: AuthTokenResult) {
                GrlSharedInfoManager.setAppMemberId(result.member.encodedMemberId)
                NautilusAnalytics.setUserId(result.member.encodedMemberId)
                NautilusAnalytics.sendUserProperty()
                this@ProductDetailFragment.activity?.let {
                    MoEAnalyticsHelper.setUniqueId(
                        it, result.member.encodedMemberId
                    )
                }

            }

            override fun onServerError(errorCode: Int) {
            }

            override fun onExpired() {
            }

            override fun onNeedLogin() {
                // Handle login requirement
                GrlSharedInfoManager.deleteAuthTokenInfo()
                GrlSharedInfoManager.deleteSsoTokenInfo()
            }
        })
    }
    /**
     * Puts the tabs back to their first state, with the info tab selected and the size views
     * hidden. It also removes all rows of both size tables.
     */
    private fun resetTableSizeData () {
        val productDetailTabBinding = binding.llProductDetailContentInfo.llProductDetailTab

        productDetailTabBinding.llLayoutVisibleByInfo.visibility = View.VISIBLE
        productDetailTabBinding.llLayoutVisibleBySize.visibility = View.GONE

        productDetailTabBinding.txtProductInfo.visibility = View.VISIBLE
        productDetailTabBinding.txtTabInfo.setBackgroundColor(
            Color.WHITE
        )
        productDetailTabBinding.txtTabSize.setBackgroundColor(
            resources.getColor(
                R.color.grl_product_detail_tab_background_color,
                null
            )
        )
        productDetailTabBinding.llLayoutVisibleBySize.visibility = View.GONE
        productDetailTabBinding.llProductDetailSizeBox.visibility = View.GONE
        productDetailTabBinding.tableSize.removeAllViews()
        productDetailTabBinding.tableSizeLabel.removeAllViews()
    }

    /**
     * Reads the position, volume and play state before releasing the player, since they are gone
     * after release. It passes them back to the list video at positionVideo only when all three
     * are known.
     */
    private fun hideVideoVisumoZoom(){
        binding.playerVisumoVideoZoom.visibility = View.GONE
        val currentPosition = binding.playerVisumoVideoZoom.getPlayer()?.currentPosition
        val volume = exoPlayerManagerDetail?.player?.volume
        val isPlay = exoPlayerManagerDetail?.player?.playWhenReady
        if (currentPosition != null && volume != null && isPlay != null) {
            listVisumoVideoAdapter?.updateVideoPosition(positionVideo, currentPosition, volume, isPlay)
        }
        exoPlayerManagerDetail?.releasePlayer()
    }

    /**
     * Only acts while the empty mini cart panel is shown. A tap outside the panel closes it, while
     * a drag longer than the touch slop leaves it open.
     */
    override fun onActivityTouch(ev: MotionEvent) {
        if (!binding.llMiniCartEmpty.root.isShown) return

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
            }
            // ACTION_MOVE takes the same path as ACTION_UP. A finger that is still inside the slop
            // outside the panel therefore closes it before it is lifted.
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                val upMoveX = abs(ev.rawX - downX)
                val upMoveY = abs(ev.rawY - downY)
                // With a slop of 24px, a down at (100, 100) followed by (105, 103) moves 5 and 3
                // pixels, so it counts as a tap.
                val isClick = upMoveX < touchSlop && upMoveY < touchSlop

                val viewRect = Rect()
                binding.llMiniCartEmpty.root.getGlobalVisibleRect(viewRect)

                // Events inside the panel's visible screen area never close it.
                if (!viewRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    if (isClick)
                        binding.llMiniCartEmpty.root.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Opens the product in a new ProductDetailActivity, unlike the list taps, which add a fragment
     * to the current activity.
     */
    private fun openProductDetail(goodsStkNo: String){
        startActivity(ProductDetailActivity.createIntent(
            requireContext(),
            goodsStkNo
        ))
    }
    private fun updateCartBadge(count: Int) {
        binding.cartBadge.text = count.toString()
        // INVISIBLE keeps the badge's space, so the cart button layout does not shift when the
        // count drops to 0.
        binding.cartBadge.visibility = if (count <= 0) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Called by HomeProvider once its new-item checks are done; the app bar shows the badge as on
     * the other screens.
     */
    override fun setBadge() {
        binding.appbarCommon.setBadge()
    }

    /**
     * A page of the real-time order carousel forwards its item taps here; the item opens like a
     * tap in the real-time item list.
     */
    override fun onItemRealtimeOrderClick(item: Goods) {
        onItemClickListener(item)
    }

}
