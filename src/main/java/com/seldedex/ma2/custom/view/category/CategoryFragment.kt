/*
 * Shows a two-level category list from the Grail API in an ExpandableListView and sends a chosen
 * category's URL to the home tab. Data enters through executeGettingCategory, which routes every
 * bad response to CategoryCallback.onFailure. The success path builds listData (group name to
 * child list) and groupList (parent items in order), and then setupExpandableListView binds them.
 * A fetch runs on each resume while listData is still null, and again whenever the app process
 * returns to the foreground through an observer that lives from onCreate to onDestroy. Each resume
 * also rechecks the login token, and on expiry it clears the stored tokens and offers the login
 * screen.
 */
package com.seldedex.ma2.custom.view.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import bz.grail.api.AuthTokenResult
import bz.grail.api.CategoryItem
import bz.grail.api.CategoryResult
import bz.grail.api.ConfigItem
import bz.grail.api.GrlApiClient
import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlConfirmTokenLogic

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.appBarCommon.EventKeywordPopular
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.databinding.FragmentCategoryBinding
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils
import com.moengage.core.analytics.MoEAnalyticsHelper

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The LifecycleObserver interface has no callbacks here; process events reach the separate
 * lifecycleObserver field instead.
 */
class CategoryFragment : Fragment(), LifecycleObserver {

    companion object {
        private const val TAG = "CategoryFragment"

        @JvmStatic
        fun newInstance() = CategoryFragment()

        const val PATH = "/"
        const val TYPE_SEARCH_QUERY = "?q="
        /**
         * Passed to MainActivity.chooseTabBottomNavigation before a category URL is posted.
         */
        const val TAB_HOME = 2
    }

