/*
 * Runs a search-refinement screen made of a keyword box with throttled suggestions, rows that open
 * picker activities, price-range fields and two toggles. Every choice is written into the
 * activity-scoped SearchFilterViewModel through its update methods. Collectors on the searchGoods,
 * params and count flows and on the shared category list redraw the rows, and each params emission
 * also calls getData. Pickers report back through one result launcher that branches on the "TYPE"
 * extra. Apply returns modifyParam(false) to the host activity under RESULT_VALUE and finishes it,
 * while Reset clears the params and fetches again.
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.model.KeywordSuggest
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.adapter.SearchKeywordSuggestAdapter
import com.seldedex.ma2.custom.view.appBarCommon.AppBarViewModel
import com.seldedex.ma2.databinding.FragmentSearchFilterParticularsBinding
import com.seldedex.ma2.extensions.ThrottleEx
import com.seldedex.ma2.extensions.hideKeyboard
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils
import com.seldedex.ma2.utils.htmlToString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Registers itself as the suggestion adapter's click listener, so taps on suggested keywords come
 * back to onKeywordSuggestClickListener.
 */
class SearchFilterParticularsFragment : BaseFragment<FragmentSearchFilterParticularsBinding>(), SearchKeywordSuggestAdapter.OnKeywordSuggestClickListener {

	/**
	 * Scoped to the host activity and assigned in onCreate, so it must not be read before onCreate
	 * has run; it supplies the category list and the category names.
	 */
	private lateinit var sharedViewModel: SharedViewModel
	/**
	 * activityViewModels gives the instance owned by the host activity, so the filter state
	 * outlives this fragment's view and is shared with anything else in that activity.
	 */
	private val viewModel: SearchFilterViewModel by activityViewModels()
	/**
	 * Scoped to this fragment rather than the activity; it holds the keyword-suggest response that
	 * feeds the suggestion list.
	 */
	internal lateinit var appBarViewModel: AppBarViewModel
	/**
	 * Stays null if initView finds no context, and then the suggestion list gets no adapter.
	 */
	internal var searchKeywordSuggestAdapter: SearchKeywordSuggestAdapter? = null

	companion object {
		/**
		 * The same key names the value read from picker results and the modified params returned
		 * on Apply.
		 */
		const val RESULT_VALUE = "RESULT_VALUE"
		@JvmStatic
		fun newInstance() = SearchFilterParticularsFragment()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		sharedViewModel = ViewModelProviders.of(requireActivity()).get(SharedViewModel::class.java)
		appBarViewModel = ViewModelProvider(this).get(AppBarViewModel::class.java)
	}

	/**
	 * The binding is created detached (attachToParent false), which leaves adding the root to the
	 * container to the fragment machinery.
	 */
	override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentSearchFilterParticularsBinding.inflate(inflater, container, false)

	/**
	 * initView must run first: updateView's collectors call setText on fields whose watchers and
	 * focus listeners are installed here.
	 */
	override fun initialize() {
		initView()
		updateView()
	}

