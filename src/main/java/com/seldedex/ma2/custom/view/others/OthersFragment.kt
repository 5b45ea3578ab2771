/*
 * Shows an account and help menu whose logout and unsubscribe rows are visible only while
 * GrlSharedInfoManager reports a login. Help rows open either WebViewMaActivity or an SSO browser,
 * using keys and URLs from string resources. Logout branches on the stored token expiry. A live
 * token is deleted on the server, then local tokens and the analytics identity are cleared, a
 * cookie is ensured, MainActivity is brought forward and sticky EventBus events are posted; an
 * expired or missing token only clears local data. Each onResume re-confirms a logged-in token,
 * and every async callback reaches the views through viewBinding, which exists only between
 * onCreateView and onDestroyView.
 */
package com.seldedex.ma2.custom.view.others

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import bz.grail.api.AuthTokenResult
import bz.grail.api.DeleteTokenResult
import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlConfirmTokenLogic
import bz.grail.logic.GrlLogoutLogic
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.task.GetCookiesTask
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.eventBus.EventBackHome
import com.seldedex.ma2.custom.eventBus.EventResetCart
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.NewCookieCallback
import com.seldedex.ma2.databinding.FragmentOthersBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils
import com.moengage.core.MoECoreHelper
import com.moengage.core.analytics.MoEAnalyticsHelper
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import retrofit2.Response

class OthersFragment: Fragment() {

    companion object {
        private const val TAG = "OthersFragment"

        @JvmStatic
        fun newInstance(): OthersFragment {
            // Takes no arguments; everything the screen shows is read from GrlSharedInfoManager
            // each time the view is built or resumed.
            return OthersFragment()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so code that goes through
     * viewBinding?.let does nothing once the view is gone.
     */
    private var viewBinding: FragmentOthersBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = FragmentOthersBinding.inflate(inflater, container, false)
        viewBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy; confirmAuthToken and
        // onNeedLogin check this field before touching views.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All listeners are wired once per view creation; if the binding were null, no row would
        // respond.
        viewBinding?.let { binding ->
            // メニュー表示切替
            if (!GrlSharedInfoManager.isLoggedIn()) {
                // 未ログイン時はログアウトを非表示
                binding.othersMenuLogout.visibility = View.GONE
                // Both rows share one rule, which is reapplied after a successful logout and in
                // onNeedLogin so the menu tracks the stored login state.
                binding.othersMenuUnsubsribe.visibility = View.GONE
            } else {
                binding.othersMenuLogout.visibility = View.VISIBLE
                binding.othersMenuUnsubsribe.visibility = View.VISIBLE
            }

            //戻るボタン設定
            binding.backButtonLayout.backButton.setSingleItemClickListener {
                // Back finishes the whole host activity instead of popping a fragment back stack.
                requireActivity().finish()
            }

            //使い方はこちら
            binding.othersMenuHowToUse.setSingleItemClickListener {

                // The tap is recorded before the activity check, so it is logged even when no page
                // can be opened.
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapHowToUse())
                //WebViewMaActivityを開く
                activity?.let {
                    // WebViewMaActivity receives a redirect key and title rather than a URL; the
                    // FAQ row below uses a different resolver.
                    val redirectKey = getString(R.string.redirect_key_howto)
                    val title = getString(R.string.grl_howto_title)
                    val intent = WebViewMaActivity.createIntent(
                        binding.othersMenuHowToUse.context,
                        redirectKey,
                        title
                    )
                    activity?.startActivity(intent)
                }

            }

            //アプリについて
            binding.othersMenuAboutTheApp.setSingleItemClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapAboutApp())
                //WebViewMaActivityを開く
                activity?.let {
                    val redirectKey = getString(R.string.redirect_key_faq)
                    val title = getString(R.string.grl_faq_title)
                    val intent = WebViewMaActivity.createIntent(
                        binding.othersMenuAboutTheApp.context,
                        redirectKey,
                        title
                    )
                    activity?.startActivity(intent)
                }
            }

