package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.adapter.HomeItemRankingAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailContentListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailImageListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailRealtimeItemListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductRealTimeOrderCarousel
import com.seldedex.ma2.custom.view.adapter.ProductTagItemAdapter
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.productDetail.adapter.ListVisumoVideoAdapter
import com.seldedex.ma2.custom.view.shoppingCart.DialogShoppingMiniCart
import com.seldedex.ma2.databinding.FragmentProductDetailBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils
import com.seldedex.ma2.utils.OthersPageUrl

class ProductDetailFragment : BaseFragment<FragmentProductDetailBinding>(),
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
        ListVisumoVideoAdapter.EventVideoListener, ProductRealTimeOrderCarousel.OnItemRealtimeOrderClick,
        ProductDetailActivity.OnTouchEventInterceptor {


    /**
     * Companion values are shared by every instance of this fragment and outlive any single one,
     * so a second product page reads and overwrites the same isHinban and goodsStkNo.
     */
    companion object {
        var isHinban: Boolean = false
        var goodsStkNo: String = ""
    }

    private var point: Int = 0
    private var price: Int = 0
    private lateinit var sharedViewModel: SharedViewModel
    private var productName: String? = null
    private var productNumber: String? = null
    private var nununiTags: String? = null
    private var productTags: List<String>? = null

    /**
     * Held as a field so the image list screen can hand back the picked image. On return it swaps
     * the carousel list and scrolls to two items before the picked position.
     */
    private val onSelectedItemImage = object : OnSelectedItemImage {
        override fun onSelectedItemImage(listImage: List<ProductImageObject>, position: Int) {
            swapListCarousel(listImage)
            binding.llProductDetailContentPhoto.rvProductImages.scrollToPosition(position - 2)
        }

    }

    // Sets up the footer links, the size guide, the image list, the size and colour chooser
    // and the mini cart button.
    private fun setBasicEventViewProductDetail() {
        binding.llProductDetailFooter.apply {
            imgSnsFacebookIcon.setSingleItemClickListener {
                openWebView(getString(R.string.grl_home_sns_facebook_url))
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapSNSLinkConstructor("Facebook"))
            }

            imgSnsTwitterIcon.setSingleItemClickListener {
                openWebView(getString(R.string.grl_home_sns_twitter_url))
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapSNSLinkConstructor("Facebook"))
            }

            imgSnsInstagramIcon.setSingleItemClickListener {
                openWebView(getString(R.string.grl_home_sns_instagram_url))
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapSNSLinkConstructor("Facebook"))
            }

            imgSnsLineIcon.setSingleItemClickListener {
                openWebView(getString(R.string.grl_home_sns_line_url))
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapSNSLinkConstructor("Facebook"))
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

        // Checks the network first. Offline, it shows the error dialog and stops, so no web view
        // opens.
        binding.llProductDetailContentInfo.llProductDetailTab.llSizeGuide.setSingleItemClickListener {
            if (!NetworkUtils.isNetworkAvailable()) {
                DialogUtils.instance.showExceptionDialog(
                    requireContext(),
                    title = getString(R.string.grl_title_error_network),
                    content = getString(R.string.grl_msg_error_network)
                )
                return@setSingleItemClickListener
            }

            openWebView(OthersPageUrl.ABOUT_SIZE_URL)
        }

        // Pushes the full image list with the current carousel images, wired back to
        // onSelectedItemImage so a pick there updates this carousel.
        binding.llProductDetailContentPhoto.btnDetailList.setSingleItemClickListener {
            mViewModel.imageCarouselProducts.value.let { images ->
                pushTo(
                    fragment = ProductDetailImageListFragment.newInstance(images).apply {
                        setOnSelectedItemImage(this@ProductDetailFragment.onSelectedItemImage)
                    },
                    layoutId = R.id.product_detail_content_view,
                    tag = "PRODUCT_IMAGE_LIST"
                )
            }
        }

        // Opens the size and colour chooser with the current variation list and the product
        // fields, each of which is null while productInfo has no value.
        binding.btnChooseSizeColor.setSingleItemClickListener {
            mViewModel.listProductVariation.value.let { list ->
                val childManager = childFragmentManager
                DialogChooseSizeColorFragment.showDialog(
                        list = list,
                        goodsStkNo = goodsStkNo,
                        isHinban = isHinban,
                        productName = mViewModel.productInfo.value?.goodsNm,
                        productPrice = mViewModel.productInfo.value?.realPrice,
                        productStkNo = mViewModel.productInfo.value?.goodsStkNo,
                        productAttGrpId = mViewModel.productInfo.value?.attGrpId,
                        mListener = { selectedGoodsStkNo -> goodsStkNo = selectedGoodsStkNo }
                ).apply {
                    // Registers this fragment as the dialog's listener before showing it, so no
                    // callback is missed.
                    setDialogChooseSizeColorListener(this@ProductDetailFragment)
                    // The dialog goes on childFragmentManager, so it is tied to this fragment
                    // rather than to the activity.
                    show(childManager, tag)
                }

                // Sent after the dialog is shown, on every tap.
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TabSelectColorAndSize())
            }
        }

        // The analytics event is sent before the empty check, so it is logged whether or not the
        // cart holds items.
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

            // An empty cart shows the inline empty view instead of the mini cart dialog. The
            // dialog is shown on parentFragmentManager, not on this fragment's child manager.
            if (sharedViewModel.listCartProducts.value.isEmpty()) {
                binding.llMiniCartEmpty.root.visibility = View.VISIBLE
            } else {
                DialogShoppingMiniCart.showDialog(
                    manager = parentFragmentManager,
                    isHideImAge = true
                )
            }

        }
    }

}
