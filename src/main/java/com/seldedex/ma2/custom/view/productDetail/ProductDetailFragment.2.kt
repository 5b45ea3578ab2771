package com.seldedex.ma2.custom.view.productDetail

import android.content.res.Resources
import android.util.Size
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.lifecycleScope
import bz.grail.common.GrlSharedInfoManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.adapter.HomeItemRankingAdapter
import com.seldedex.ma2.custom.view.adapter.InfiniteCarouselAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailContentListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailImageListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailRealtimeItemListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductRealTimeOrderCarousel
import com.seldedex.ma2.custom.view.adapter.ProductTagItemAdapter
import com.seldedex.ma2.custom.view.favorite.EventAddNewFavorite
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.productDetail.adapter.ListVisumoVideoAdapter
import com.seldedex.ma2.databinding.FragmentProductDetailBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.HashUtils
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.EventBus

class ProductDetailFragment : BaseFragment<FragmentProductDetailBinding>(),
    ProductDetailImageListAdapter.OnImageThumbClickListener,
    ProductTagItemAdapter.OnProductTagClickListener,
    DialogChooseSizeColorListener,
    ProductDetailContentListAdapter.OnItemClickListener,
    ProductDetailRealtimeItemListAdapter.OnItemClickListener,
    DialogAddToCart.OpenMiniCartListener,
    HomeItemRankingAdapter.OnItemRankingClickListener,
    DialogAddToCart.OnItemRecommendListener,
    DialogRestockNotification.OpenFavoriteListener, HomeListener,
    ListVisumoVideoAdapter.EventVideoListener,
    ProductRealTimeOrderCarousel.OnItemRealtimeOrderClick,
    ProductDetailActivity.OnTouchEventInterceptor {

    internal var productDetailImageListAdapter: ProductDetailImageListAdapter? = null
    private var itemRankingAdapter : HomeItemRankingAdapter? = null
    private var mCarouselAdapter: InfiniteCarouselAdapter? = null
    private lateinit var productTagItemAdapter: ProductTagItemAdapter
    private var listVisumoVideoAdapter: ListVisumoVideoAdapter ?= null

    private var productName: String ?= null
    private var productNumber: String ?= null
    private var sku: String ?= null
    private var price: Int = 0
    private var point: Int = 0
    private var nununiTags: String ?= null
    private var productVariation: ProductVariation ?= null
    private var productTags: List<String>? = null
    private lateinit var sharedViewModel: SharedViewModel
    private var cid: String ?= null
    private var cuid: String ?= null

    /**
     * -1 means no video page has been selected yet.
     */
    private val _onPagePositionVideoChange = MutableStateFlow(-1)
    /**
     * Player container size per page position. A size of 0 means the page was not yet in the view
     * hierarchy.
     */
    private val _onContainerPlayerViewSizeChanged = MutableStateFlow(mapOf<Int, Size>())

    /**
     * Adapters are set up before data loading and the collectors start. Every collector is bound
     * to the view lifecycle, so it stops when the view is destroyed.
     */
    override fun initialize() {
        setProductDetailAdapters()
        setAppBarCommon()
        setupVideoVisumo()
        getData()
        val listItemRanking = sharedViewModel.itemRanking
        // Only the first eight ranking items are shown. Visibility still depends on the full list.
        itemRankingAdapter?.setListItem(listItemRanking.take(8))
        binding.llProductDetailContentStyle.llItemRankingLayout.visibility = if (listItemRanking.isNotEmpty()) {
            VISIBLE
        }else{
            GONE
        }

        mViewModel.imageCarouselProducts.onEach {
            binding.llProductDetailContentPhoto.apply {
                root.visibility = if (it.isEmpty()) View.GONE else VISIBLE
                if (it.isNotEmpty()) {
                    productDetailImageListAdapter?.setListImage(it)
                    setProductImageListData(it.size)
                    // Add the last and first items to support infinite scrolling
                    mCarouselAdapter?.setMItems(listOf(it.last()) + it + listOf(it.first()))
                    // With images [a, b, c] the carousel holds [c, a, b, c, a]. The runnable runs
                    // once, just before the pager's next draw, when those pages are laid out.
                    OneShotPreDrawListener.add(vpProductImages, PhotoPreDrawRunnable(vpProductImages, this))
                    // With one image the padded list is [a, a, a], so swiping and the arrows are
                    // disabled rather than looping to the same picture.
                    vpProductImages.isUserInputEnabled = (it.size != 1)
                    ivSwipeLeft.visibility = if (it.size == 1) View.GONE else View.VISIBLE
                    ivSwipeRight.visibility = if (it.size == 1) View.GONE else View.VISIBLE
                    rvProductDetailListImage.viewTreeObserver.addOnGlobalLayoutListener(
                        PhotoGlobalLayoutListener(this)
                    )
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        mViewModel.productListTags.onEach {
            productTagItemAdapter.setProductListTags(it)
            binding.llProductDetailContentInfo.apply {
                rvProductDetailTag.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                txtTagLabel.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        mViewModel.tableSizeData.onEach { dataTableSize ->
            setDataTableSize(dataTableSize)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        mViewModel.listVisumoVideo.onEach {
            binding.llProductDetailContentInfo.apply {
                llVisumoVideo.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                lnHaveVideo.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                // Inside this apply these arrows belong to the video section, not the photo
                // carousel's arrows set above. They show only for two or more videos.
                ivSwipeLeft.visibility = if (it.isEmpty() || it.size == 1) View.GONE else View.VISIBLE
                ivSwipeRight.visibility = if (it.isEmpty() || it.size == 1) View.GONE else View.VISIBLE

                if (it.isNotEmpty()) {
                    // Keeps every video page retained. The isNotEmpty guard keeps the limit at 1
                    // or more, which ViewPager2 requires.
                    binding.llProductDetailContentInfo.rvVisumoVideo.offscreenPageLimit = it.size
                    listVisumoVideoAdapter?.submitList(it)
                    OneShotPreDrawListener.add(binding.llProductDetailContentInfo.rvVisumoVideo,VisumoPreDrawRunnable(binding.llProductDetailContentInfo.rvVisumoVideo , binding.llProductDetailContentInfo))
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        mViewModel.productInfo.onEach { productInfo ->
            binding.llProductDetailContentInfo.apply {
                // Nothing is bound and no view event is sent for a null product.
                if (productInfo == null) return@apply
                txtProductDetailName.text = productInfo.goodsNm + "[${productInfo.attGrpId}]"
                // Uses grouping separators of the default locale, e.g. 12345 becomes "12,345" in
                // English locales.
                txtProductDetailPrice.text = getString(R.string.grl_home_item_price, String.format(Locale.getDefault(),"%,d", productInfo.realPrice))
                txtProductDetailPoint.text =
                    getString(R.string.grl_product_detail_format_point, productInfo.grantPoint, productInfo.pointRate)

                llProductDetailTab.apply {
                    txtProductInfo.text = productInfo.goodsCp
                    txtTableSizePreInfo.text = productInfo.dtlExp
                    txtTableSizeInfo.text = productInfo.basExp
                    // Every model line, including the last, is followed by the break-line string.
                    // An empty list leaves the text empty.
                    var modelData = ""
                    for(item in productInfo.modelData) {
                        modelData += item + getString(R.string.grl_break_line)
                    }
                    txtTableSizeModelData.text = modelData
                }

                // Each badge shows only for the exact string "1". Any other value hides it.
                tvNew.visibility = if (productInfo.newIcon == "1") View.VISIBLE else View.GONE
                tvStock.visibility = if (productInfo.restockIcn == "1") View.VISIBLE else View.GONE
                tvPreOrder.visibility = if (productInfo.reserveIcn == "1") View.VISIBLE else View.GONE
                tvPrePartOrder.visibility = if (productInfo.reservePartIcn == "1") View.VISIBLE else View.GONE
                tvSoldOut.visibility = if (productInfo.stockOutIcn == "1") View.VISIBLE else View.GONE
                btnShare.setSingleItemClickListener(
                    ShareClickListener(this@ProductDetailFragment, productInfo)
                )
                btnTweet.setSingleItemClickListener(TweetClickListener(this@ProductDetailFragment, productInfo))
                btnLine.setSingleItemClickListener(LineClickListener(this@ProductDetailFragment, productInfo))

                this@ProductDetailFragment.productName = productInfo.goodsNm
                this@ProductDetailFragment.productNumber = productInfo.attGrpId
                this@ProductDetailFragment.sku = productInfo.goodsStkNo
                this@ProductDetailFragment.price = productInfo.realPrice
                this@ProductDetailFragment.point = productInfo.grantPoint
                // Drops one trailing ", " if present, matching the value sent in the analytics
                // event below.
                this@ProductDetailFragment.nununiTags = getNununiTagAmplitude(productInfo.nununiTags).removeSuffix(", ")
                this@ProductDetailFragment.productTags = getListFlag(productInfo)
                cid = this@ProductDetailFragment.context?.getString(R.string.grl_unisize_cid).toString()
                // The member id is sent only as its SHA-256 hash.
                cuid  = HashUtils.sha256(GrlSharedInfoManager.getAppMemberId())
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

        mViewModel.loading.onEach {
            binding.llLoading.visibility = if (it) View.VISIBLE else View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The add-to-cart overlay reuses the main loading view. It changes it only while the main
        // load is not showing, so it never hides or recolours the page-load overlay. Hiding
        // restores the white background.
        mViewModel.loadingWhenAddToCart.onEach { isLoading ->
            if (isLoading && !mViewModel.loading.value){
                binding.llLoading.setBackgroundColor(resources.getColor(R.color.grl_background_loading_add_to_cart, null))
                binding.llLoading.visibility = View.VISIBLE
            } else if (!isLoading && !mViewModel.loading.value){
                binding.llLoading.setBackgroundColor(resources.getColor(R.color.background_white, null))
                binding.llLoading.visibility = View.GONE
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Add-to-cart errors leave the screen open. The product-detail errors below close the
        // activity on OK.
        mViewModel.exceptionAddCart.onEach {
            if(it.isNotBlank()) {
                DialogUtils.instance.showExceptionDialog(
                    context = requireContext(),
                    message = it,
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        mViewModel.exceptionProductDetail.onEach {
            if(it.isNotBlank()) {
                DialogUtils.instance.showExceptionDialog(
                    context = requireContext(),
                    title = if (it.contains(getString(R.string.grl_msg_error_network)))
                        getString(R.string.grl_title_error_network) else null,
                    message = it,
                    onOkCallBack = {
                        activity?.finish()
                    }
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        addCartViewModel.exceptionProductDetail.onEach {
            if(it.isNotBlank()) {
                DialogUtils.instance.showExceptionDialog(
                    context = requireContext(),
                    title = if (it.contains(getString(R.string.grl_msg_error_network)))
                        getString(R.string.grl_title_error_network) else null,
                    message = it,
                    onOkCallBack = {
                        activity?.finish()
                    }
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // An empty product cannot be shown, so confirming the dialog closes the activity.
        mViewModel.isEmptyProductDetail.onEach {
            if (it) {
                DialogUtils.instance.showExceptionDialog(
                    context = requireContext(),
                    title = getString(R.string.grl_product_detail_empty_title),
                    message = getString(R.string.grl_product_detail_empty_message),
                    onOkCallBack = {
                        activity?.finish()
                    }
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        addCartViewModel.isEmptyProductDetail.onEach {
            if (it) {
                DialogUtils.instance.showExceptionDialog(
                    context = requireContext(),
                    title = getString(R.string.grl_product_detail_empty_title),
                    message = getString(R.string.grl_product_detail_empty_message),
                    onOkCallBack = {
                        activity?.finish()
                    }
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // After a restock notice, every variation with the selected goodsNo is marked favorite "1"
        // with buttonType "4". This is done in place on the current value, then passed back
        // through resetDataLoginSuccess.
        mViewModel.isRestockNotice.onEach {
            if (it) {
                productVariation?.let { selected ->
                    val product = mViewModel.productInfo.value
                    if(product != null){
                        DialogRestockNotification.setOpenFavoriteListener(this)
                        DialogRestockNotification.showDialog(
                            childFragmentManager,
                            selected,
                            product.goodsNm,
                            product.realPrice
                        )
                    }
                    val resultMap = mViewModel.listProductVariation.value
                    resultMap.flatMap { list ->
                        list.sizeVariations
                    }.forEach { variation ->
                        if (selected.sizeVariations.goodsNo == variation.goodsNo) {
                            variation.favorite = "1"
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

        // Loading is cleared only when an error message is present.
        mViewModel.exceptionRestockNotice.onEach {
            if(it.isNotBlank()) {
                DialogUtils.instance.showExceptionDialog(
                    context = requireContext(),
                    message = it,
                )
                mViewModel.hideLoadingAddToCart()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Emits only after both flows hold a value and again whenever either changes. The arrows
        // are repositioned for the entry whose key equals the current page, so the initial -1
        // matches nothing.
        combine(_onPagePositionVideoChange, _onContainerPlayerViewSizeChanged) { position, videoSizeMap ->

            videoSizeMap.forEach { (key, videoSize) ->
                if (key == position &&
                    // The image height and width will become 0 if it is not added to the view hierarchy,
                    // this should only be considered when the view hierarchy is ready.
                    videoSize.width != 0 && videoSize.height != 0
                ) {
                    val ratio = videoSize.width.toDouble() / videoSize.height
                    // Width of the video when shown at a height of 450dp
                    val containerWidth = convertDpToPx(450F) * ratio

                    // Centres the video horizontally on the full screen width. Example: 1080px
                    // screen, 900px for 450dp, ratio 0.5 gives a 450px-wide video, so (1080 - 450)
                    // / 2 - 48px arrow = 267px on each side.
                    val horizontalMarginLeft =
                        (Resources.getSystem().displayMetrics.widthPixels - containerWidth) / 2 - binding.llProductDetailContentInfo.ivSwipeLeft.measuredWidth

                    binding.llProductDetailContentInfo.ivSwipeLeft.run {
                        // The cast requires both arrows to sit directly in a ConstraintLayout.
                        // Reassigning layoutParams makes the new margin take effect on the next
                        // layout.
                        layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                            leftMargin = horizontalMarginLeft.toInt()
                        }
                    }

                    binding.llProductDetailContentInfo.ivSwipeRight.run {
                        layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                            // The right arrow reuses the left value, so the arrows stay mirrored
                            // around the video.
                            rightMargin = horizontalMarginLeft.toInt()
                        }
                    }
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

}
