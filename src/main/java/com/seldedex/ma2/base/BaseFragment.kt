/*
 * Base for fragments that inflate their binding, run initialize once the view exists, and check
 * login state on every resume. The chain runs from onResume to confirmLoginStatus. If the stored
 * cookie is missing, it first fetches cookies. It then moves to confirmAuthToken, whose callbacks
 * either store the member ID for analytics or clear the tokens and prompt a new login. Login
 * state, cookies and tokens all live in GrlSharedInfoManager. Every lifecycle step is skipped when
 * NautilusConfig is not ready, in which case the app is asked to restart the activity.
 */
package com.seldedex.ma2.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import bz.grail.api.AuthTokenResult
import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlConfirmTokenLogic
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.task.GetCookiesTask
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.extensions.hideKeyboard
import com.seldedex.ma2.extensions.pushTo
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.DialogUtils
import com.moengage.core.analytics.MoEAnalyticsHelper

/**
 * ベースFragment
 *
 * 継承用のFragment
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    private lateinit var _binding: VB

    /**
     * Reading this before onCreateView has assigned _binding throws
     * UninitializedPropertyAccessException.
     */
    val binding: VB
        get() = _binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflateViewBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment without an activity skips both the restart request and initialize.
        val targetActivity = activity ?: return
        if (!NautilusConfig.isReady()) {
            ((targetActivity.application as? NautilusApplicationInterface)
                ?.onActivityForceRestart(targetActivity))
            return
        }
        initialize()
        // This is registered after initialize, so a tap on the root view hides the keyboard.
        view.setSingleItemClickListener { hideKeyboard() }
    }

    /**
     * onBackPressedの定義
     *
     */
    open fun onIconBackPressed() {
    }

    fun onBackPressedDispatcherFragment() {
        // The callback is tied to this fragment's lifecycle and is removed when it is destroyed.
        // Each call adds another one.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Because the callback is enabled, it consumes the back press, so the
                    // activity's default back handling does not run. With an empty back stack, the
                    // pop does nothing.
                    parentFragmentManager.popBackStackImmediate()
                }
            }
        )
    }

    abstract fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initialize()

    fun pushTo(fragment: Fragment, @IdRes containerViewId: Int, tag: String) {
        // parentFragmentManager throws when the fragment is not attached, so an unattached
        // fragment returns without navigating.
        if (!isAdded) return
        val transaction = parentFragmentManager.beginTransaction()
        transaction.pushTo(fragment, containerViewId, tag)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    override fun onResume() {
        // This runs on every resume, so returning to the screen repeats the token check.
        super.onResume()
        val targetActivity = activity ?: return
        if (!NautilusConfig.isReady()) {
            ((targetActivity.application as? NautilusApplicationInterface)
                ?.onActivityForceRestart(targetActivity))
            return
        }

        // Token確認
        confirmLoginStatus()
    }

    /**
     * ログイン状態を確認し未ログインの場合確認ダイアログを出す。
     */
    fun confirmLoginStatus() {
        // ログイン状態確認
        if (!GrlSharedInfoManager.isLoggedIn()) return

        // A missing or blank cookie triggers a fetch first. Otherwise the token check runs at
        // once.
        if (GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017).isNullOrBlank()) {
            // Cookie取得
            val url = getString(R.string.grl_basic_auth_home_page_url)
            val getCookiesTask = GetCookiesTask(url)
            getCookiesTask.execute(object : GetCookiesTask.GetCookiesCallback {
                override fun onComplete(cookies: List<Pair<String, String>>?) {
                    // A null result saves nothing, but the token check below still runs.
                    if (cookies != null) {
                        // Cookieを保存
                        for (cookie in cookies) {
                            GrlSharedInfoManager.saveCookie(cookie.first, cookie.second)
                        }
                    }
                    // The callback can arrive after the fragment is detached, and confirmAuthToken
                    // calls requireContext, which would then throw.
                    if (isAdded) confirmAuthToken()
                }
            })
        } else {
            confirmAuthToken()
        }
    }


    /**
     *  認証Token確認
     */
    private fun confirmAuthToken() {
        binding
        // From the else branch this runs synchronously inside onResume, where the fragment is
        // attached.
        val grlConfirmTokenLogic = GrlConfirmTokenLogic(requireContext())
        grlConfirmTokenLogic.executeTokenConfirmation(object : GrlConfirmTokenLogic.ConfirmTokenCallback {
            override fun onStatusSuccess(authToken: AuthTokenResult) {
                // 認証確認処理が成功した場合は会員IDを保存する。
                GrlSharedInfoManager.setAppMemberId(authToken.member.encodedMemberId)
                // MoEngage、FirebaseAnalyticsのユーザーID設定
                val userId = authToken.member.encodedMemberId
                // The same encoded member ID feeds the stored member ID, the analytics user ID and
                // the MoEngage unique ID.
                NautilusAnalytics.setUserId(userId)
                NautilusAnalytics.sendUserProperty()
                // MoEngage対応
                activity?.let {
                    MoEAnalyticsHelper.setUniqueId(it, authToken.member.encodedMemberId)
                }
            }

            // The switch to tab1 happens only when the host is MainActivity. Both token sets are
            // cleared before the dialog appears.
            override fun onNeedLogin() {
                // エラーを継続する場合は、データをクリアする。
                (activity as? MainActivity)?.chooseTabBottomNavigation(MainActivity.nav_graph.dest.tab1)
                GrlSharedInfoManager.deleteAuthTokenInfo()
                GrlSharedInfoManager.deleteSsoTokenInfo()

                showLoginInfoExpiredDialog()
            }

            override fun onExpired() {
                // 有効期限切れの場合は現在時刻と有効期限を比較する。
                val now = GrlSharedInfoManager.getTokenExpires()
                // Tokens are cleared and the dialog is shown only when the stored expiry is absent
                // or earlier than the current time. An expiry still in the future leaves the
                // tokens and shows nothing.
                if (now == null || now.isBeforeNow) {
                    // 認証Tokenの削除
                    GrlSharedInfoManager.deleteAuthTokenInfo()
                    GrlSharedInfoManager.deleteSsoTokenInfo()
                    showLoginInfoExpiredDialog()
                }
            }

            override fun onServerError(statusCode: Int) {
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
            // Confirming the dialog opens the login screen on top of the current activity.
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }
    }

}
