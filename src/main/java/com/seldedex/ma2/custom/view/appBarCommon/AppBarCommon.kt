/*
 * Custom app bar view with a search field, popular and suggested keyword lists, a promotion line,
 * and bell and menu buttons. The host must call setViewModelAppbar first, because mViewModel is
 * lateinit and setBasicEventAppBar, the text watcher and every keyword click read it.
 * setAppbarClickEvent must also run before any Done or keyword click, since handleBackToHome reads
 * the lateinit activity. Typing asks the view model for suggestions, and the view model's LiveData
 * refills the suggest adapter. A Done press or a keyword tap collapses the search UI, stores the
 * keyword, returns to home and posts a sticky EventBus event.
 */
package com.seldedex.ma2.custom.view.appBarCommon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.ConfigItem
import com.google.android.flexbox.FlexboxLayoutManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.model.KeywordSuggest
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.eventBus.EventBackHome
import com.seldedex.ma2.custom.view.adapter.SearchKeywordPopularAdapter
import com.seldedex.ma2.custom.view.adapter.SearchKeywordSuggestAdapter
import com.seldedex.ma2.custom.view.news.NewsActivity
import com.seldedex.ma2.custom.view.others.OthersActivity
import com.seldedex.ma2.databinding.AppbarCommonBinding
import com.seldedex.ma2.extensions.ThrottleEx
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.htmlToString
import com.seldedex.ma2.utils.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the click listener for both keyword adapters and registers itself on them in init.
 */