    /**
     * Set only between onCreateView and onDestroyView, so callbacks that arrive without a view
     * skip the list setup.
     */
    private var viewBinding: FragmentCategoryBinding? = null
    private var adapter: ExpandableListAdapter? = null
    private var titleList: List<String>? = null
    /**
     * Outlives the view; once it is non-null, onResume no longer fetches.
     */
    var listData: LinkedHashMap<String, List<CategoryItem>>? = null
    /**
     * Holds the parent items in the same order as the map keys, so the child click can index it by
     * group position. If two groups share a name, the map keeps one key in the first position with
     * the later children, while this list keeps both entries.
     */
    var groupList: ArrayList<CategoryItem>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fires on every attach, not once per fragment instance.
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ShowCategoryList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LifecycleRegistry replays onStart at once when the process is already started, so this
        // usually starts a fetch as well.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentCategoryBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onDestroyView() {
        viewBinding = null
        adapter = null
        titleList = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The token check runs on every resume, whether or not data is already loaded.
        confirmLoginStatus()
        if (listData == null) {
            if (!NetworkUtils.isNetworkAvailable()) {
                DialogUtils.getInstance()
                    .showExceptionDialog(
                        requireContext(),
                        getString(R.string.grl_title_error_network),
                        getString(R.string.grl_msg_error_network)
                    )
            } else {
                executeGettingCategory(object : CategoryCallback {
                    override fun onSuccess(categoryItem: List<CategoryItem>?) {
                        // New containers replace any earlier result instead of merging with it.
                        listData = LinkedHashMap()
                        groupList = ArrayList()
                        categoryItem?.let { items ->
                            for (target in items) {
                                val arrList: ArrayList<CategoryItem> = ArrayList()
                                // Copies the children into a fresh list; a null item list gives an
                                // empty group.
                                target?.itemList()?.forEach { target1 -> arrList.add(target1) }
                                listData?.put(target!!.name(), arrList)
                                groupList?.add(target)
                            }
                        }

                        listData?.let { map ->
                            setupExpandableListView(map)
                        }
                    }

                    // executeGettingCategory passes only getString results here, so the message is
                    // always present.
                    override fun onFailure(errorMessage: String?) {
                        DialogUtils.getInstance().showExceptionDialog(
                            requireContext(),
                            message = errorMessage!!
                        )
                    }
                })
            }
        }
    }

    /**
     * Refreshes the categories every time the app process comes to the foreground, even if
     * listData is already filled.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            executeGettingCategory(object : CategoryCallback {
                override fun onSuccess(categoryItem: List<CategoryItem>?) {
                    listData = LinkedHashMap()
                    groupList = ArrayList()
                    categoryItem?.let { items ->
                        for (target in items) {
                            val arrList: ArrayList<CategoryItem> = ArrayList()
                            target?.itemList()?.forEach { target1 -> arrList.add(target1) }
                            listData?.put(target!!.name(), arrList)
                            groupList?.add(target)
                        }
                    }

                    listData?.let { map ->
                        setupExpandableListView(map)
                    }
                }

                // Background refresh failures stay silent; the previous list stays in place.
                override fun onFailure(errorMessage: String?) {
                }
            })
        }

        override fun onStop(owner: LifecycleOwner) {
        }
    }

    /**
     * Does nothing without both a view binding and an activity. The titles follow the map's
     * insertion order, which matches the API order.
     */
    fun setupExpandableListView(listData: LinkedHashMap<String, List<CategoryItem>>) {
        viewBinding?.let { vb ->
            activity?.let { activity ->
                titleList = ArrayList<String>(listData.keys)
                adapter = CategoryAdapter(activity, titleList!!, listData)
                vb.expandableListView.setAdapter(adapter)
                // Returning true consumes the tap and blocks expansion. A group whose first name
                // match has no children opens its URL, and every other group expands normally.
                vb.expandableListView.setOnGroupClickListener { parent, v, groupPosition, id ->
                    val group =
                        (parent.expandableListAdapter as CategoryAdapter).getGroup(groupPosition) as String
                    groupList?.let { arrList ->
                        for (target in arrList) {
                            // a group without children opens its product list directly
                            if (target.name() == group && target.itemList().isEmpty()) {
                                openProductList(target.url(), target.name())
                                return@setOnGroupClickListener true
                            }
                        }
                    }
                    false
                }
                vb.expandableListView.setOnGroupExpandListener(object :
                    ExpandableListView.OnGroupExpandListener {
                    // Starts at -1, so the first expansion's collapseGroup call has no group to
                    // close.
                    var previousGroup: Int = -1
                    override fun onGroupExpand(groupPosition: Int) {
                        // Keeps at most one group open. For example, with group 0 open, expanding
                        // group 3 collapses 0 and, after 50 ms, scrolls group 3 to the top and
                        // records 3.
                        if (groupPosition != previousGroup) {
                            vb.expandableListView.collapseGroup(previousGroup)
                            // The delay lets the collapse relayout finish before the scroll.
                            // previousGroup changes only when the delayed block runs.
                            vb.expandableListView.postDelayed({
                                vb.expandableListView.setSelectionFromTop(groupPosition, 0)
                                previousGroup = groupPosition
                            }, 50)
                        }
                    }
                })
                vb.expandableListView.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
                    val item =
                        (parent.expandableListAdapter as CategoryAdapter).getChild(
                            groupPosition,
                            childPosition
                        ) as CategoryItem
                    // Passes the parent group's name from groupList at the same position, which
                    // relies on the order matching the adapter's.
                    if (this@CategoryFragment.activity != null) {
                        openProductList(
                            item.url(),
                            item.name(),
                            groupList?.get(groupPosition)!!.name()
                        )
                    }
                    // Returning false leaves the tap unconsumed.
                    false
                }
            }
        }
    }

    private fun openProductList(url: String, keyword: String, groupTitle: String = "") {
        // Assumes the host activity is MainActivity.
        activity!!.let { activity ->
            (activity as MainActivity).chooseTabBottomNavigation(TAB_HOME)
        }
        val item = ConfigItem("", "", url, "")
        // A sticky post stays on EventBus, so a subscriber that registers after the tab switch
        // still receives the URL.
        EventBus.getDefault().postSticky(
            EventKeywordPopular(item)
        )
    }

    /**
     * Checks run in order: transport failure, HTTP code, missing body, status text, then an empty
     * list. For example, a 200 response with status "error" fails with the message formatted with
     * 200.
     */
    private fun executeGettingCategory(callback: CategoryCallback) {
        GrlApiClient(MAApplication.self().applicationContext)
            .getCategory(object : Callback<CategoryResult> {
                override fun onFailure(call: Call<CategoryResult?>, t: Throwable) {
                    // getString and context need an attached fragment, so late replies are
                    // dropped.
                    if (!isAdded) return
                    callback.onFailure(context!!.getString(R.string.grl_msg_error_network))
                }

                override fun onResponse(
                    call: Call<CategoryResult?>,
                    response: Response<CategoryResult?>
                ) {
                    if (!isAdded) return
                    // Any code other than 200, including other 2xx codes, counts as failure.
                    if (200 != response.code()) {
                        callback.onFailure(
                            getString(
                                R.string.grl_get_category_error_message,
                                response.code()
                            )
                        )
                        return
                    }
                    if (response.body() == null) {
                        callback.onFailure(
                            getString(
                                R.string.grl_get_category_error_message,
                                response.code()
                            )
                        )
                        return
                    }
                    if ("success" != response.body()!!.status()) {
                        callback.onFailure(
                            getString(
                                R.string.grl_get_category_error_message,
                                response.code()
                            )
                        )
                        return
                    }
                    // An empty category list is reported as a failure, so the view is never bound
                    // to empty data.
                    if (response.body()!!.categoryList().size == 0) {
                        callback.onFailure(
                            getString(
                                R.string.grl_get_category_error_message,
                                response.code()
                            )
                        )
                        return
                    }
                    callback.onSuccess(response.body()!!.categoryList())
                }
            })
    }

    // region token confirmation
    private fun confirmLoginStatus() {
        // Guests skip the token check.
        if (GrlSharedInfoManager.isLoggedIn()) {
            confirmAuthToken()
        }
    }

    private fun confirmAuthToken() {
        GrlConfirmTokenLogic(
            requireContext()
        ).executeTokenConfirmation(object : GrlConfirmTokenLogic.ConfirmTokenCallback {
            override fun onStatusSuccess(result: AuthTokenResult) {
                // The confirmed member id goes to stored settings and both analytics services.
                // MoEngage gets it only while an activity is attached.
                GrlSharedInfoManager.setAppMemberId(result.member.encodedMemberId)
                NautilusAnalytics.setUserId(result.member.encodedMemberId)
                NautilusAnalytics.sendUserProperty()
                activity?.let {
                    MoEAnalyticsHelper.setUniqueId(it, result.member.encodedMemberId)
                }
            }

            // Server errors keep the stored tokens as they are.
            override fun onServerError(errorStatus: Int) {
                // do nothing
            }

            override fun onExpired() {
                val expire = GrlSharedInfoManager.getTokenExpires()
                // Tokens are cleared only when no expiry is stored or the stored expiry has
                // passed; otherwise this callback does nothing.
                if (expire == null || expire.isBeforeNow) {
                    GrlSharedInfoManager.deleteAuthTokenInfo()
                    GrlSharedInfoManager.deleteSsoTokenInfo()
                    showLoginInfoExpiredDialog()
                }
            }

            override fun onNeedLogin() {
                // Unlike onExpired, this clears the tokens without checking their expiry.
                GrlSharedInfoManager.deleteAuthTokenInfo()
                GrlSharedInfoManager.deleteSsoTokenInfo()
                showLoginInfoExpiredDialog()
            }
        })
    }

    private fun showLoginInfoExpiredDialog() {
        // A token check that answers after the user left the screen shows nothing.
        if (!isAdded) return
        DialogUtils.getInstance().showExceptionDialog(
            requireContext(),
            message = getString(R.string.grl_login_expire_error_message)
        ) {
            // Runs as the dialog callback and opens the login screen from the current activity.
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops process foreground events from starting fetches for a destroyed fragment.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
    }
}