	private fun initView() {
		context?.let { ctx ->
			searchKeywordSuggestAdapter = SearchKeywordSuggestAdapter(ctx, true).apply {
				onItemClickListener = this@SearchFilterParticularsFragment
			}
		}

		binding.apply {
			// Suggestions are observed with the view tree's lifecycle owner; if none is attached
			// to the root, the observer is never registered and the list stays empty.
			ViewTreeLifecycleOwner.get(root)?.let { owner ->
				appBarViewModel.keywordSuggestResponse.observe(owner) {
					searchKeywordSuggestAdapter?.keywordSuggest = it
				}
			}
			suggestEditText.apply {
				// Losing focus is the only point where the typed keyword is committed to the view
				// model, and it also dismisses the suggestion UI.
				setOnFocusChangeListener { _, hasFocus ->
					if (!hasFocus) {
						viewModel.updateKeyword(suggestEditText.text.toString())
						searchKeywordSuggest.visibility = View.GONE
						overlayView.visibility = View.GONE
						hideKeyboard()
					}
				}
				addTextChangedListener(object : TextWatcher {
					override fun afterTextChanged(s: Editable?) {
						// Programmatic setText calls, such as the one in the searchGoods
						// collector, happen without focus and so do not open suggestions or
						// trigger a request.
						if (binding.suggestEditText.hasFocus()) {
							val length = s?.length

							// Non-empty text shows the list and requests suggestions; clearing the
							// field hides the list and drops the old suggestions.
							if (length == null || length != 0) {
								binding.searchKeywordSuggest.visibility = View.VISIBLE
								binding.overlayView.visibility = View.VISIBLE
								// A throttled caller with an 80 ms window on the main dispatcher
								// is built here and invoked at once with the field's current text.
								val throttle =
									ThrottleEx.throttleLatest<CharSequence>(80L, CoroutineScope(Dispatchers.Main)) { name ->
										if (NetworkUtils.isNetworkAvailable() == false) {
											DialogUtils.getInstance().showExceptionDialog(context = suggestEditText.context, title = suggestEditText.context.getString(R.string.grl_title_error_network),
												message = suggestEditText.context.getString(R.string.grl_msg_error_network), onOkClick = View.OnClickListener {
													// do nothing
												})
											return@throttleLatest
										}
										// The response arrives through the keywordSuggestResponse
										// observer above, which hands it to the adapter.
										appBarViewModel.getDataKeywordSuggest(name.toString())
									}
								throttle(suggestEditText.text)
							} else {
								binding.searchKeywordSuggest.visibility = View.GONE
								binding.overlayView.visibility = View.GONE
								searchKeywordSuggestAdapter?.keywordSuggest = null
								hideKeyboard()
							}
						}
					}

					override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
						// do nothing
					}

					override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
						// do nothing
					}
				})
			}

			searchKeywordSuggest.apply {
				layoutManager = LinearLayoutManager(this@SearchFilterParticularsFragment.context, RecyclerView.VERTICAL, false)
				adapter = searchKeywordSuggestAdapter
			}

			// Tapping the overlay clears focus from the keyword and both price fields. Their focus
			// listeners then commit the keyword and the prices to the view model before the panels
			// are hidden.
			overlayView.setOnClickListener {
				binding.suggestEditText.clearFocus()
				binding.priceRangeMin.clearFocus()
				binding.priceRangeMax.clearFocus()
				searchKeywordSuggest.visibility = View.GONE
				overlayView.visibility = View.GONE
				hideKeyboard()
			}

			categoryContent.setOnClickListener {
				val intent = Intent(activity, SearchFilterCategoryActivity::class.java)
				intent.putExtra("TYPE", SearchFilterDetailType.CATEGORY.name)
				launcher.launch(intent)
			}

			// Opens the same category picker as the main category row, but also passes the current
			// display number from the params.
			subCategoryContent.setOnClickListener {
				val intent = Intent(activity, SearchFilterCategoryActivity::class.java)
				intent.putExtra("TYPE", SearchFilterDetailType.CATEGORY.name)
				intent.putExtra("DISPLAY_NO", viewModel.getDisplayNoFromParam())
				launcher.launch(intent)
			}