class AppBarCommon(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet),
    SearchKeywordPopularAdapter.OnKeywordPopularClickListener,
    SearchKeywordSuggestAdapter.OnKeywordSuggestClickListener {

    /**
     * Assigned once in init and never cleared here, so the safe calls on it always reach the views
     * after construction.
     */
    private var binding: AppbarCommonBinding? = null
    private var searchKeywordPopularAdapter: SearchKeywordPopularAdapter? = null
    var searchKeywordSuggestAdapter: SearchKeywordSuggestAdapter? = null
    /**
     * Last promotion text passed to setPromotion, kept so resetViews can restore the promotion's
     * visibility after search closes.
     */
    private var sPromotion: String? = null
    /**
     * Set only by setAppbarClickEvent and read by handleBackToHome.
     */
    private lateinit var activity: Activity
    lateinit var mViewModel: AppBarViewModel

    companion object {
        /**
         * Compared with the edited text's length, so 0 means the field is empty.
         */
        const val EMPTY_SEARCH = 0
        /**
         * Marker in a popular item's exp that, together with "&q=", marks the item as a search
         * query.
         */
        const val TYPE_QUERY = "?q="
        const val TAB_HOME = 2
        const val WAIT_MILLIS = 80L
    }

    init {
        val layoutInflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated layout becomes this LinearLayout's child and the
        // binding's views belong to this view.
        binding = AppbarCommonBinding.inflate(layoutInflater, this, true)
        searchKeywordPopularAdapter = SearchKeywordPopularAdapter()
        searchKeywordSuggestAdapter = SearchKeywordSuggestAdapter(context)
        searchKeywordPopularAdapter?.onItemClickListener = this
        searchKeywordSuggestAdapter?.onItemClickListener = this
        binding?.apply {
            rvSearchKeywordPopular.layoutManager = FlexboxLayoutManager(context)
            rvSearchKeywordPopular.adapter = searchKeywordPopularAdapter
            rvSearchKeywordSuggest.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rvSearchKeywordSuggest.adapter = searchKeywordSuggestAdapter
            // Any scroll state change on the suggestion list hides the keyboard, using the window
            // token of appBarLayout.
            rvSearchKeywordSuggest.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    hideKeyBoard(appBarLayout)
                }
            })
        }
    }

    fun setViewModelAppbar(viewModel: AppBarViewModel) {
        mViewModel = viewModel
    }

    /**
     * Each menu click opens a new screen from the given activity; the suggestion observer needs
     * mViewModel already set.
     */
    fun setBasicEventAppBar(activity: FragmentActivity) {
        binding?.grlHomeMenuMore?.setSingleItemClickListener {
            activity.startActivity(Intent(activity, OthersActivity::class.java))
        }
        binding?.grlHomeMenuBell?.setSingleItemClickListener {
            val intent = Intent(activity, NewsActivity::class.java)
            activity.startActivity(intent)
        }
        // Returns null when no lifecycle owner is set on this view or its ancestors, and then
        // suggestions are never observed; each emission replaces the adapter's data.
        ViewTreeLifecycleOwner.get(this)?.let { lifecycleOwner ->
            mViewModel.keywordSuggestResponse.observe(lifecycleOwner) { res ->
                searchKeywordSuggestAdapter?.keywordSuggest = res
            }
        }
    }

    // プロモーション文言がない場合は非表示にする
    fun setPromotion(s: String?) {
        // Stored before the null check, so a null clears the value that resetViews later reads.
        sPromotion = s
        s?.let {
            val sp = SpannableString(s)
            val keyword = context.getString(R.string.grl_promotion_target_keyword)
            // Only text containing the target keyword becomes a link, and then the span covers the
            // whole string, not just the keyword.
            if (sp.contains(keyword)) {
                // 文言全体にリンクを設定してclickイベントを処理する
                val clickSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val baseUrl = context.getString(R.string.grl_base_url)
                        // Drops one trailing slash from the promotion path before it is joined
                        // after "webview:" and the base URL.
                        val promotionUrl = context.getString(R.string.grl_promotion_url).removeSuffix("/")
                        NautilusNavigation.navigate("webview:${baseUrl}${promotionUrl}")
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        // The color is set after super, so white overrides the link color that
                        // super applies.
                        super.updateDrawState(ds)
                        ds.color = context.getColor(R.color.white)
                    }
                }
                sp.setSpan(clickSpan, 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                binding?.promotion?.movementMethod = LinkMovementMethod.getInstance()
            }
            // Any non-null text is shown here, even a blank one, while resetViews hides blank
            // text.
            binding?.promotion?.visibility = View.VISIBLE
            binding?.promotion?.text = sp
        } ?:run {
            binding?.promotion?.visibility = View.GONE
        }
    }

    /**
     * parentView supplies the window token used to hide the keyboard on every reset from these
     * listeners.
     */
    fun setAppbarClickEvent(parentView: View, activity: Activity) {
        this.activity = activity
        binding?.apply {
            val searchKeyword = this.llSearchBox.tfSearch
            //focus event
            searchKeyword.setOnFocusChangeListener { _, hasFocus ->
                updateViewsForSearchFocus(hasFocus)
            }
            //keyboard
            searchKeyword.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The UI collapses and home is reached before the sticky event is posted, so a
                    // subscriber that registers later still receives the search text.
                    resetViews(parentView)
                    handleBackToHome()
                    EventBus.getDefault().postSticky(EventSearchKeyword(searchKeyword.text.toString()))
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.DoneSearchKeyword(searchKeyword.text.toString()))
                }
                // Returning false leaves the action unconsumed, so the IME's default Done handling
                // still runs.
                false
            }
            //text watcher
            searchKeyword.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // resetViews clears focus, so setText calls that follow it (keyword taps,
                    // cancel, setTextSearch) return here without toggling lists or fetching
                    // suggestions.
                    if (!this@apply.llSearchBox.tfSearch.hasFocus()) {
                        return
                    }
                    // A null Editable gives null, which is not equal to 0, so it takes the
                    // non-empty branch.
                    if (s?.length == EMPTY_SEARCH) {
                        llKeywordPopular.visibility = View.VISIBLE
                        llKeywordSuggest.visibility = View.GONE
                        llKeywordPopularBottom.visibility = View.VISIBLE
                        searchKeywordSuggestAdapter?.keywordSuggest = null
                        mViewModel.saveKeyword("")
                    } else {
                        llKeywordPopular.visibility = View.GONE
                        llKeywordSuggest.visibility = View.VISIBLE
                        llKeywordPopularBottom.visibility = View.GONE
                        // Each text change builds a new throttled function on a new
                        // Main-dispatcher scope and invokes it once with the field's current text.
                        val delay = ThrottleEx.throttleLatest<CharSequence>(
                            WAIT_MILLIS,
                            CoroutineScope(Dispatchers.Main)
                        ) {
                            // When offline, an error dialog is shown and no request is made;
                            // closing it collapses the search UI.
                            if (!NetworkUtils.isNetworkAvailable()) {
                                DialogUtils.getInstance().showExceptionDialog(
                                    searchKeyword.context,
                                    searchKeyword.context.getString(R.string.grl_title_error_network),
                                    searchKeyword.context.getString(R.string.grl_msg_error_network)
                                ) {
                                    resetViews(parentView)
                                }
                                return@throttleLatest
                            }
                            getDataKeywordSuggest(it.toString())
                            // Saved so getKeywordAppbar can put the same text back into the field
                            // later.
                            mViewModel.saveKeyword(it.toString())
                        }
                        delay.invoke(searchKeyword.text)
                    }
                }
            })
            //btn close
            btnClose.setSingleItemClickListener {
                resetViews(parentView)
            }
            //btn cancel
            btnCancel.setSingleItemClickListener {
                // The text is cleared only after focus is gone, so the watcher ignores it and the
                // suggestion data and saved keyword are cleared by hand here.
                resetViews(parentView)
                this.llSearchBox.tfSearch.setText("")
                searchKeywordSuggestAdapter?.keywordSuggest = null
                mViewModel.saveKeyword("")
            }

            // Tapping the search overlay closes search without changing the text.
            llSearchLayout.setSingleItemClickListener {
                resetViews(parentView)
            }
        }
    }

    fun setBadge() {
        binding?.let {
            // Runs from the view's message queue; the badge icon appears when any one of the three
            // "new" flags is true.
            it.grlHomeMenuBell.post {
                if (!CustomUtility.getHasNewNotification() && !CustomUtility.getHasNewInbox() && !CustomUtility.getHasNewContent()) {
                    it.grlHomeMenuBell.setImageResource(R.drawable.btn_push)
                } else {
                    it.grlHomeMenuBell.setImageResource(R.drawable.btn_push_badge)
                }
            }
        }
    }
    /**
     * Restores the non-search state and hides the keyboard; it clears focus but keeps the field
     * text.
     */
    internal fun resetViews(parentView: View) {
        binding?.let {
            // Null or blank promotion text stays hidden, for example "  " gives GONE.
            it.promotion.visibility = if (sPromotion.isNullOrBlank()) View.GONE else View.VISIBLE
            it.llSearchLayout.visibility = View.GONE
            it.btnCancel.visibility = View.GONE
            it.grlHomeMenuBell.visibility = View.VISIBLE
            it.grlHomeMenuMore.visibility = View.VISIBLE
            it.llSearchBox.tfSearch.clearFocus()
        }
        hideKeyBoard(parentView)
    }
    private fun updateViewsForSearchFocus(hasFocus: Boolean) {
        // Only gaining focus changes the layout; losing focus changes nothing, and resetViews
        // restores the views instead.
        if(hasFocus) {
            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TabSearchBar())
            binding?.apply {
                promotion.visibility = View.GONE
                llSearchLayout.visibility = View.VISIBLE
                // An empty field shows the popular lists and a non-empty one shows suggestions,
                // the same split the text watcher uses.
                if (this.llSearchBox.tfSearch.text.toString().isEmpty()) {
                    llKeywordSuggest.visibility = View.GONE
                    llKeywordPopular.visibility = View.VISIBLE
                    llKeywordPopularBottom.visibility = View.VISIBLE
                } else {
                    llKeywordSuggest.visibility = View.VISIBLE
                    llKeywordPopular.visibility = View.GONE
                    llKeywordPopularBottom.visibility = View.GONE
                }
                btnCancel.visibility = View.VISIBLE
                grlHomeMenuBell.visibility = View.GONE
                grlHomeMenuMore.visibility = View.GONE
            }
        }
    }

    private fun hideKeyBoard(parentView: View) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(parentView.windowToken,0)
    }

    /**
     * An empty list hides the label and both popular containers; they are shown again only by a
     * later non-empty list.
     */
    fun setDataKeywordPopular(listKeywordPopular: List<ConfigItem>) {
        searchKeywordPopularAdapter?.listKeywordPopular = listKeywordPopular
        binding?.txtLabelKeywordPopular?.visibility = if (listKeywordPopular.isEmpty()) View.GONE else View.VISIBLE
        binding?.llKeywordPopular?.visibility = if (listKeywordPopular.isEmpty()) View.GONE else View.VISIBLE
        binding?.llKeywordPopularBottom?.visibility = if (listKeywordPopular.isEmpty()) View.GONE else View.VISIBLE
    }

    internal fun getDataKeywordSuggest(query :String) {
        mViewModel.getDataKeywordSuggest(query)
    }

    override fun onKeywordPopularClickListener(keyword: ConfigItem) {
        binding?.apply {
            resetViews(appBarLayout)
            // An item whose exp holds "?q=" or "&q=" is a text search, so its value goes into the
            // field; other items leave the field text unchanged.
            if (keyword.exp.contains(TYPE_QUERY) || keyword.exp.contains("&q=")) {//handle when item is url
                this.llSearchBox.tfSearch.setText(keyword.value.htmlToString())
                mViewModel.saveKeyword(keyword.value.htmlToString().toString())
            }
            // Suggestions are fetched for whatever the field now holds, because resetViews removed
            // focus and the watcher stays silent.
            handleListSuggestAfterSearch()
        }
        handleBackToHome()
        EventBus.getDefault().postSticky(EventKeywordPopular(keyword))
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TabPopularKeywords(keyword.value))
    }

    override fun onKeywordSuggestClickListener(keyword: String) {
        binding?.apply {
            resetViews(appBarLayout)
            // HTML in the suggestion is turned into plain text before it is shown and saved, but
            // the event carries the raw string.
            llSearchBox.tfSearch.setText(keyword.htmlToString())
            handleListSuggestAfterSearch()
            mViewModel.saveKeyword(keyword.htmlToString().toString())
        }
        handleBackToHome()
        EventBus.getDefault().postSticky(EventKeywordSuggest(keyword))
    }

    override fun onKeywordSuggestCategoryClickListener(keywordSuggest: KeywordSuggest) {
        binding?.apply {
            resetViews(appBarLayout)
            // The field is emptied while the category's value is still saved as the keyword.
            llSearchBox.tfSearch.setText("")
            mViewModel.saveKeyword(keywordSuggest.value.htmlToString().toString())
        }
        handleBackToHome()
        // With no categoryId, no category event is posted, though the UI still collapses and
        // returns home.
        keywordSuggest.categoryId?.let {
            EventBus.getDefault().postSticky(EventCategory(it))
        }
    }

    private fun handleBackToHome() {
        // Inside MainActivity only the bottom tab changes to TAB_HOME; from any other activity
        // MainActivity is started instead.
        if (activity is MainActivity) {
            (activity as MainActivity).chooseTabBottomNavigation(TAB_HOME)
        } else {
            val intent = Intent(context, MainActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front, finishing
            // the activities above it rather than making a new instance.
            intent.flags =Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)
            EventBus.getDefault().postSticky(EventBackHome(true, false))
        }
    }

    /**
     * Converts HTML in the keyword to text; while the field lacks focus this does not fetch
     * suggestions.
     */
    fun setTextSearch(keyword :String) {
        binding?.apply {
            this.llSearchBox.tfSearch.setText(keyword.htmlToString())
        }
    }
    /**
     * Fills the field with the keyword that the view model saved last.
     */
    fun getKeywordAppbar() {
        binding?.apply {
            this.llSearchBox.tfSearch.setText(mViewModel.getKeyword())
        }
    }
    /**
     * Same fetch as the text watcher, but it works from the field's current text and resets on
     * appBarLayout after a network error.
     */
    private fun handleListSuggestAfterSearch() {
        binding?.apply {
            val delay = ThrottleEx.throttleLatest<CharSequence>(
                WAIT_MILLIS,
                CoroutineScope(Dispatchers.Main)
            ) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    DialogUtils.getInstance().showExceptionDialog(
                        context,
                        context.getString(R.string.grl_title_error_network),
                        context.getString(R.string.grl_msg_error_network)
                    ) {
                        resetViews(appBarLayout)
                    }
                    return@throttleLatest
                }
                getDataKeywordSuggest(it.toString())
                mViewModel.saveKeyword(it.toString())
            }
            // Called after resetViews has cleared focus, so this is the only fetch that runs for
            // text set by a keyword tap.
            delay.invoke(this.llSearchBox.tfSearch.text)
        }
    }
}
