package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import bz.grail.common.GrlSharedInfoManager
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.adapter.HomeItemRankingAdapter
import com.seldedex.ma2.custom.view.adapter.InfiniteCarouselAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailContentListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailImageListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailRealtimeItemListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductRealTimeOrderCarousel
import com.seldedex.ma2.custom.view.adapter.ProductTagItemAdapter
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.productDetail.adapter.ListVisumoVideoAdapter
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import com.seldedex.ma2.databinding.FragmentProductDetailBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.tools.logging.Plank
import jp.co.daldeto.unisizesdk.UnisizeBanner
import jp.co.daldeto.unisizesdk.UnisizeBannerListener
import jp.co.daldeto.unisizesdk.UnisizeError
import kotlinx.coroutines.flow.MutableStateFlow

class ProductDetailFragment :
    BaseFragment<FragmentProductDetailBinding>(),
    ProductDetailImageListAdapter.OnImageThumbClickListener,
    ProductTagItemAdapter.OnProductTagClickListener,
    DialogChooseSizeColorListener,
    ProductDetailContentListAdapter.OnItemClickListener,
    ProductDetailRealtimeItemListAdapter.OnItemClickListener,
    DialogAddToCart.OpenMiniCartListener,
    HomeItemRankingAdapter.OnItemRankingClickListener,
    DialogAddToCart.OnItemRecommendListener,
    DialogRestockNotification.OpenFavoriteListener,
    HomeListener,
    ListVisumoVideoAdapter.EventVideoListener,
    ProductRealTimeOrderCarousel.OnItemRealtimeOrderClick,
    ProductDetailActivity.OnTouchEventInterceptor {

    private var mCarouselAdapter: InfiniteCarouselAdapter? = null
    internal lateinit var mRealTimeOrderAdapter: ProductRealTimeOrderCarousel

    private var listVisumoVideoAdapter: ListVisumoVideoAdapter? = null

    private val _onPagePositionVideoChange = MutableStateFlow(0)

    private lateinit var cid: String
    private lateinit var cuid: String
    private lateinit var lang: String
    private val sdkBnrMode = listOf(UnisizeBanner.BannerType.EX)

    private lateinit var productNumber: String
    private lateinit var productName: String
    private lateinit var customStyle: String
    private var price: Int = 0

    /**
     * Every lateinit field read here (productNumber, cid, cuid, lang, customStyle, and productName
     * for banner clicks) must be assigned before this runs, or access throws
     * UninitializedPropertyAccessException.
     */
    private fun setupExWebView() {
        with(binding.llProductDetailContentInfo.llProductDetailTab) {
            with(exWebView) {

                // The listener is attached before setupParam and show, so callbacks raised once
                // loading starts are received.
                setListener(object : UnisizeBannerListener {
                    override fun didFinish() {
                        Plank.d(TAG, "exWebView didFinish()")
                    }

                    // Setting the height to 0 hides a failed banner without removing it from the
                    // layout.
                    override fun didFail(unisizeError: UnisizeError) {
                        Plank.d(TAG, "exWebView didFail(${unisizeError.errMessage()})")
                        activity?.runOnUiThread {
                            layoutParams?.height = 0
                            requestLayout()
                        }
                    }

                    // Layout changes are posted to the UI thread; when the fragment has no
                    // activity, the resize is dropped.
                    override fun didResized(width: Int, height: Int) {
                        Plank.d(
                            TAG, "exWebView didResized(width：$width、height：$height)"
                        )
                        activity?.runOnUiThread {
                            // The banner gets the reported height plus a 4dp margin; at density
                            // 3.0 a reported 300 px becomes 312 px.
                            val dp4InPixels = convertDpToPx(4f)
                            layoutParams?.height = height + dp4InPixels
                            requestLayout()
                        }
                    }

                    override fun bannerClicked() {
                        Plank.d(TAG, "exWebView bannerClicked()")
                        NautilusAnalytics.sendEvent(
                            CustomAnalyticsEvent.TapUnisize(
                                productName = productName, productNumber = productNumber, price = price
                            )
                        )
                    }

                    // Unlike didFail, this also hides the size-fitting guide link along with the
                    // collapsed banner.
                    override fun didUnsupported(message: String) {
                        Plank.d(TAG, "exWebView didUnsupported($message)")
                        activity?.runOnUiThread {
                            layoutParams?.height = 0
                            requestLayout()
                            txtSizeFittingGuide.visibility = View.GONE
                        }
                    }

                    // The beid and recommended items are kept in GrlSharedInfoManager, which
                    // outlives this fragment; the type argument is received but never used.
                    override fun didBeidChanged(
                        beid: String, recommendedItems: String, type: String
                    ) {
                        Plank.d(
                            TAG,
                            "exWebView didBeidChanged(beid: $beid, recommendedItems: $recommendedItems)"
                        )
                        GrlSharedInfoManager.setUnisizeBeid(beid)
                        GrlSharedInfoManager.setUnisizeRecommendedItems(recommendedItems)
                    }
                })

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
                exWebView.addInterfaceToJavaScript(requireContext())
                // 3. 初期設定
                exWebView.show()
                txtSizeFittingGuide.setSingleItemClickListener {
                    val fragmentManager = childFragmentManager
                    DialogDescriptionSizeFitting.showDialog(fragmentManager)
                }
            }
        }
    }

    /**
     * requireContext throws if the fragment is not attached, so call this only while attached.
     */
    private fun openWebView(url: String) {
        startActivity(
            WebViewCommonActivity.createIntent(
                requireContext(),
                url
            )
        )
    }

    private fun setProductImageListData(listImageSize: Int) {
        binding.llProductDetailContentPhoto.apply {
            // listImageSize is handed to the page callback rather than read from the adapter, so
            // it must match the number of images the adapter later shows.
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

    internal fun setListRealTimeOrderContent(size: Int) {
        // A fresh adapter is created on every call and replaces the previous one, so this must run
        // before anything reads mRealTimeOrderAdapter.
        mRealTimeOrderAdapter = ProductRealTimeOrderCarousel()
        mRealTimeOrderAdapter.setOnItemClickListener(this)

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
                    // size is the same count used by addDots below, so the selected position
                    // always maps onto an existing dot.
                    setDotSelected(position, size)
                }
            })
        }
        addDots(size)
    }

    private fun setupVideoVisumo() = with(binding.llProductDetailContentInfo) {
        with(rvVisumoVideo) {
            adapter = listVisumoVideoAdapter
            orientation = ViewPager2.ORIENTATION_HORIZONTAL

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Publishes the selected video page; the flow starts at 0, which matches the
                    // first page before any swipe.
                    _onPagePositionVideoChange.value = position
                    listVisumoVideoAdapter?.onPause()

                    ivSwipeLeft.visibility = if (position == 0) View.GONE else View.VISIBLE
                    // Arrows hide at the ends: with 3 videos, left is gone on page 0 and right on
                    // page 2, and with one video both are gone. listVisumoVideoAdapter must be
                    // non-null by the time a page is selected.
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

    companion object {
        private const val TAG = "ProductDetailFragment"
    }
}