			// Passes the saved color filter and the current search result; the reply is handled in
			// the launcher's COLOR branch.
			colorContent.setOnClickListener {
				val intent = Intent(activity, SearchFilterDetailColorActivity::class.java).apply {
					putExtra("TYPE", SearchFilterDetailType.COLOR.name)
					putExtra("SAVED_COLOR", viewModel.params.value.colorFilter)
					putExtra("SEARCH_GOODS", viewModel.searchGoods.value)
				}
				launcher.launch(intent)
			}
			sizeContent.setOnClickListener {
				// The size picker gets the saved size filter, the base size list copied into an
				// ArrayList, and the current search result.
				val intent = Intent(activity, SearchFilterDetailMultiSelectListActivity::class.java).apply {
					putExtra("TYPE", SearchFilterDetailType.SIZE.name)
					putExtra("SAVED_SIZE", viewModel.params.value.sizeFilter)
					putExtra("BASE_SIZE", ArrayList(viewModel.sizes.value))
					putExtra("SEARCH_GOODS", viewModel.searchGoods.value)
				}
				launcher.launch(intent)
			}
			sellTypeContent.setOnClickListener {
				val intent = Intent(activity, SearchFilterDetailListActivity::class.java).apply {
					putExtra("TYPE", SearchFilterDetailType.SELL.name)
				}
				launcher.launch(intent)
			}
			priceTypeContent.setOnClickListener {
				val intent = Intent(activity, SearchFilterDetailListActivity::class.java).apply {
					putExtra("TYPE", SearchFilterDetailType.PRICE.name)
				}
				launcher.launch(intent)
			}
			discountContent.setOnClickListener {
				val intent = Intent(activity, SearchFilterDetailListActivity::class.java).apply {
					putExtra("TYPE", SearchFilterDetailType.DISCOUNT.name)
				}
				launcher.launch(intent)
			}
			// Maps the checkbox to "1" or "0". The params collector sets isChecked from
			// discountRecent, and that programmatic change also reaches this listener.
			priceDownItem.setOnCheckedChangeListener { buttonView, isChecked ->
				if (isChecked) {
					viewModel.updateDiscountRecent("1")
				} else {
					viewModel.updateDiscountRecent("0")
				}
			}
			priceRangeMin.apply {
				// The minimum price is committed only when the field loses focus. The overlay is
				// shown while the field is being edited, so a tap outside clears focus and commits
				// the value.
				setOnFocusChangeListener { _, hasFocus ->
					if (!hasFocus) {
						viewModel.updatePriceRangeMin(priceRangeMin.text.toString(), false)
						overlayView.visibility = View.GONE
					} else {
						overlayView.visibility = View.VISIBLE
					}
				}
				addTextChangedListener(object : TextWatcher {
					override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
						// do nothing
					}

					override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
						// do nothing
					}

					// Caps the typed value at 10000. For example, "12000" parses to 12000, the
					// text is replaced with "10000" and the cursor is moved to position 5. That
					// setText runs the watcher again, but 10000 is not above the cap, so the loop
					// stops. Input that toIntOrNull cannot parse, such as an out-of-range
					// "99999999999", is left as typed.
					override fun afterTextChanged(s: Editable?) {
						val input = s.toString()
						if (input.isNotEmpty()) {
							val value = input.toIntOrNull()
							if (value != null && value > 10000) {
								priceRangeMin.setText("10000")
								priceRangeMin.setSelection(priceRangeMin.text.length)
							}
						}
					}
				})
			}
			priceRangeMax.apply {
				// Works like the minimum field, except that losing focus here also hides the
				// keyboard.
				setOnFocusChangeListener { _, hasFocus ->
					if (!hasFocus) {
						viewModel.updatePriceRangeMax(priceRangeMax.text.toString(), false)
						overlayView.visibility = View.GONE
						hideKeyboard()
					} else {
						overlayView.visibility = View.VISIBLE
					}
				}
				addTextChangedListener(object : TextWatcher {
					override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
						// do nothing
					}

					override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
						// do nothing
					}

					// Uses the same 10000 cap as the minimum field: larger parsable values are
					// replaced and the cursor is moved to the end.
					override fun afterTextChanged(s: Editable?) {
						val input = s.toString()
						if (input.isNotEmpty()) {
							val value = input.toIntOrNull()
							if (value != null && value > 10000) {
								priceRangeMax.setText("10000")
								priceRangeMax.setSelection(priceRangeMax.text.length)
							}
						}
					}
				})
			}
			// Stores "1" or "0"; the params collector checks the box again only when isInventory
			// equals "1".
			stock.setOnCheckedChangeListener { buttonView, isChecked ->
				if (isChecked) {
					viewModel.updateIsInventory("1")
				} else {
					viewModel.updateIsInventory("0")
				}
			}
			howToDispContent.setOnClickListener {
				val intent = Intent(activity, SearchFilterDetailListActivity::class.java).apply {
					putExtra("TYPE", SearchFilterDetailType.HOW_TO_DISPLAY.name)
				}
				launcher.launch(intent)
			}
			sortContent.setOnClickListener {
				val intent = Intent(activity, SearchFilterDetailListActivity::class.java).apply {
					putExtra("TYPE", SearchFilterDetailType.SORT.name)
				}
				launcher.launch(intent)
			}
			// The display-mode row is re-enabled because a color selection locks it. Tracking runs
			// before resetParam so the event records the labels as they were before the reset, and
			// getData then refetches.
			buttonReset.setOnClickListener {
				binding.howToDispContent.isEnabled = true
				trackingRefineSearch(true)
				viewModel.resetParam()
				viewModel.getData()
			}
			// Clearing focus first runs the keyword focus listener, which commits the typed
			// keyword before modifyParam builds the result.
			buttonApply.setOnClickListener {
				binding.suggestEditText.clearFocus()
				trackingRefineSearch(false)
				val intent = Intent()
				val modifyParam = viewModel.modifyParam(false)
				intent.putExtra(RESULT_VALUE, modifyParam)
				requireActivity().setResult(Activity.RESULT_OK, intent)
				requireActivity().finish()
			}
		}
	}

	/**
	 * All collectors run in viewLifecycleOwner.lifecycleScope, so they stop when the view is
	 * destroyed and restart with a new view.
	 */
	private fun updateView() {
		// On each category-list emission, both category labels are reset to the default text. They
		// are then refilled from the names looked up for the first dispNo entry, with spaces
		// removed, and only non-empty names replace the default.
		sharedViewModel.allCategory.onEach {
			binding.textCategory.text = getString(R.string.grl_search_filter_row_value)
			binding.textSubCategory.text = getString(R.string.grl_search_filter_row_value)
			val dispNo = viewModel.searchGoods.value.meta?.requestParams?.dispNo ?: listOf()
			if (dispNo.isNotEmpty() && dispNo.first().isNotEmpty()) {
				val nameMap = sharedViewModel.getCategoryName(dispNo.first())
				if (nameMap["KEY_CATEGORY1_NAME"]?.isNotEmpty() == true) {
					binding.textCategory.text = nameMap["KEY_CATEGORY1_NAME"]?.replace(" ", "")
				}
				if (nameMap["KEY_CATEGORY2_NAME"]?.isNotEmpty() == true) {
					binding.textSubCategory.text = nameMap["KEY_CATEGORY2_NAME"]?.replace(" ", "")
				}
			}
		}.launchIn(this.viewLifecycleOwner.lifecycleScope)

		// Reads count.value instead of the emitted item, then shows it as the item count.
		viewModel.count.onEach {
			binding.textItemCount.text = viewModel.count.value.toString()
		}.launchIn(this.viewLifecycleOwner.lifecycleScope)

		viewModel.searchGoods.onEach {
			// Setting the keyword text here does not open suggestions, because the text watcher
			// acts only while the field has focus.
			binding.suggestEditText.setText(viewModel.searchGoods.value.meta?.requestParams?.q ?: "")
			// When the result carries a total, it overwrites the count written by the count
			// collector.
			viewModel.searchGoods.value.result?.attribute?.total?.let { binding.textItemCount.text = it.toString() }
			val dispNo = viewModel.searchGoods.value.meta?.requestParams?.dispNo ?: listOf()
			if (dispNo.isNotEmpty()) {
				// 商品カテゴリが未定義の場合、値を未選択に変更し、商品カテゴリ絞り込み時の初期値として扱う
				if (dispNo.first().isEmpty()) {
					binding.textCategory.text = getString(R.string.grl_search_filter_row_value)
					binding.textSubCategory.text = getString(R.string.grl_search_filter_row_value)
				} else {
					// dispNoの先頭のカテゴリー分類の名前を表示する
					val nameMap = sharedViewModel.getCategoryName(dispNo.first())
					if (nameMap["KEY_CATEGORY1_NAME"]?.isNotEmpty() == true) {
						binding.textCategory.text = nameMap["KEY_CATEGORY1_NAME"]?.replace(" ", "")
					}
					if (nameMap["KEY_CATEGORY2_NAME"]?.isNotEmpty() == true) {
						binding.textSubCategory.text = nameMap["KEY_CATEGORY2_NAME"]?.replace(" ", "")
					}
				}
			} else {
				binding.textCategory.text = getString(R.string.grl_search_filter_row_value)
				binding.textSubCategory.text = getString(R.string.grl_search_filter_row_value)
			}

			// A search result with no colors disables the color row and blanks its label;
			// otherwise an existing label is kept and only an empty one falls back to the default
			// text.
			val colorList = viewModel.searchGoods.value.result?.searchData?.colorList ?: listOf()

			// apiより、該当ワードに紐づく色が取得できない場合、色の項目の選択をできないようにする
			if (colorList.isEmpty()) {
				binding.colorContent.isEnabled = false
				binding.titleColor.isEnabled = false
				binding.textColor.text = null
				binding.arrowColor.visibility = View.GONE
			} else {
				binding.colorContent.isEnabled = true
				binding.titleColor.isEnabled = true
				binding.textColor.text = if (binding.textColor.text.isNullOrEmpty()) {
					getString(R.string.grl_search_filter_row_value)
				} else {
					binding.textColor.text
				}
				binding.arrowColor.visibility = View.VISIBLE
			}


			// An empty size list disables the size row and also clears the size filter through
			// updateSize(""), so a stale size is not sent with the next request.
			val sizeList = viewModel.searchGoods.value.result?.searchData?.sizeList ?: listOf()
			// apiより、該当ワードに紐づくサイズが取得できない場合、サイズの項目の選択をできないようにする
			if (sizeList.isEmpty()) {
				binding.sizeContent.isEnabled = false
				binding.titleSize.isEnabled = false
				binding.textSize.text = null
				binding.arrowSize.visibility = View.GONE
				viewModel.updateSize("")
			} else {
				binding.textSize.text = if (binding.textSize.text.isNullOrEmpty()) {
					getString(R.string.grl_search_filter_row_value)
				} else {
					binding.textSize.text
				}
				binding.sizeContent.isEnabled = true
				binding.titleSize.isEnabled = true
				binding.arrowSize.visibility = View.VISIBLE
			}
		}.launchIn(this.viewLifecycleOwner.lifecycleScope)

		// Redraws every row from the current params. savedColor is empty only when colorFilter is
		// null: "".split(",") gives [""] and "1,3" gives ["1","3"]. Any non-empty list locks the
		// display-mode row to the third HOW_TO_DISPLAY entry.
		viewModel.params.onEach {
			val colorList = viewModel.searchGoods.value.result?.searchData?.colorList ?: listOf()
			val savedColor = viewModel.params.value.colorFilter?.split(",") ?: listOf()
			if (colorList.isEmpty()) {
				binding.textColor.text = null
			} else {
				if (savedColor.isEmpty()) {
					binding.howToDispContent.isEnabled = true
					binding.textColor.text = getString(R.string.grl_search_filter_row_value)
				} else {
					binding.howToDispContent.isEnabled = false
					binding.textHowToDisp.text = SearchFilterDetailType.HOW_TO_DISPLAY.list[2].name
					viewModel.updateHowToDisplay(SearchFilterDetailType.HOW_TO_DISPLAY.list[2].value.toIntOrNull(), false)
					binding.textColor.text = viewModel.convertColorNames(savedColor)
				}
			}

			// Size labels follow the same rule as colors: no available sizes gives a blank label,
			// and no saved size gives the default text.
			val sizeList = viewModel.searchGoods.value.result?.searchData?.sizeList ?: listOf()
			val savedSize = viewModel.params.value.sizeFilter?.split(",") ?: listOf()
			if (sizeList.isEmpty()) {
				binding.textSize.text = null
			} else {
				if (savedSize.isEmpty()) {
					binding.textSize.text = getString(R.string.grl_search_filter_row_value)
				} else {
					binding.textSize.text = viewModel.convertSizeNames(savedSize)
				}
			}

			binding.textSellType.text = viewModel.getSearchFilterDetailNameByValue(SearchFilterDetailType.SELL, viewModel.params.value.goodsType.toString())
			binding.textPriceType.text = viewModel.getSearchFilterDetailNameByValue(SearchFilterDetailType.PRICE, viewModel.params.value.pType.toString())
			// 現在選択されている割引の値( orate )が割引の選択肢に存在するか否か
			if (viewModel.hasSearchFilterDetailNameByValue(
					SearchFilterDetailType.DISCOUNT,
					viewModel.params.value.orate.toString()
				)
			) {
				binding.textDiscount.text = viewModel.getSearchFilterDetailNameByValue(SearchFilterDetailType.DISCOUNT, viewModel.params.value.orate.toString())
			} else {
				// An orate that matches none of the discount options is cleared to null and shown
				// as the default text.
				viewModel.updateOrate(null)
				binding.textDiscount.text = getString(R.string.grl_search_filter_row_value)
			}
			binding.priceDownItem.isChecked = viewModel.params.value.discountRecent == 1
			// These setText calls pass through the price watchers, so a stored value above 10000
			// is displayed as 10000.
			binding.priceRangeMin.setText(viewModel.params.value.minPrice?.toString() ?: "")
			binding.priceRangeMax.setText(viewModel.params.value.maxPrice?.toString() ?: "")
			binding.stock.isChecked = viewModel.params.value.isInventory == "1"
			binding.textHowToDisp.text = viewModel.getSearchFilterDetailNameByValue(SearchFilterDetailType.HOW_TO_DISPLAY, viewModel.params.value.group.toString())
			binding.textSort.text = viewModel.getSearchFilterDetailNameByValue(SearchFilterDetailType.SORT, viewModel.params.value.sort)
			// Every emission of params ends in a refetch.
			viewModel.getData()
		}.launchIn(this.viewLifecycleOwner.lifecycleScope)

		// Categories are fetched only when none are loaded; the result reaches the screen through
		// the allCategory collector above.
		if (sharedViewModel.allCategory.value.isEmpty()) {
			// 商品カテゴリがグローバルにない場合、カテゴリのデータを取得する
			sharedViewModel.getAllItemsCategory()
		}

		// The condition holds exactly when the tag search's tag is null; in that case no initial
		// fetch is made from here.
		if (viewModel.tagSearchGoods.value.meta?.requestParams?.tag == null && viewModel.tagSearchGoods.value.meta?.requestParams?.tag.isNullOrEmpty()) {
			return
		}
		viewModel.getData()
	}

	/**
	 * Registered as a property initializer so the launcher exists before the fragment is started,
	 * as registerForActivityResult requires. Results other than RESULT_OK are ignored, and the
	 * branch is chosen by the returned "TYPE".
	 */
	private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
		if (res.resultCode == Activity.RESULT_OK) {
			val data = res?.data
			val type = data?.getStringExtra("TYPE")
			val value = data?.getStringExtra(RESULT_VALUE)
			val detailName = data?.getStringExtra("RESULT_NAME")
			when (type) {
				SearchFilterDetailType.CATEGORY.name -> {
					val category1Name = data?.getStringExtra("RESULT_CATEGORY1_NAME")
					val category2Name = data?.getStringExtra("RESULT_CATEGORY2_NAME")
					val displayNo = data?.getStringExtra("RESULT_CATEGORY2_CODE")
					binding.textCategory.text = category1Name
					binding.textSubCategory.text = category2Name
					// The display number comes from RESULT_CATEGORY2_CODE. The current size label
					// is then checked against the new category and reset, together with the size
					// filter, if checkUsedSize rejects it.
					viewModel.updateDisplayNo(displayNo)
					// カテゴリを変更した際に、サイズの値がカテゴリに含まれているかチェックする
					if (viewModel.checkUsedSize(binding.textSize.text.toString()).not()) {
						binding.textSize.text = getString(R.string.grl_search_filter_row_value)
						viewModel.updateSize("")
					}
				}

				SearchFilterDetailType.COLOR.name -> {
					val checkedList = data?.getIntegerArrayListExtra("RESULT_COLOR_VALUE")
					checkedList?.let { checked ->
						val joinedCheckedColorNames = checked.mapNotNull {
							SearchFilterColorType.fromCode(it)?.title
						}.joinToString("/")
						if (joinedCheckedColorNames.isEmpty()) {
							binding.textColor.text = getString(R.string.grl_search_filter_row_value)
							// No named colors unlocks the display-mode row; any named color forces
							// the third display-mode entry and locks the row, matching the params
							// collector.
							binding.howToDispContent.isEnabled = true
						} else {
							binding.textColor.text = joinedCheckedColorNames
							binding.howToDispContent.isEnabled = false
							binding.textHowToDisp.text = SearchFilterDetailType.HOW_TO_DISPLAY.list[2].name
							viewModel.updateHowToDisplay(SearchFilterDetailType.HOW_TO_DISPLAY.list[2].value.toIntOrNull(), false)
						}
						viewModel.updateColor(checked.joinToString(","))
					}
				}

				SearchFilterDetailType.SIZE.name -> {
					val checkedList = data?.getStringArrayListExtra("RESULT_SIZE_VALUE")
					checkedList?.let { checked ->
						// 選択されたサイズの名称をサイズ一覧から取得してスラッシュでつなぐ
						val joinedSizeNames = viewModel.getSizeTitle(checked).filterNotNull().joinToString("/")
						binding.textSize.text = if (joinedSizeNames.isEmpty()) {
							getString(R.string.grl_search_filter_row_value)
						} else {
							joinedSizeNames
						}
						viewModel.updateSize(checked.joinToString(","))
					}
				}

				SearchFilterDetailType.SELL.name -> {
					binding.textSellType.text = detailName
					// Values that cannot be parsed as numbers become null before they are stored.
					viewModel.updateGoodsType(value?.toIntOrNull())
				}

				SearchFilterDetailType.PRICE.name -> {
					binding.textPriceType.text = detailName
					viewModel.updatePType(value?.toIntOrNull())
				}

				SearchFilterDetailType.DISCOUNT.name -> {
					binding.textDiscount.text = detailName
					viewModel.updateOrate(value?.toIntOrNull())
				}

				SearchFilterDetailType.HOW_TO_DISPLAY.name -> {
					binding.textHowToDisp.text = detailName
					viewModel.updateHowToDisplay(value?.toIntOrNull())
				}

				SearchFilterDetailType.SORT.name -> {
					binding.textSort.text = detailName
					// The sort value is stored as the returned string without parsing.
					viewModel.updateSort(value)
				}
			}
		}
	}

	/**
	 * The event values are read from the visible labels, fields and toggles rather than from the
	 * params.
	 */
	private fun trackingRefineSearch(isReset: Boolean) {
		NautilusAnalytics.sendEvent(
			event = CustomAnalyticsEvent.RefineSearch(
				isReset = isReset,
				category = viewModel.getSendingValue(binding.textCategory),
				subCategory = viewModel.getSendingValue(binding.textSubCategory),
				color = viewModel.getArrayValue(binding.textColor),
				size = viewModel.getArrayValue(binding.textSize),
				goodsType = viewModel.getSendingValue(binding.textSellType),
				pType = viewModel.getSendingValue(binding.textPriceType),
				orate = viewModel.getSendingValue(binding.textDiscount),
				discountRecent = binding.priceDownItem.isChecked,
				minPrice = binding.priceRangeMin.text.toString().toIntOrNull(),
				maxPrice = binding.priceRangeMax.text.toString().toIntOrNull(),
				isInventory = binding.stock.isChecked,
				group = viewModel.getSendingValue(binding.textHowToDisp),
				sort = binding.textSort.text.toString(),
				count = binding.textItemCount.text.toString().toIntOrNull()
			)
		)
	}

	override fun onKeywordSuggestClickListener(keyword: String) {
		binding.apply {
			// setText runs while the field still has focus, so the watcher shows the list and
			// schedules a request. The hide calls come after it for that reason, and clearFocus
			// then commits the keyword through the focus listener.
			suggestEditText.setText(keyword.htmlToString())
			searchKeywordSuggest.visibility = View.GONE
			overlayView.visibility = View.GONE
			binding.suggestEditText.clearFocus()
			hideKeyboard()
		}
	}

	/**
	 * The category-suggestion callback is part of the listener interface; here it only writes a
	 * debug log.
	 */
	override fun onKeywordSuggestCategoryClickListener(keywordSuggest: KeywordSuggest) {
		// nop
		Plank.d("never call back")
	}
}
