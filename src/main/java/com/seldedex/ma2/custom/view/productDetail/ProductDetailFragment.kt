package com.seldedex.ma2.custom.view.productDetail

import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import bz.grail.common.GrlSharedInfoManager
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.view.adapter.HomeItemRankingAdapter
import com.seldedex.ma2.custom.view.adapter.InfiniteCarouselAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailContentListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailImageListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailRealtimeItemListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductRealTimeOrderCarousel
import com.seldedex.ma2.custom.view.adapter.ProductTagItemAdapter
import com.seldedex.ma2.custom.view.appBarCommon.AppBarViewModel
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.productDetail.adapter.ListVisumoVideoAdapter
import com.seldedex.ma2.databinding.FragmentProductDetailBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.ExoPlayerManager
import jp.co.daldeto.unisizesdk.UnisizeBanner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.EventBus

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

        /**
         * Groups thousands with the locale separator, for example 12345 becomes "12,345".
         */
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
        const val TAG = "PRODUCT_DETAIL_FRAGMENT"
        const val TYPE_HISTORY = 0

        const val TYPE_IMAGES_THUMBS_PRODUCT_DETAIL = 1

        const val TYPE_PRODUCT_REALTIME_ORDER = 2

        const val TYPE_RECOMMEND = 1

        const val DEFAULT_ONE = 1
        /**
         * Kept in the companion, so each value is shared by every instance of this fragment and
         * outlives any single one.
         */
        private var isHinban = false
        private var goodsStkNo = ""

    }

    override fun inflateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentProductDetailBinding {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        return FragmentProductDetailBinding.inflate(inflater, container, false)
    }

    private var exoPlayerManagerDetail: ExoPlayerManager? = null

    var productDetailImageListAdapter: ProductDetailImageListAdapter? = null

    var productHistoryListAdapter: ProductDetailContentListAdapter? = null

    var productRecommendListAdapter: ProductDetailContentListAdapter? = null

    var mRealTimeOrderAdapter: ProductRealTimeOrderCarousel? = null

    val mViewModel by lazy {
        ViewModelProvider(this).get(ProductDetailViewModel::class.java)
    }
    private val addCartViewModel by lazy {
        ViewModelProvider(this).get(AddCartViewModel::class.java)
    }
    private val viewModelAppbar by lazy {
        ViewModelProvider(this).get(AppBarViewModel::class.java)
    }

    private var isAddNewCart: Boolean = false
    private var customStyle = "        "

    private lateinit var sharedViewModel: SharedViewModel
    private var productVariation: ProductVariation? = null

    private var mCarouselAdapter: InfiniteCarouselAdapter? = null

    private var itemRankingAdapter: HomeItemRankingAdapter? = null
    private var listVisumoVideoAdapter: ListVisumoVideoAdapter? = null
    private var positionVideo: Int = 0

    private var point: Int = 0
    private var price: Int = 0
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var buttonExoZoom: ImageView? = null
    private var buttonExoMute: ImageView? = null
    private var buttonCloseVideo: ImageView? = null

    private var productTagItemAdapter = ProductTagItemAdapter()
    private var productName = ""
    private var productNumber = ""
    private var sku = ""
    private var nununiTags = ""
    private var productTags: List<String> = emptyList()

    private val _onPagePositionVideoChange = MutableStateFlow(0)
    private val _onContainerPlayerViewSizeChanged = MutableStateFlow<Map<Int, Size>>(emptyMap())

    /**
     * Lazy because requireContext() throws before the fragment is attached. The first read must
     * happen after attach.
     */
    private val touchSlop by lazy {
        ViewConfiguration.get(requireContext()).scaledTouchSlop
    }

    private var cid = ""
    private var cuid = ""
    private var lang = ""
    private val sdkBnrMode = listOf(UnisizeBanner.BannerType.EX)

    private val onSelectedItemImage = object : OnSelectedItemImage {
        override fun onSelected(position: Int) {
            productDetailImageListAdapter?.setImagePosition(position)
            binding.llProductDetailContentPhoto.apply {
                // The pager index runs one ahead of the thumbnail index, so thumbnail 0 shows page
                // 1 and thumbnail 3 shows page 4.
                vpProductImages.currentItem = position + 1
                rvProductDetailListImage.smoothScrollToPosition(position)
            }
        }
    }

    private val productTag: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the cart count is shared with other fragments of the same
        // activity.
        sharedViewModel = ViewModelProviders.of(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            llProductDetailContentInfo.llProductDetailTab.llTabProductInfo.apply {
                // The two tabs are mutually exclusive: selecting one always clears the other.
                setSingleItemClickListener {
                    llProductDetailContentInfo.llProductDetailTab.llTabProductInfo.isSelected = true
                    llProductDetailContentInfo.llProductDetailTab.llTabProductSize.isSelected = false
                }
            }

            llProductDetailContentInfo.llProductDetailTab.llTabProductSize.apply {
                setSingleItemClickListener {
                    llProductDetailContentInfo.llProductDetailTab.llTabProductInfo.isSelected = false
                    llProductDetailContentInfo.llProductDetailTab.llTabProductSize.isSelected = true
                }
            }

            btnBack.setSingleItemClickListener {
                (activity as ProductDetailActivity).onBackPressed()
            }

            llMiniCartEmpty.btnClose.setSingleItemClickListener {
                llMiniCartEmpty.root.visibility = View.GONE
            }
        }


        setBasicEventViewProductDetail()
        settingExoPlayer()

        // combine emits only after both flows have emitted once. A history list that arrives while
        // loading is true is submitted later, when loading turns false, because combine reruns
        // with the latest list.
        combine(
            mViewModel.loading,
            mViewModel.historyItems
        ) { loading, historyItems ->
            if (!loading) {
                productHistoryListAdapter?.submitList(historyItems)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Same gating as the history list: recommendations reach the adapter only while loading is
        // false.
        combine(
            mViewModel.loading,
            mViewModel.recommendProducts
        ) { loading, recommendProducts ->
            if (!loading) {
                productRecommendListAdapter?.submitList(recommendProducts)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Realtime orders are gated the same way.
        combine(
            mViewModel.loading,
            mViewModel.realtimeProducts
        ) { loading, realtimeProducts ->
            if (!loading) {
                mRealTimeOrderAdapter?.submitList(realtimeProducts)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        sharedViewModel.cartTotalCount.onEach { count ->
            updateCartBadge(count)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onPause() {
        super.onPause()
        listVisumoVideoAdapter?.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop. EventBus throws if the same subscriber
        // registers twice, so this must stay symmetric.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        listVisumoVideoAdapter?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Video resources are released with the view. onPause and onStop only pause playback so it
        // can resume.
        listVisumoVideoAdapter?.onRelease()
    }

    override fun onResume() {
        super.onResume()
        // The auth token is checked only for a logged-in user, and again each time the screen
        // resumes.
        if (GrlSharedInfoManager.isLoggedIn()) {
            confirmAuthToken()
        }
        binding.appbarCommon.getKeywordAppbar()
        // bindProviders is called only when the host is a ProductDetailActivity. Any other host
        // skips it.
        if (activity is ProductDetailActivity) (activity as ProductDetailActivity).bindProviders(
            this
        )
        // The cart is reloaded on every resume, so cartTotalCount and the badge pick up changes
        // made on other screens.
        sharedViewModel.getDataCart()
    }

}
