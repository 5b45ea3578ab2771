package com.seldedex.ma2.custom.view.productDetail

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import bz.grail.api.AuthTokenResult
import bz.grail.api.Goods
import bz.grail.api.NaviPlusItem
import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlConfirmTokenLogic
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.model.productDetail.NununiTag
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.eventBus.EventBackHome
import com.seldedex.ma2.custom.eventBus.EventMiniCartOpenProductDetail
import com.seldedex.ma2.custom.eventBus.EventOpenFavorite
import com.seldedex.ma2.custom.view.adapter.HomeItemRankingAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailContentListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailImageListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductDetailRealtimeItemListAdapter
import com.seldedex.ma2.custom.view.adapter.ProductRealTimeOrderCarousel
import com.seldedex.ma2.custom.view.adapter.ProductTagItemAdapter
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.home.ranking.EventItemRankingClick
import com.seldedex.ma2.custom.view.productDetail.adapter.ListVisumoVideoAdapter
import com.seldedex.ma2.custom.view.shoppingCart.DialogShoppingMiniCart
import com.seldedex.ma2.databinding.FragmentProductDetailBinding
import com.seldedex.ma2.utils.ExoPlayerManager
import com.seldedex.ma2.utils.NaviPlusConstants
import com.moengage.core.analytics.MoEAnalyticsHelper
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts the product detail screen and answers callbacks from its adapters, dialogs and the hosting
 * activity, including its raw touch stream.
 */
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
        
    val productTag = listOf<String>()
    private lateinit var sharedViewModel: SharedViewModel
    private var productNumber: String = ""
    private var sku: String = ""
    private var productVariation: ProductVariation? = null
    private var productName: String = ""
    private var price = 0

    /**
     * These values live on the companion, so every instance reads whatever the most recent
     * newInstance call stored.
     */
    companion object {
        var goodsStkNo = ""
        var isHinban = false
        @JvmStatic
        fun newInstance(goodsStkNo: String, isHinban: Boolean = false): ProductDetailFragment {
            this.goodsStkNo = goodsStkNo
            this.isHinban = isHinban
            return ProductDetailFragment()
        }
    }

    private var downX = 0f
    private var downY = 0f

    override fun playVideoVisumo(time : Long){

    }

    override fun onBtnReservationClickListener(
        productVariation: ProductVariation
    ) {
        getMViewModel().showLoadingAddToCart()
        this.productVariation = productVariation

        // Always adds a quantity of 1 of the chosen size variation.
        getMViewModel().addToCart(productVariation.sizeVariations.goodsNo, 1)

    }

    override fun onBtnOutOfStockClickListener(productVariation: ProductVariation) {
        getMViewModel().showLoadingAddToCart()
        this.productVariation = productVariation
        getMViewModel().restockNotice(productVariation.sizeVariations.goodsNo)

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

    /**
     * Minutes and seconds within the hour; hours are dropped. For example, 3725 seconds gives
     * "02:05".
     */
    private fun convertToTimeFormat(seconds: Long): String {
        return String.format("%02d:%02d", (seconds % 3600) / 60, (seconds % 3600) % 60)
    }

    private var buttonExoMute: ImageView? = null
    private var listVisumoVideoAdapter: ListVisumoVideoAdapter? = null
    private var positionVideo = 0
    private  var exoPlayerManagerDetail : ExoPlayerManager? = null

    /**
     * A new player is built for each zoom, starting at the list item's position and volume. With
     * no context, none is built. The mute icon follows the volume: 0 shows muted.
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
        exoPlayerManagerDetail?.getPlayer()?.seekTo(duration)
        exoPlayerManagerDetail?.setVolume(volume)
        if(volume == 0f){
            buttonExoMute?.setImageResource(R.drawable.ic_video_mute)
        }else{
            buttonExoMute?.setImageResource(R.drawable.ic_video_unmute)
        }

    }

    /**
     * Every tag, the last one included, is followed by ", ", so tags "A" and "B" give "A, B, ". An
     * empty list gives "".
     */
    private fun getNununiTagAmplitude(listNununiTag: List<NununiTag>): String {
        var tagAmplitude = ""
        listNununiTag.forEach{
            tagAmplitude += "${it.text}, "
        }

        return tagAmplitude
    }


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

    override fun openMiniCartListener(){
        DialogShoppingMiniCart.showDialog(childFragmentManager,true)
    }

    /**
     * Clears back to the existing MainActivity. The events are posted sticky so MainActivity still
     * receives them after it comes forward.
     */
    override fun onItemRankingClickListener(position: Int) {
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        this.activity?.startActivity(intent)

        EventBus.getDefault().postSticky(EventBackHome(isBack = true, isPage = false))
        EventBus.getDefault().postSticky(EventItemRankingClick(position))
    }

    /**
     * Sticky, so an event posted before this fragment registers is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMiniCartOpenProductDetail(event: EventMiniCartOpenProductDetail) {

        // A null attGrpId skips the reload but still reaches the sticky removal below.
        event.attGrpId?.let {
            listVisumoVideoAdapter?.clearVideo()
            getMViewModel().getProductDetailData(it,true)
            binding.nestedScrollView.smoothScrollTo(0, 0)
        }
        // Asks EventBus to drop the sticky event with this attGrpId so it is not delivered again
        // on a later registration.
        EventBus.getDefault().removeStickyEvent(EventMiniCartOpenProductDetail(event.attGrpId))
    }

    override fun onItemRecommendClickListener(
        sku: String,
        item: NaviPlusItem
    ) {
        openProductDetail(sku)
        sharedViewModel.itemRecommendClick(item.itemCode, NaviPlusConstants.PRODUCT_DETAIL_CART_RECOMMEND_TMPL)
    }

    override fun openFavoriteListener(){
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)

            EventBus.getDefault().postSticky(EventOpenFavorite(true))
    }

    override fun onItemClickListener(
        sku: String,
        item: NaviPlusItem,
        tmpl: Int?

    ) {
        // The recommendation click is recorded only when both the item code and tmpl are present.
        // The detail page opens either way.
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
    private fun  confirmAuthToken () {
        val binding = binding
        val statusConfirmTokenLogic = GrlConfirmTokenLogic(
            requireContext()
        )


        // On success the member id is passed to shared info and the analytics tools. A login
        // requirement clears both stored tokens. A server error or an expiry changes nothing.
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
     * Returns the tab area to the info tab and empties both size tables, so no rows from the
     * previous product remain.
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
     * Position, volume and play state are read before the player is released and then handed back
     * to the list item at positionVideo. If any of them is null, the list item is left unchanged.
     */
    private fun hideVideoVisumoZoom(){
        binding.playerVisumoVideoZoom.visibility = View.GONE
        val currentPosition = binding.playerVisumoVideoZoom.getPlayer()?.currentPosition
        val volume = exoPlayerManagerDetail?.getPlayer()?.volume
        val isPlay = exoPlayerManagerDetail?.getPlayer()?.playWhenReady
        if (currentPosition != null && volume != null && isPlay != null) {
            listVisumoVideoAdapter?.updateVideoPosition(positionVideo, currentPosition, volume, isPlay)
        }
        exoPlayerManagerDetail?.releasePlayer()
    }

    /**
     * Runs only while the empty mini cart panel is on screen. A tap outside the panel, moving less
     * than the touch slop on both axes from the down point, hides it.
     */
    override fun onActivityTouch(ev: MotionEvent) {
        if (!binding.llMiniCartEmpty.root.isShown) return

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
            }
            // MOVE is checked as well, so a move that is still within the slop and outside the
            // panel also hides it.
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                val upMoveX = abs(ev.rawX - downX)
                val upMoveY = abs(ev.rawY - downY)
                val isClick = upMoveX < getTouchSlop() && upMoveY < getTouchSlop()

                val viewRect = Rect()
                binding.llMiniCartEmpty.root.getGlobalVisibleRect(viewRect)

                // Raw coordinates are compared with the panel's global visible rect, so both sit
                // in screen space.
                if (!viewRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    if (isClick)
                        binding.llMiniCartEmpty.root.visibility = View.GONE
                }
            }
        }
    }

    private fun openProductDetail(goodsStkNo: String){
        startActivity(ProductDetailActivity.createIntent(
            requireContext(),
            goodsStkNo
        ))
    }
    private fun updateCartBadge(count: Int) {
        binding.cartBadge.text = count.toString()
        // INVISIBLE rather than GONE, so the badge keeps its space when the count is zero or less.
        binding.cartBadge.visibility = if (count <= 0) View.INVISIBLE else View.VISIBLE
    }


}