            //よくある質問
            binding.othersMenuFaq.setSingleItemClickListener {
                // This row and the five that follow pass a URL string resource to
                // showSsoWebBrowser, and each is skipped while the fragment is detached.
                activity?.let {
                    CustomUtility.showSsoWebBrowser(
                        it,
                        getString(R.string.grl_others_menu_faq_url)
                    )
                }
            }

            //返品交換について
            binding.othersMenuAboutReturnsAndExchanges.setSingleItemClickListener {
                activity?.let {
                    CustomUtility.showSsoWebBrowser(
                        it,
                        getString(R.string.grl_others_menu_about_returns_and_exchanges_url)
                    )
                }
            }

            //その他ご連絡
            binding.othersMenuOtherContact.setSingleItemClickListener {
                activity?.let {
                    CustomUtility.showSsoWebBrowser(
                        it,
                        getString(R.string.grl_others_menu_other_contact_url)
                    )
                }
            }

            //利用規約
            binding.othersMenuTermsOfUse.setSingleItemClickListener {
                activity?.let {
                    CustomUtility.showSsoWebBrowser(
                        it,
                        getString(R.string.grl_others_menu_terms_of_use_url)
                    )
                }
            }

            //プライバシーポリシー
            binding.othersMenuPrivacyPolicy.setSingleItemClickListener {
                activity?.let {
                    CustomUtility.showSsoWebBrowser(
                        it,
                        getString(R.string.grl_others_menu_privacy_policy_url)
                    )
                }
            }

            //特定商取引法に基づく表記
            binding.othersMenuNotationBasedOnTheSpecifiedTransactions.setSingleItemClickListener {
                activity?.let {
                    CustomUtility.showSsoWebBrowser(
                        it,
                        getString(R.string.grl_others_menu_notation_based_on_the_specified_transactions_url)
                    )
                }
            }

