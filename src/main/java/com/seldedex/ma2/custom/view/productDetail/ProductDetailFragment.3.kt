package com.seldedex.ma2.custom.view.productDetail

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.productDetail.ProductDetail
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.eventBus.AddCartEvent
import com.seldedex.ma2.custom.view.adapter.HomeItemRankingAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailContentListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailImageListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailRealtimeItemListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductRealTimeOrderCarousel
import com.seldedex.ma2.custom.view.adapter.ProductTagItemAdapter
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.productDetail.adapter.ListVisumoVideoAdapter
import com.seldedex.ma2.databinding.FragmentProductDetailBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.ExoPlayerManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.EventBus

/**
 * This fragment passes itself as the listener for its adapters, its dialogs and the host
 * activity's touch interception.
 */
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
    ListVisumoVideoAdapter.EventVideoListener,
    ProductRealTimeOrderCarousel.OnItemRealtimeOrderClick,
    ProductDetailActivity.OnTouchEventInterceptor {

    private var exoPlayerManagerDetail: ExoPlayerManager? = null
    private var buttonExoMute: ImageView? = null
    private var buttonExoZoom: ImageView? = null
    private var buttonCloseVideo: ImageView? = null
    private var productVariation: ProductVariation? = null
    private lateinit var sharedViewModel: SharedViewModel
    private var isAddNewCart = false

    private fun settingExoPlayer() {
        // These views are looked up on the host activity, not in this fragment's binding. If one
        // is absent, its field stays null and no click handler is attached.
        buttonExoZoom = activity?.findViewById(R.id.exo_zoom_in)
        buttonExoMute = activity?.findViewById(R.id.exo_mute_zoom)
        buttonCloseVideo = activity?.findViewById(R.id.btn_close_video)

        buttonExoZoom?.setSingleItemClickListener {
            hideVideoVisumoZoom()
        }
        buttonExoMute?.setSingleItemClickListener {
            // A state of 0.0f is treated as muted, so this click unmutes. Any other value mutes.
            // The icon is swapped together with the state.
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
     * Flags are added only when the field equals "1", always in this fixed order. With no flags
     * set, the list is empty.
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

    private fun setAppBarCommon() {
        binding.appbarCommon.setViewModelAppbar(getViewModelAppbar())
        binding.appbarCommon.setBasicEventAppBar(requireActivity())
        binding.appbarCommon.setAppbarClickEvent(binding.appbarCommon, requireActivity())

        // Collection is tied to the view lifecycle, so it stops when the view is destroyed.
        sharedViewModel.listKeywordPopular.onEach {
            binding.appbarCommon.setDataKeywordPopular(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        //update promotion
        sharedViewModel.highConfig.onEach { configResponse ->
            if (configResponse != null) {
                val promotionString = sharedViewModel.getPromotionString(configResponse)
                // The top margin is 80dp when there is promotion text and 60dp otherwise. At
                // density 2.0 that is 160px versus 120px. If the layout params are not margin
                // params, the margin is left unchanged.
                val params = binding.llContentLayout.layoutParams as? ViewGroup.MarginLayoutParams
                params?.topMargin =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        if (promotionString.isNullOrBlank()) 60.0f else 80.0f,
                        resources.displayMetrics
                    ).toInt()

                binding.appbarCommon.setPromotion(promotionString)
            } else {
                // With no config, the layout falls back to the 60dp margin and the promotion is
                // cleared.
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

        getMViewModel().isAddCart.onEach { isExpand ->
            if (isExpand) {
                val productInfo = getMViewModel().productInfo.value
                if (productInfo != null){
                    // Listeners are registered before the dialog is shown so that its callbacks
                    // reach this fragment.
                    DialogAddToCart.setOpenMiniCartListener(this)
                    DialogAddToCart.setOnItemClickListener(this)
                    productVariation?.let {
                        DialogAddToCart.showDialog(
                            childFragmentManager,
                            it,
                            productInfo.goodsNm,
                            productInfo.realPrice
                        )
                        // Loading is hidden only when the dialog was shown. With no variation,
                        // neither happens.
                        getMViewModel().hideLoadingAddToCart()
                    }
                }
                // Announce the first cart addition only once
                if (!isAddNewCart) {
                    isAddNewCart = true
                    // The sticky post lets subscribers that register later still receive this
                    // event. The flag is kept per fragment instance.
                    EventBus.getDefault().postSticky(AddCartEvent(isAddNewCart))
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
