/*
 * Builds the tag search filter screen and keeps it in step with an activity-scoped
 * SearchFilterViewModel shared with the host activity. initialize runs initView first, which wires
 * listeners and adapters and asks for popular tags, then updateView, which collects the view
 * model's flows and redraws chips, labels and counts. Picks for color, discount, display method
 * and sort are made in separate activities started through launcher; their results are written
 * back to the view model and labels. Choosing a popular tag or pressing Apply ends the host
 * activity with RESULT_OK and the tag parameters under "RESULT_VALUE".
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.chip.Chip
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.adapter.SearchTagSuggestAdapter
import com.seldedex.ma2.databinding.FragmentSearchFilterTagBinding
import com.seldedex.ma2.extensions.ThrottleEx
import com.seldedex.ma2.extensions.hideKeyboard
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils
import com.seldedex.ma2.utils.htmlToString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SearchFilterTagFragment : BaseFragment<FragmentSearchFilterTagBinding>(), SearchTagSuggestAdapter.OnTagSuggestClickListener {

    /**
     * Created in initView, and registered there as the fragment's click listener; tag suggestion
     * results observed from viewModel.tagSuggestResponse are pushed into its keywordSuggest.
     */
    var searchTagSuggestAdapter: SearchTagSuggestAdapter? = null
    /**
     * Assigned in initView, and the popularTag collector in updateView calls submitList on it, so
     * initialize must keep initView ahead of updateView or that access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchCardAdapter: SearchTagCardAdapter
    /**
     * Scoped to the activity, so the detail screens' results, the tag parameters and the search
     * results are the same instances the host activity sees.
     */
    val viewModel: SearchFilterViewModel by activityViewModels()

    companion object {
        @JvmStatic
        fun newInstance(): SearchFilterTagFragment {
            // Created with no arguments; all state comes from the shared view model.
            val fragment = SearchFilterTagFragment().apply {}
            return fragment
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSearchFilterTagBinding {
        return FragmentSearchFilterTagBinding.inflate(inflater, container, false)
    }

    override fun initialize() {
        initView()
        updateView()
    }

    /**
     * Registered as a property initializer so it exists before the fragment starts, which the
     * Activity Result API requires. The single handler serves every detail screen and dispatches
     * on the "TYPE" extra. Any result other than RESULT_OK leaves the filters unchanged.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val filterDetailType = result.data?.getStringExtra("TYPE")
                val resultValue = result.data?.getStringExtra("RESULT_VALUE")
                val resultName = result.data?.getStringExtra("RESULT_NAME")
                if (filterDetailType == SearchFilterDetailType.COLOR.name) {
                    // Colors come back as integer codes. Codes are joined with "," for the view
                    // model and names with "/" for the label, so codes [3, 7] are stored as "3,7".
                    // mapNotNull drops any code fromCode does not resolve.
                    val resultListColor = result.data?.getIntegerArrayListExtra("RESULT_COLOR_VALUE")
                    resultListColor?.let { colorList ->
                        val colorNames = colorList.mapNotNull { SearchFilterColorType.fromCode(it)?.title }
                        val colorValue = colorNames.joinToString("/")
                        viewModel.updateColor(resultListColor.joinToString(","), true)
                        // An empty pick restores the placeholder label and re-enables the display
                        // method row.
                        if (colorNames.isEmpty()) {
                            binding.textColor.text = getString(R.string.grl_search_filter_row_value)
                            binding.howToDispContent.isEnabled = true
                        } else {
                            binding.textColor.text = colorValue
                            binding.howToDispContent.isEnabled = false
                            // A color selection forces the display method to the third
                            // HOW_TO_DISPLAY entry and locks its row until the colors are cleared.
                            // The tagParams collector in updateView applies the same rule.
                            binding.textHowToDisp.text = SearchFilterDetailType.HOW_TO_DISPLAY.list[2].name
                            viewModel.updateHowToDisplay(SearchFilterDetailType.HOW_TO_DISPLAY.list[2].value.toIntOrNull(), false)
                        }
                    }
                } else if (filterDetailType == SearchFilterDetailType.DISCOUNT.name) {
                    // The label takes the picker's display name, and the value is parsed to Int,
                    // so a missing or non-numeric value stores null.
                    binding.textDiscount.text = resultName
                    viewModel.updateOrate(resultValue?.toIntOrNull(), true)
                } else if (filterDetailType == SearchFilterDetailType.HOW_TO_DISPLAY.name) {
                    binding.textHowToDisp.text = resultName
                    viewModel.updateHowToDisplay(resultValue?.toIntOrNull(), true)
                } else if (filterDetailType == SearchFilterDetailType.SORT.name) {
                    binding.textSort.text = resultName
                    // Unlike discount and display method, the sort value is stored as the raw
                    // string.
                    viewModel.updateSort(resultValue, true)
                }
            }
        }

    private fun initView() {

        // let only returns the new adapter. Suggestion taps reach onTagSuggestClickListener
        // through the listener set here.
        searchTagSuggestAdapter = let {
            SearchTagSuggestAdapter().apply {
                onItemClickListener = this@SearchFilterTagFragment
            }
        }
        // If no lifecycle owner is attached to the root view yet, this observation is skipped and
        // suggestions never reach the adapter.
        ViewTreeLifecycleOwner.get(binding.root)?.let {
            viewModel.tagSuggestResponse.observe(
                it
            ) { tagSuggestResponse ->
                searchTagSuggestAdapter?.keywordSuggest = tagSuggestResponse
            }
        }

        with(binding) {
            // Losing focus closes the suggestion list and overlay, whichever view took the focus.
            suggestEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    searchKeywordSuggest.visibility = View.GONE
                    overlayView.visibility = View.GONE
                    this@SearchFilterTagFragment.hideKeyboard()
                }
            }

            suggestEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Checking hasFocus ignores text changes made while the field is unfocused. An
                // empty field closes the list and clears old suggestions. Any other text shows the
                // list and overlay and requests suggestions.
                override fun afterTextChanged(s: Editable?) {
                    if (suggestEditText.hasFocus()) {
                        if (s?.length == 0) {
                            searchKeywordSuggest.visibility = View.GONE
                            overlayView.visibility = View.GONE
                            searchTagSuggestAdapter?.keywordSuggest = null
                            this@SearchFilterTagFragment.hideKeyboard()
                        } else {
                            searchKeywordSuggest.visibility = View.VISIBLE
                            overlayView.visibility = View.VISIBLE

                            // A new throttled function and a new Main-dispatcher scope are built
                            // on every text change, so no throttle state is shared between
                            // keystrokes. The interval passed is 80L.
                            val throttleSearch = ThrottleEx.throttleLatest<CharSequence>(80L, CoroutineScope(Dispatchers.Main), {
                                var text = it
                                // When offline an error dialog is shown instead of a request.
                                // Otherwise the text is sent to getDataTagSuggest, and its answer
                                // arrives through the tagSuggestResponse observer above.
                                if (!NetworkUtils.isNetworkAvailable()) {
                                    DialogUtils.getInstance().showExceptionDialog(suggestEditText.context, suggestEditText.context.getString(R.string.grl_title_error_network), suggestEditText.context.getString(R.string.grl_msg_error_network)) { }
                                } else {
                                    viewModel.getDataTagSuggest(text.toString())
                                }
                            })
                            throttleSearch(suggestEditText.text)
                        }
                    }
                }
            })

            searchKeywordSuggest.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            searchKeywordSuggest.adapter = searchTagSuggestAdapter
            // Clearing focus on the price fields runs their focus listeners, which commit the
            // typed prices to the view model. Tapping the overlay therefore also saves the price
            // range.
            overlayView.setOnClickListener {
                suggestEditText.clearFocus()
                priceRangeMin.clearFocus()
                priceRangeMax.clearFocus()
                overlayView.visibility = View.GONE
                searchKeywordSuggest.visibility = View.GONE
                this@SearchFilterTagFragment.hideKeyboard()
            }

            // 色
            colorContent.setOnClickListener {
                // The saved color filter and current search results are passed so the color screen
                // can open on the present state. Its answer returns through the COLOR branch of
                // launcher.
                Intent(activity, SearchFilterDetailColorActivity::class.java).let {
                    it.putExtra("TYPE", SearchFilterDetailType.COLOR.name)
                    it.putExtra("SAVED_COLOR", viewModel.tagParams.value.colorFilter)
                    it.putExtra("SEARCH_GOODS", viewModel.tagSearchGoods.value)
                    launcher.launch(it)
                }
            }

            // 割引率
            discountContent.setOnClickListener {
                // No current selection is passed. The discount screen's answer returns through
                // launcher's DISCOUNT branch.
                Intent(activity, SearchFilterDetailListActivity::class.java).let {
                    it.putExtra("TYPE", SearchFilterDetailType.DISCOUNT.name)
                    launcher.launch(it)
                }
            }

            // 直近の値下げ
            priceDownItem.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // Stored as the strings "1" and "0". The tagParams collector reads
                    // discountRecent back and checks it equals 1.
                    viewModel.updateDiscountRecent("1", true)
                } else {
                    viewModel.updateDiscountRecent("0", true)
                }
            }

            // 価格帯
            priceRangeMin.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // The minimum price is committed only when focus leaves the field, not on each
                    // keystroke. The raw text is passed, so an empty field sends an empty string.
                    viewModel.updatePriceRangeMin(priceRangeMin.text.toString(), true)
                    overlayView.visibility = View.GONE
                } else {
                    overlayView.visibility = View.VISIBLE
                }
            }

            priceRangeMin.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Clamps typed values to 10000. Typing "12000" parses to 12000, which is over
                    // the limit, so the text becomes "10000" and the cursor moves to the end. That
                    // setText re-enters this watcher with 10000, which is not over the limit, so
                    // it stops. Empty, non-numeric or beyond-Int text parses to null and is left
                    // as is.
                    s.toString().takeIf { it.isNotEmpty() }?.toIntOrNull()?.let {
                        if (it > 10000) {
                            priceRangeMin.setText("10000")
                            priceRangeMin.setSelection(priceRangeMin.text.length)
                        }
                    }
                }
            })

            priceRangeMax.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // Same commit-on-blur rule as the minimum, but this field also hides the
                    // keyboard.
                    viewModel.updatePriceRangeMax(priceRangeMax.text.toString(), true)
                    overlayView.visibility = View.GONE
                    this@SearchFilterTagFragment.hideKeyboard()
                } else {
                    overlayView.visibility = View.VISIBLE
                }
            }

            priceRangeMax.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Same 10000 clamp as the minimum field. Nothing here checks that the minimum
                    // stays below the maximum.
                    s.toString().takeIf { it.isNotEmpty() }?.toIntOrNull()?.let {
                        if (it > 10000) {
                            priceRangeMax.setText("10000")
                            priceRangeMax.setSelection(priceRangeMax.text.length)
                        }
                    }
                }
            })

            // 在庫あり
            stock.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // Stored as "1" or "0". The tagParams collector re-checks the box only when
                    // isInventory equals "1".
                    viewModel.updateIsInventory("1", true)
                } else {
                    viewModel.updateIsInventory("0", true)
                }
            }

            // 表示方法
            howToDispContent.setOnClickListener {
                // Opens the shared list screen in HOW_TO_DISPLAY mode. This row is disabled while
                // colors are selected.
                Intent(activity, SearchFilterDetailListActivity::class.java).let {
                    it.putExtra("TYPE", SearchFilterDetailType.HOW_TO_DISPLAY.name)
                    launcher.launch(it)
                }
            }

            // 並び替え
            sortContent.setOnClickListener {
                // Opens the shared list screen in SORT mode, and the pick returns through
                // launcher's SORT branch.
                Intent(activity, SearchFilterDetailListActivity::class.java).let {
                    it.putExtra("TYPE", SearchFilterDetailType.SORT.name)
                    launcher.launch(it)
                }
            }

            // 人気タグ
            searchCardAdapter = SearchTagCardAdapter { cardItem ->
                // Tracking Amplitude
                val tagArray = cardItem.tagCombination.replace("#", "").trim().split(" ").filter { !it.isNullOrEmpty() }.map { "#${it}" }.toTypedArray()

                // Tracking tags are rebuilt from the combination string. "#red  #blue" loses its
                // "#" to give "red  blue", splits on single spaces to ["red", "", "blue"], drops
                // the empty piece and becomes ["#red", "#blue"].
                NautilusAnalytics.sendEvent(
                    CustomAnalyticsEvent.TapSearchFromPopularTags(tagArray)
                )

                // A popular tag replaces every current tag and returns tagParams at once. Unlike
                // Apply, it skips modifyParam and SetTags tracking.
                viewModel.clearAndAddTag(cardItem.tagCombination)
                val resultIntent = Intent()
                resultIntent.putExtra("RESULT_VALUE", viewModel.tagParams.value)
                requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                requireActivity().finish()
            }

            popularTagRecyclerView.apply {
                val layoutManager = FlexboxLayoutManager(context).apply {
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                }
                this.layoutManager = layoutManager
                adapter = searchCardAdapter
            }

            // 適用
            buttonTagApply.setOnClickListener {
                // Tracking runs first because it reads the on-screen labels and fields, which must
                // still hold the values being applied.
                trackingSetTags(false)
                val resultIntent = Intent()
                resultIntent.putExtra("RESULT_VALUE", viewModel.modifyParam(true))
                requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                requireActivity().finish()
            }

            // リセット
            buttonTagReset.setOnClickListener {
                // Reset also lifts the color lock on the display method row. Tracking runs before
                // resetTagParam, so the event records the state as it was before the reset.
                binding.howToDispContent.isEnabled = true
                trackingSetTags(true)

                viewModel.resetTagParam()
                viewModel.getData(true)
                // Chips are removed from the view directly. removeTag is not called for them here.
                searchTagGroupContent.removeAllViews()
            }

            // Popular tags are only requested here. The list is filled by the popularTag collector
            // in updateView.
            viewModel.getPopularTag()
        }
    }

    /**
     * Reads the state to report from the views rather than from tagParams, so it reflects what the
     * screen shows. Empty price fields report null, and a "-" item count parses to null.
     */
    private fun trackingSetTags(isReset: Boolean) {
        val popularTagArray = viewModel.getTags(binding.searchTagGroupContent)
        // getTags runs a second time only to take the size, so the count matches popularTagArray
        // as long as the group does not change between the calls.
        val tagCount = viewModel.getTags(binding.searchTagGroupContent).size
        val relatedTagArray = viewModel.getTags(binding.relationTagGroupContent)
        val selectedColors = viewModel.getArrayValue(binding.textColor)
        val selectedDiscountRate = viewModel.getSendingValue(binding.textDiscount)
        val isLatestPriceDrop = binding.priceDownItem.isChecked
        val selectedPriceRangeLowValue = binding.priceRangeMin.text.toString().toIntOrNull()
        val selectedPriceRangeHighValue = binding.priceRangeMax.text.toString().toIntOrNull()
        val isOnlyInStock = binding.stock.isChecked
        val selectedDisplayType = viewModel.getSendingValue(binding.textHowToDisp)
        val selectedSort = binding.textSort.text.toString()
        val resultCount = binding.textItemCount.text.toString().toIntOrNull()

        NautilusAnalytics.sendEvent(
            CustomAnalyticsEvent.SetTags(
                isReset = isReset,
                searchTags = popularTagArray,
                searchTagsCount = tagCount,
                relationTags = relatedTagArray,
                color = selectedColors,
                orate = selectedDiscountRate,
                discountRecent = isLatestPriceDrop,
                minPrice = selectedPriceRangeLowValue,
                maxPrice = selectedPriceRangeHighValue,
                isInventory = isOnlyInStock,
                group = selectedDisplayType,
                sort = selectedSort,
                count = resultCount
            )
        )
    }

    /**
     * Every collector here runs in the view lifecycle scope, so it stops when the view is
     * destroyed. Each one ignores the emitted item and re-reads the flow's current value.
     */
    private fun updateView() {

        viewModel.tagCount.onEach {
            // The count shows only while at least one search chip exists. Otherwise it shows "-".
            // toInt drops any fractional part.
            if (viewModel.hasSearchedTag(binding.searchTagGroupContent)) {
                binding.textItemCount.text = viewModel.tagCount.value.toInt().toString()
            } else {
                binding.textItemCount.text = "-"
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.tagSearchGoods.onEach {
            if (viewModel.hasSearchedTag(binding.searchTagGroupContent)) {
                // With a search chip present, the count comes from the result total, and "-" is
                // used when any link in that chain is null.
                binding.textItemCount.text = viewModel.tagSearchGoods.value.result?.attribute?.total?.toString() ?: "-"
            } else {
                binding.textItemCount.text = "-"
            }

            with(binding) {
                // 検索タグ再作成
                searchTagGroupContent.removeAllViews()
                // Search chips are rebuilt from the request's tags, each given a leading "#", so
                // "shoes" shows as "#shoes". Duplicates are skipped. Each new chip also calls
                // updateTag inside createBaseSearchChip.
                viewModel.tagSearchGoods.value.meta?.requestParams?.tag?.forEach { item ->
                    val tag = if (item.startsWith("#")) item else "#" + item
                    if (!viewModel.hasTag(binding.searchTagGroupContent, tag)) {
                        searchTagGroupContent.addView(createBaseSearchChip(searchTagGroupContent.context, tag))
                    }
                }

                // 関連タグ
                relationTagGroupContent.removeAllViews()
                viewModel.getRelationTag().forEach { item ->
                    if(relationTagGroupContent.childCount < 7) {
                        // Only adds while the group holds fewer than 7 chips, so any related tags
                        // beyond the seventh are dropped.
                        relationTagGroupContent.addView(createBaseRelationChip(relationTagGroupContent.context, item))
                    }
                }

                val colorList = viewModel.tagSearchGoods.value.result?.searchData?.colorList
                // A result with no colors disables the color row and clears its label. Otherwise
                // the row is enabled, and a label already set is kept rather than reset to the
                // placeholder.
                if (colorList.isNullOrEmpty()) {
                    colorContent.isEnabled = false
                    titleColor.isEnabled = false
                    textColor.text = null
                    arrowColor.visibility = View.GONE
                } else {
                    colorContent.isEnabled = true
                    titleColor.isEnabled = true
                    textColor.text = if (!textColor.text.isNullOrEmpty()) textColor.text else getString(R.string.grl_search_filter_row_value)
                    arrowColor.visibility = View.VISIBLE
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.tagParams.onEach {
            with(binding) {
                // Apply is enabled only while tagParams holds at least one tag. With none, the
                // count falls back to "-".
                if (!viewModel.tagParams.value.tag.isNullOrEmpty()) {
                    buttonTagApply.isEnabled = true
                } else {
                    buttonTagApply.isEnabled = false
                    textItemCount.text = "-"
                }

                // 色
                val colorList = viewModel.tagSearchGoods.value.result?.searchData?.colorList
                // A null colorFilter gives an empty list. An empty string splits to one empty
                // element, so it goes to the selected-color branch.
                val listColorFilter = viewModel.tagParams.value.colorFilter?.split(",") ?: emptyList()
                if (colorList.isNullOrEmpty()) {
                    textColor.text = null
                } else {
                    // ColorFilter空なら未選択表示に戻す
                    if (listColorFilter.isEmpty()) {
                        binding.howToDispContent.isEnabled = true
                        textColor.text = getString(R.string.grl_search_filter_row_value)
                    } else {
                        binding.howToDispContent.isEnabled = false
                        textColor.text = viewModel.convertColorNames(listColorFilter)
                        textHowToDisp.text = SearchFilterDetailType.HOW_TO_DISPLAY.list[2].name
                        // Mirrors launcher's COLOR branch: a saved color selection forces the
                        // third display method and locks the row. Here the second argument is
                        // true, where launcher passes false.
                        viewModel.updateHowToDisplay(SearchFilterDetailType.HOW_TO_DISPLAY.list[2].value.toIntOrNull(), true)
                    }
                }

                // 割引率
                if (viewModel.hasSearchFilterDetailNameByValue(SearchFilterDetailType.DISCOUNT, viewModel.tagParams.value.orate.toString())) {
                    textDiscount.text = viewModel.getSearchFilterDetailNameByValue(SearchFilterDetailType.DISCOUNT, viewModel.tagParams.value.orate.toString())
                } else {
                    // An orate that matches no DISCOUNT entry is cleared to null and shown as the
                    // placeholder. That includes a null orate, whose toString is "null".
                    viewModel.updateOrate(null)
                    textDiscount.text = getString(R.string.grl_search_filter_row_value)
                }

                // 直近の値下げ
                priceDownItem.isChecked = viewModel.tagParams.value.discountRecent != null && viewModel.tagParams.value.discountRecent == 1

                // 価格帯
                priceRangeMin.setText(viewModel.tagParams.value.minPrice?.toString() ?: "")
                // setText and isChecked here trigger the watchers and change listeners from
                // initView. Checkbox changes write their value straight back, and prices over
                // 10000 are clamped in the fields. getData(true) then runs on every tagParams
                // emission to refresh the item count.
                priceRangeMax.setText(viewModel.tagParams.value.maxPrice?.toString() ?: "")

                // 在庫あり
                stock.isChecked = viewModel.tagParams.value.isInventory == "1"

                // 表示方法
                textHowToDisp.text = viewModel.getSearchFilterDetailNameByValue(SearchFilterDetailType.HOW_TO_DISPLAY, viewModel.tagParams.value.group.toString())

                // 並び替え
                textSort.text = viewModel.getSearchFilterDetailNameByValue(SearchFilterDetailType.SORT, viewModel.tagParams.value.sort)

                // 商品数
                viewModel.getData(true)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.popularTag.onEach {
            // Each popular tag becomes a card whose id is its position in the list. A missing name
            // becomes an empty combination.
            val popularTagList = viewModel.popularTag.value.mapIndexed { index, popular ->
                SearchCardItem(
                    id = index,
                    tagCombination = popular.tagPopularName ?: "",
                    itemCount = "${popular.tagCount}件以上の商品"
                )
            }
            searchCardAdapter.submitList(popularTagList)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Builds a related-tag chip that the user can tap to add as a search tag. Its plus icon and
     * colors match the search chips.
     */
    private fun createBaseRelationChip(context: Context, tagLabel: String): Chip {
        val chip = Chip(context).apply {
            text = tagLabel
            isClickable = true
            isFocusable = true
            setTextColor(ContextCompat.getColor(
                context,
                R.color.grl_search_filter_main_color
            ))
            chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grl_search_filter_tag_background_color))
            chipIcon = ContextCompat.getDrawable(context, R.drawable.ic_plus_resized)

            chipMinHeight = context.resources.getDimension(R.dimen.grl_search_filter_price_tag_height)

            // アイコンのティントを無効
            closeIconTint = null

            setOnClickListener {
                // At most 4 search chips are allowed, and a tag already in the params is ignored.
                // On success the tap moves the chip: a new search chip is created, which also
                // calls updateTag, and this chip leaves the related group.
                if (binding.searchTagGroupContent.childCount < 4 && !viewModel.hasTagParam(tagLabel)) {
                    // タグ追加
                    binding.searchTagGroupContent.addView(createBaseSearchChip(context, tagLabel))

                    // 関連タグ削除
                    binding.relationTagGroupContent.removeView(it)
                }
            }
        }
        return chip
    }

    /**
     * Building a chip has a side effect: it first registers the tag through updateTag. Every path
     * that creates a search chip, including the rebuild in updateView, therefore adds the tag to
     * the params.
     */
    private fun createBaseSearchChip(context: Context, tagLabel: String): Chip {
        viewModel.updateTag(tagLabel)
        val chip = Chip(context).apply {
            text = tagLabel
            isClickable = true
            isFocusable = true
            setTextColor(ContextCompat.getColor(
                context,
                R.color.grl_search_filter_main_color
            ))
            chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grl_search_filter_tag_background_color))
            closeIcon = ContextCompat.getDrawable(context, R.drawable.ic_close_resized)

            chipMinHeight = context.resources.getDimension(R.dimen.grl_search_filter_price_tag_height)

            // アイコンのティントを無効
            closeIconTint = null

            isCloseIconVisible = true

            setOnCloseIconClickListener {
                // タグ削除
                binding.searchTagGroupContent.removeView(this)

                // 関連タグ追加
                with(binding.relationTagGroupContent) {
                    // On close, the tag goes back to the related group unless it is already there.
                    // This path does not apply the group's 7-chip limit.
                    if (!viewModel.hasTag(this, tagLabel)) {
                        addView(createBaseRelationChip(context, tagLabel))
                    }
                }

                // The view model is updated after the view changes.
                viewModel.removeTag(tagLabel)
            }
        }
        return chip
    }

    override fun onTagSuggestClickListener(tag: String) {
        // The field may still have focus during this setText, so the text watcher can show the
        // list and request suggestions before the lines below hide them again.
        binding.suggestEditText.setText(tag.htmlToString())
        binding.apply {
            if (searchTagGroupContent.childCount < 4 && context != null) {
                // Only updates the view model, and only while fewer than 4 search chips exist. No
                // chip is built here.
                viewModel.updateTag(tag)
            }
            searchKeywordSuggest.visibility = View.GONE
            overlayView.visibility = View.GONE
            suggestEditText.clearFocus()
            this@SearchFilterTagFragment.hideKeyboard()
        }
    }
}
