package com.seldedex.ma2.custom.view.searchFilter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import bz.grail.api.searchGoods.SearchGoodsResponse
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.facetCount.RequestFacetCountParams
import com.seldedex.ma2.databinding.LayoutSearchFilterTabBinding
import com.seldedex.ma2.utils.DialogUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Hosts the two search-filter tabs (conditions and tags) for the product list. Both tabs share
 * this activity's SearchFilterViewModel; the tab the user applies sets RESULT_OK with the chosen
 * RequestFacetCountParams under RESULT_VALUE and finishes. Closing returns RESULT_CANCELED.
 */
class SearchFilterActivity : AppCompatActivity() {

    companion object {
        const val RESULT_VALUE = "RESULT_VALUE"
        private const val SEARCH_GOODS = "SEARCH_GOODS"
        private const val FACET_PARAMS = "FACET_PARAMS"

        // SearchFilterViewModel.updateParams: "0" fills the condition params, any other value the
        // tag params.
        private const val FUNCTION_TYPE_PARTICULARS = "0"
        private const val FUNCTION_TYPE_TAG = "1"

        // Positions in SearchFilterTabPagerAdapter.
        private const val TAB_PARTICULARS = 0
        private const val TAB_TAG = 1

        /**
         * response is the list result the filter starts from (its request params give the
         * category, keyword and tags); facetParams are the filters the list was loaded with.
         */
        fun createIntent(
            context: Context,
            response: SearchGoodsResponse?,
            facetParams: RequestFacetCountParams,
        ): Intent = Intent(context, SearchFilterActivity::class.java).apply {
            putExtra(SEARCH_GOODS, response)
            putExtra(FACET_PARAMS, facetParams)
        }
    }

    private val viewModel: SearchFilterViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_filter)

        val response = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(SEARCH_GOODS, SearchGoodsResponse::class.java)
        } else {
            intent.getParcelableExtra<SearchGoodsResponse>(SEARCH_GOODS)
        }
        val facetParams = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(FACET_PARAMS, RequestFacetCountParams::class.java)
        } else {
            intent.getParcelableExtra<RequestFacetCountParams>(FACET_PARAMS)
        }) ?: RequestFacetCountParams().getParamsDefault()
        // A list loaded by tag opens on the tag tab, as ProductFragment.initLauncher reads a
        // result with tags as a tag search.
        val isTag = !facetParams.tag.isNullOrEmpty()

        // The view model outlives a recreation, so it is filled only on the first creation.
        if (savedInstanceState == null) {
            val requestParams = response?.meta?.requestParams
            viewModel.getBaseSizes()
            viewModel.updateParams(
                RequestFacetCountParams(
                    displayNo = requestParams?.dispNo,
                    keywordSearch = requestParams?.q ?: facetParams.keywordSearch,
                    tag = requestParams?.tag?.joinToString(",") ?: facetParams.tag,
                ),
                facetParams,
                if (isTag) FUNCTION_TYPE_TAG else FUNCTION_TYPE_PARTICULARS,
            )
            if (isTag) {
                viewModel.updateTagSearchGoods(response)
            } else {
                viewModel.updateSearchGoods(response)
            }
        }

        val viewPager = findViewById<ViewPager2>(R.id.search_filter_view_pager)
        val tabLayout = findViewById<TabLayout>(R.id.search_filter_tab_layout)
        viewPager.adapter = SearchFilterTabPagerAdapter(this)
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            val tabBinding = LayoutSearchFilterTabBinding.inflate(layoutInflater)
            tabBinding.tabText.text = getString(
                if (position == TAB_TAG) R.string.search_filter_tab_tag else R.string.search_filter_tab_particulars
            )
            tab.customView = tabBinding.root
        }.attach()
        if (savedInstanceState == null) {
            viewPager.setCurrentItem(if (isTag) TAB_TAG else TAB_PARTICULARS, false)
        }

        findViewById<View>(R.id.search_filter_close_button).setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }

        // Facet-count and popular-tag failures of either tab are shown here.
        viewModel.exceptionFacetCount.onEach { message ->
            if (message.isNotBlank()) {
                DialogUtils.getInstance().showExceptionDialog(this, message = message)
            }
        }.launchIn(lifecycleScope)
    }
}