            //ログアウト
            binding.othersMenuLogout.setSingleItemClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapTheLogoutButton())

                //ログインチェック
                var canLogin = false
                // canLogin is true only when an expiry is stored and it is not already past. For
                // example, a null expiry selects the local-only branch, while an expiry one hour
                // ahead selects the server logout.
                val expires: DateTime? = GrlSharedInfoManager.getTokenExpires()

                if (expires != null) {
                    // Joda's isBeforeNow is strictly before, so an expiry exactly equal to now
                    // still counts as valid.
                    canLogin = !expires.isBeforeNow()
                }

                if (canLogin) {
                    // setCancelable(false) means the user has to pick Cancel or OK to close the
                    // dialog.
                    AlertDialog.Builder(
                        activity
                    )
                        .setNegativeButton(getString(R.string.grl_logout_dialog_cancel),
                            DialogInterface.OnClickListener { di, _ ->
                                di.dismiss()
                            })
                        .setPositiveButton(getString(R.string.grl_logout_dialog_ok),
                            DialogInterface.OnClickListener { di, _ ->
                                if (!NetworkUtils.isNetworkAvailable()) {
                                    // When offline, the handler shows an error and returns before
                                    // the loading overlay appears and before any server call is
                                    // made.
                                    DialogUtils.getInstance().showExceptionDialog(
                                        requireContext(),
                                        getString(R.string.grl_title_error_network),
                                        getString(R.string.grl_msg_error_network)
                                    )
                                    return@OnClickListener
                                }

                                // The overlay stays up until the cookie callback finishes, or
                                // until onFailure runs.
                                binding.llLoadingLayout.visibility = View.VISIBLE
                                binding.progressLoading.visibility = View.VISIBLE

                                // GrlLogoutLogic performs the server-side token deletion and
                                // reports the outcome through LogoutCallback.
                                GrlLogoutLogic(activity)
                                    .executeLogout(object : GrlLogoutLogic.LogoutCallback{
                                        override fun onSuccess(response: Response<DeleteTokenResult>?) {
                                            // Local tokens and the member id are cleared only
                                            // after the server reports success, so a failed call
                                            // leaves the user logged in locally.
                                            GrlSharedInfoManager.deleteAuthTokenInfo()
                                            GrlSharedInfoManager.deleteSsoTokenInfo()
                                            // 分析用の会員情報をリセット
                                            GrlSharedInfoManager.deleteAppMemberId()
                                            // An empty id resets the analytics user before the
                                            // properties are sent again.
                                            NautilusAnalytics.setUserId("")
                                            NautilusAnalytics.sendUserProperty()

                                            //メニュー表示切替
                                            binding.othersMenuLogout.post{
                                                // isLoggedIn is evaluated again against the store
                                                // that was just cleared, instead of hiding the rows
                                                // unconditionally.
                                                if (!GrlSharedInfoManager.isLoggedIn()) {
                                                    // 未ログイン時はログアウトを非表示
                                                    binding.othersMenuLogout.visibility = View.GONE
                                                    binding.othersMenuUnsubsribe.visibility =
                                                        View.GONE
                                                } else {
                                                    binding.othersMenuLogout.visibility =
                                                        View.VISIBLE
                                                    binding.othersMenuUnsubsribe.visibility =
                                                        View.VISIBLE
                                                }

                                                activity?.let {
                                                    // The cookie is ensured before navigating, either at
                                                    // once or after GetCookiesTask completes.
                                                    getNewCookie{
                                                        //ログアウト後処理
                                                        MoECoreHelper.logoutUser(it)
                                                        val intent = Intent(
                                                            binding.othersMenuLogout.context,
                                                            MainActivity::class.java
                                                        )
                                                        // CLEAR_TOP with SINGLE_TOP reuses an existing
                                                        // MainActivity and finishes the activities above it,
                                                        // rather than stacking a new instance.
                                                        intent.flags =
                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                                        it.startActivity(intent)

                                                        //その他固有の処理
                                                        EventBus.getDefault().postSticky(EventBackHome(true, true))
                                                        EventBus.getDefault().postSticky(EventResetCart(true))

                                                        binding.llLoadingLayout.visibility = View.GONE
                                                        binding.progressLoading.visibility = View.GONE
                                                    }

                                                }



                                            }
                                        }

                                        override fun onFailure(errorMessage: String?) {
                                            // The null check comes first because requireContext
                                            // throws when the fragment is detached. A null message
                                            // shows no dialog, but the overlay is still hidden.
                                            if (context != null) errorMessage?.let {
                                                DialogUtils.getInstance().showExceptionDialog(
                                                    requireContext(),
                                                    message = it
                                                )
                                            }
                                            binding.llLoadingLayout.visibility = View.GONE
                                            binding.progressLoading.visibility = View.GONE
                                        }
                                    })
                                // Dismissing here runs right after the async logout starts; the
                                // LogoutCallback methods fire later.
                                di.dismiss()
                            })
                        .setCancelable(false)
                        .setTitle(getString(R.string.grl_logout_dialog_title))
                        .setMessage(getString(R.string.grl_logout_dialog_loggedin_message))
                        .create()
                        .show()

                } else {
                    // Without a valid token nothing goes to the server. Local tokens and analytics
                    // identity are cleared and the rows are hidden immediately, with no cookie
                    // fetch, navigation or events.
                    AlertDialog.Builder(
                        activity
                    )
                        .setPositiveButton(getString(R.string.grl_logout_dialog_ok),
                            DialogInterface.OnClickListener { di, _ ->
                                GrlSharedInfoManager.deleteAuthTokenInfo()
                                GrlSharedInfoManager.deleteSsoTokenInfo()
                                // 分析用の会員情報をリセット
                                GrlSharedInfoManager.deleteAppMemberId()
                                NautilusAnalytics.setUserId("")
                                NautilusAnalytics.sendUserProperty()
                                binding.othersMenuLogout.visibility = View.GONE
                                binding.othersMenuUnsubsribe.visibility = View.GONE

                                di.dismiss()
                            })
                        .setCancelable(false)
                        .setTitle(getString(R.string.grl_logout_dialog_title))
                        .setMessage(getString(R.string.grl_logout_dialog_not_login_message))
                        .create()
                        .show()
                }
            }

            // This row is visible only while logged in and opens the leave page through the SSO
            // browser.
            binding.othersMenuUnsubsribe.setSingleItemClickListener {
                //退会ページを開く
                activity?.let {
                    CustomUtility.showSsoWebBrowser(
                        it,
                        getString(R.string.grl_leave_url)
                    )
                }
                // The event is sent even when the activity is null and no page opened.
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapTheUnsubscribeButton())
            }
        }
    }

    /**
     * Runs callback exactly once on each path: immediately when the V3_COMM_017 cookie is already
     * stored or when there is no context, or otherwise after the fetch through NewCookieCallback.
     */
    private fun getNewCookie(callback: () -> Unit) {
        // V3_COMM_017のcookieが取得済みであれば再取得しない
        val cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017)
        // A null or empty stored cookie both trigger a fetch.
        if (cookie.isNullOrEmpty()) {
            // When detached, `return callback()` runs the callback without fetching; because it
            // returns Unit, the function simply ends.
            val cookieUrl = context?.getString(R.string.grl_basic_auth_home_page_url) ?: return callback()
            GetCookiesTask(cookieUrl).execute(NewCookieCallback(callback))
        } else {
            callback()
        }
    }

    /**
     * その他画面・会員ステータス確認
     */
    override fun onResume() {
        // The check runs on every resume, so coming back from the web pages or the leave page
        // refreshes the member status.
        super.onResume()

        // ログイン済みの場合のみ、会員ステータス確認
        if (GrlSharedInfoManager.isLoggedIn()) {
            confirmAuthToken()
        }
    }

    /**
     * Shows the loading overlay, and every ConfirmTokenCallback branch hides it again.
     */
    private fun confirmAuthToken() {

        viewBinding?.let { binding ->

            binding.llLoadingLayout.visibility = View.VISIBLE
            binding.progressLoading.visibility = View.VISIBLE
            GrlConfirmTokenLogic(requireContext())
                .executeTokenConfirmation(object : GrlConfirmTokenLogic.ConfirmTokenCallback {
                    override fun onStatusSuccess(result: AuthTokenResult) {

                        // トークン情報の保持データ更新
                        GrlSharedInfoManager.setAppMemberId(result.member.encodedMemberId)

                        // 分析用の会員情報を登録
                        NautilusAnalytics.setUserId(result.member.encodedMemberId)
                        NautilusAnalytics.sendUserProperty()

                        //MoEngage-IDを更新
                        activity?.let {
                            MoEAnalyticsHelper.setUniqueId(
                                it,
                                result.member.encodedMemberId
                            )
                        }

                        binding.llLoadingLayout.visibility = View.GONE
                        binding.progressLoading.visibility = View.GONE
                    }

                    // An expired result only hides the overlay; stored tokens and menu visibility
                    // are left unchanged.
                    override fun onExpired() {
                        binding.llLoadingLayout.visibility = View.GONE
                        binding.progressLoading.visibility = View.GONE
                    }

                    // The error code is not used; only the overlay is hidden.
                    override fun onServerError(code: Int) {
                        binding.llLoadingLayout.visibility = View.GONE
                        binding.progressLoading.visibility = View.GONE

                    }

                    // Clears the auth and SSO tokens but not the member id, then updates the menu,
                    // ensures a cookie, closes the screen and requests a return home.
                    override fun onNeedLogin() {
                        GrlSharedInfoManager.deleteAuthTokenInfo()
                        GrlSharedInfoManager.deleteSsoTokenInfo()

                        //メニュー表示切替
                        viewBinding?.let { binding ->
                            if (!GrlSharedInfoManager.isLoggedIn()) {
                                // 未ログイン時はログアウトを非表示
                                binding.othersMenuLogout.visibility = View.GONE
                                binding.othersMenuUnsubsribe.visibility = View.GONE
                            } else {
                                binding.othersMenuLogout.visibility = View.VISIBLE
                                binding.othersMenuUnsubsribe.visibility = View.VISIBLE
                            }
                        }

                        binding.llLoadingLayout.visibility = View.GONE
                        binding.progressLoading.visibility = View.GONE


                        getNewCookie{
                            (activity as? OthersActivity)?.finish()
                            EventBus.getDefault().postSticky(EventBackHome(true, true))
                        }


                    }
                })
        }
    }
}
