package com.seldedex.ma2.custom.view.productDetail

import android.content.Intent
import android.text.TextUtils
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.flexbox.FlexboxLayoutManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.eventBus.EventBackHome
import com.seldedex.ma2.custom.eventBus.NununiTagClickEvent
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
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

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
    DialogRestockNotification.OpenFavoriteListener,
    HomeListener,
    ListVisumoVideoAdapter.EventVideoListener,
    ProductRealTimeOrderCarousel.OnItemRealtimeOrderClick,
    ProductDetailActivity.OnTouchEventInterceptor {

    private val productTagItemAdapter = ProductTagItemAdapter()
    var productHistoryListAdapter: ProductDetailContentListAdapter? = null
    var productRecommendListAdapter: ProductDetailContentListAdapter? = null
    var productDetailImageListAdapter: ProductDetailImageListAdapter? = null
    private var goodsStkNo: String = ""
    private var itemRankingAdapter: HomeItemRankingAdapter? = null
    private lateinit var sharedViewModel: SharedViewModel
    private var listVisumoVideoAdapter: ListVisumoVideoAdapter? = null
    var mRealTimeOrderAdapter: ProductRealTimeOrderCarousel? = null

    private var productVariation: ProductVariation? = null
    private var sku: String? = null
    private var productName: String? = null
    private var productNumber: String? = null
    private var price: Int = 0
    private var isHinban: Boolean = false

    private fun setProductDetailAdapters() {
        productHistoryListAdapter = ProductDetailContentListAdapter(type = 0).apply {
            setOnItemClickListener(this@ProductDetailFragment)
        }
        productRecommendListAdapter = ProductDetailContentListAdapter(type = 1).apply {
            setOnItemClickListener(this@ProductDetailFragment)
        }
        itemRankingAdapter = HomeItemRankingAdapter()
        itemRankingAdapter!!.setOnItemClickListener(this@ProductDetailFragment)
        productDetailImageListAdapter = ProductDetailImageListAdapter(this@ProductDetailFragment)
        listVisumoVideoAdapter = ListVisumoVideoAdapter().apply {
            setOnContainerPlayerViewSizeChanged { width, height, id ->
                _onContainerPlayerViewSizeChanged.update { it + (id to Size(width, height)) }
            }
        }

        listVisumoVideoAdapter!!.setEventVideoListener(this@ProductDetailFragment)

        binding.run {
            llProductDetailContentInfo.rvProductDetailTag.run {
                productTagItemAdapter.setOnProductTagClickListener(this@ProductDetailFragment)
                // Flexbox lets the tags wrap onto new lines.
                layoutManager = FlexboxLayoutManager(this@ProductDetailFragment.context)
                adapter = productTagItemAdapter
            }

            llProductDetailContentStyle.rvProductDetailListViewed.run {
                // The viewed, checked and ranking grids all use 4 columns.
                layoutManager = GridLayoutManager(this@ProductDetailFragment.context, 4, RecyclerView.VERTICAL, false)
                adapter = productRecommendListAdapter
                productRecommendListAdapter?.setType(2)
            }

            llProductDetailContentStyle.rvProductDetailListChecked.run {
                layoutManager = GridLayoutManager(this@ProductDetailFragment.context, 4, RecyclerView.VERTICAL, false)
                adapter = productHistoryListAdapter
                productHistoryListAdapter?.setType(1)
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
     * Maps each video id to its latest player size, and a repeated id replaces the earlier entry.
     */
    private val _onContainerPlayerViewSizeChanged = MutableStateFlow(mapOf<Int, Size>())


    private fun getData() {
        // Without a network no requests are made, and dismissing the dialog closes the screen.
        // This cast expects the host to be ProductDetailActivity.
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance().showExceptionDialog(
                requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network),
                onAction = {
                    (activity as ProductDetailActivity).finish()
                }
            )
            return
        }

        getMViewModel().getProductDetailData(goodsStkNo, isHinban)
        sharedViewModel.getConfigs()
        sharedViewModel.getKeywordPopular()
        sharedViewModel.getDataCart()
    }

    private fun addDots(list: Int) {
        binding.llProductDetailContentStyle.ivSwipeRight.visibility =
            if (dotSize(list) == 1) View.GONE else View.VISIBLE
        binding.llProductDetailContentStyle.ivSwipeLeft.visibility =
            if (dotSize(list) == 1) View.GONE else View.VISIBLE
        // A single page needs no dots or arrows, so the row is left as it is.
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
            dot.setSingleItemClickListener {
                // Dot i pages the real-time order pager to page i.
                binding.llProductDetailContentStyle.vpRealTimeOrder.setCurrentItem(
                    i
                )
            }
            // These margins are raw pixels, not dp.
            params.setMargins(4, 0, 4, 0)
            binding.llProductDetailContentStyle.dots.addView(dot, params)

            dots.add(dot)
        }

    }

    /**
     * Dot views are looked up by index, so this expects addDots to have built the row from the
     * same item count.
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
     * Number of indicator dots, one per page of 8 items, rounded up: 16 gives 2, 17 gives 3, and 0
     * gives 0.
     */
    private fun dotSize(size: Int): Int {
        return if (size % 8 == 0) size / 8 else size / 8 + 1
    }

    override fun onIconBackPressed() {
        // Leaving is ignored while loading is in progress, and a null loading value throws here.
        if (activity is ProductDetailActivity && !getMViewModel().loading.value!!) {
            requireActivity().finish()
        }
    }

    private fun slideToPreviousPage(vp: ViewPager2, screenType: Int?) {
        val currentItem = vp.currentItem
        // True when the pager is about to land on page 0, which has no matching thumbnail, so the
        // strip is held at thumbnail 0.
        val shouldScrollToStart = (currentItem - 1 == 0)

        vp.setCurrentItem(currentItem - 1)
        when (screenType) {
            1 -> {
                // The new page is currentItem - 1, so with the offset of one the thumbnail is
                // currentItem - 2. For example, leaving page 3 lands on page 2 and highlights
                // thumbnail 1.
                productDetailImageListAdapter?.setImagePosition(if (shouldScrollToStart) 0 else currentItem - 2)
                binding.llProductDetailContentPhoto.rvProductDetailListImage.smoothScrollToPosition(
                    if (shouldScrollToStart) 0 else currentItem - 2
                )
            }

            2 -> {
                // Going back from the first real-time order page wraps round to the end of the
                // carousel.
                if (currentItem - 1 == -1) {
                    vp.setCurrentItem(mRealTimeOrderAdapter!!.itemCount)
                }
            }
        }
    }

    private fun slideToNextPage(vp: ViewPager2, screenType: Int?) {
        val currentItem = vp.currentItem

        vp.setCurrentItem(currentItem + 1)

        when (screenType) {
            1 -> {
                // The new page is currentItem + 1, so with the offset of one its thumbnail index
                // is currentItem.
                productDetailImageListAdapter?.setImagePosition(currentItem)
                binding.llProductDetailContentPhoto.rvProductDetailListImage.smoothScrollToPosition(
                    currentItem
                )

            }

            2 -> {
                // Moving forward from the last real-time order page wraps back to page 0.
                if (currentItem + 1 == mRealTimeOrderAdapter!!.itemCount) {
                    vp.setCurrentItem(0)
                }
            }
        }
    }

    // PRODUCT IMAGES
    override fun onImageThumbClickListener(position: Int) {
        // Pager page 0 comes before the first thumbnail, so thumbnail n is shown on page n + 1.
        binding.llProductDetailContentPhoto.vpProductImages.setCurrentItem(position + 1)
    }

    // SIZE TABLE
    private fun setDataTableSize(data: List<List<String>>) {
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

    internal fun checkTableSizeScrollable() {
        val llProductDetailTab = binding.llProductDetailContentInfo.llProductDetailTab
        val globalLayoutListener = CheckTableSizeScrollableListener(llProductDetailTab)
        // Whether the table scrolls can only be judged after layout, so the check is deferred to a
        // global layout callback.
        llProductDetailTab.scrollView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }


    private fun convertDpToPx(dp: Float): Int {
        val resources = resources
        val displayMetrics = resources.displayMetrics
        // The result is truncated. For example, 80 dp at density 2.0 gives 160 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            displayMetrics
        ).toInt()
    }

    private fun addTextToTableRow(
        text: String, fullWidth: Boolean, isFirstColumn: Boolean
    ): TextView {
        // This value is applied in pixels without dp conversion.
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

        if (fullWidth || isFirstColumn) {
            textView.setBackgroundResource(R.drawable.table_size_header_background)
        } else {
            textView.setBackgroundResource(R.drawable.table_size_border)
        }

        return textView
    }

    private fun setupTableLabels(data: List<List<String>>) {
        val llProductDetailTab = binding.llProductDetailContentInfo.llProductDetailTab
        for (i in data.indices) {
            val row = TableRow(context)
            // Only the first cell of each row goes into the fixed label table, and an empty row
            // would throw here.
            val cell = data[i].first()
            // Rows are compared by content, so any later row equal to the first row is also styled
            // as a header.
            val isFirstCell = data[i] == data.first()
            val textView = addTextToTableRow(cell, isFirstCell, true)
            row.addView(textView)
            llProductDetailTab.tableSizeLabel.addView(row)
        }
    }

    private fun setupTableData(data: List<List<String>>) {
        val llProductDetailTab = binding.llProductDetailContentInfo.llProductDetailTab
        for (i in data.indices) {
            val row = TableRow(context)
            val isFirstRow = data[i] == data.first()
            // Column 0 is already in the label table, so only columns from 1 on are added here.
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
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and removes
        // whatever is above it.
        intent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP
                or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity?.startActivity(intent)
        // These events are posted sticky so MainActivity still receives them if it subscribes
        // after they are sent.
        EventBus.getDefault().postSticky(EventBackHome(isBackToHome = true, isFavorite = false))
        EventBus.getDefault().postSticky(NununiTagClickEvent(tag = tag))
    }

    override fun onAddToCartClickListener(productVariation: ProductVariation) {
        getMViewModel().showLoadingAddToCart()
        // The chosen variation is kept for later use, and exactly one unit is requested.
        this.productVariation = productVariation
        getMViewModel().addToCart(productVariation.sizeVariations.goodsNo, 1)
        // This event is sent as soon as the request is issued, not when it completes, and price
        // stays 0 unless it has been set.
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

}
