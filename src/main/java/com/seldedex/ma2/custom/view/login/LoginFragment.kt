/*
 * Runs the login screen. It takes an email and password and enables the login button only when
 * both fields are filled. On a tap it checks the network and makes sure a cookie is stored,
 * fetching cookies first if none is. It then requests an auth token; on success it records the
 * member ID and posts a sticky login-success event carrying a redirect URL. While the fragment is
 * started, it also listens for a sticky registration event and logs in with that event's key. The
 * view binding is valid only between onCreateView and onDestroyView, and LoginTransManager's URLs
 * are cleared after each successful login.
 */
package com.seldedex.ma2.custom.view.login

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import bz.grail.api.AuthTokenResult
import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlLoginLogic
import bz.grail.logic.GrlLoginTextWatcher
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.task.GetCookiesTask
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.eventBus.EventRegisterSuccess
import com.seldedex.ma2.custom.view.favorite.EventLoginSuccess
import com.seldedex.ma2.databinding.FragmentLoginBinding
import com.seldedex.ma2.extensions.containsFullSizeCharacters
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils
import com.lv.imanara.core.base.util.DialogUtil
import com.moengage.core.analytics.MoEAnalyticsHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginFragment : Fragment() {
    companion object {
        const val TAG = "LoginFragment"

        @JvmStatic
        fun newInstance() = LoginFragment()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so code that reaches it through
     * viewBinding?.let does nothing while no view exists.
     */
    private var viewBinding: FragmentLoginBinding? = null
    /**
     * Last field text accepted by the watcher callback; used to put the field back when a
     * full-size character is typed.
     */
    private var inputEmail: String = ""
    private var inputPassword: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Sent on every attach, so each time the fragment is attached counts as one showing of the
        // screen.
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ShowLoginScreen())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentLoginBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onDestroyView() {
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back button finishes the host only when the host is LoginActivity; in any other host
        // the button is hidden instead.
        viewBinding?.let { binding ->
            activity?.let { fragmentActivity ->
                if(activity is LoginActivity){
                    binding.backButtonLayout.backButton.setSingleItemClickListener {
                        fragmentActivity.finish()
                    }
                }else{
                    binding.backButtonLayout.backButton.setVisibility(View.GONE)
                }

                binding.grlLoginTextviewForgetPassword.setSingleItemClickListener {
                    // Both links open a URL taken from string resources in a Chrome custom tab
                    // rather than inside this screen.
                    CustomUtility.showChromeCustomTabs(activity, fragmentActivity.getString(R.string.grl_login_forget_password_url))
                }
                binding.grlLoginTextviewRegistration.setSingleItemClickListener {
                    CustomUtility.showChromeCustomTabs(activity, fragmentActivity.getString(R.string.grl_login_registration_url))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both the field watcher and the password toggle are set up again on every resume, not
        // once per view.
        setLoginButtonActiveStatus()
        updatePasswordVisibility()
    }

    /**
     * Watches both fields. The callback rejects full-size characters, records the accepted text,
     * and switches the button's background and click action according to whether both fields hold
     * text.
     */
    private fun setLoginButtonActiveStatus() {
        viewBinding?.let { binding ->
            activity?.let { fragmentActivity ->
                GrlLoginTextWatcher()
                    .watchLoginEditText(binding.grlLoginEdittextMailAddress)
                    .watchLoginEditText(binding.grlLoginEdittextPassword)
                    .setCallback {
                        // Reverts to the last accepted value and puts the cursor at its end. For
                        // example, with "abc" stored, typing "ａ" resets the field to "abc" with
                        // the cursor at 3.
                        if (binding.grlLoginEdittextMailAddress.text.toString().containsFullSizeCharacters()) {
                            binding.grlLoginEdittextMailAddress.setText(inputEmail)
                            binding.grlLoginEdittextMailAddress.setSelection(inputEmail.length)
                        }
                        if (binding.grlLoginEdittextPassword.text.toString().containsFullSizeCharacters()) {
                            binding.grlLoginEdittextPassword.setText(inputPassword)
                            binding.grlLoginEdittextPassword.setSelection(inputPassword.length)
                        }

                        // Stored only after any revert, so these always hold text that passed the
                        // full-size check.
                        inputEmail = binding.grlLoginEdittextMailAddress.text.toString()
                        inputPassword = binding.grlLoginEdittextPassword.text.toString()

                        // Active only when both fields are non-empty; each callback replaces the
                        // click listener, so the button's behaviour follows the latest field
                        // state.
                        if (binding.grlLoginEdittextMailAddress.text.isNotEmpty()
                            && binding.grlLoginEdittextPassword.text.isNotEmpty()) {
                            // ログインボタン活性化
                            binding.grlLoginButtonLogin.background = fragmentActivity.getDrawable(R.drawable.grl_login_button_active_background)
                            binding.grlLoginButtonLogin.setSingleItemClickListener {
                                // With no network, an error dialog is shown and the login request
                                // is never started.
                                if (!NetworkUtils.isNetworkAvailable()) {
                                    DialogUtils.getInstance().showExceptionDialog(
                                        requireContext(),
                                        fragmentActivity.getString(R.string.grl_title_error_network),
                                        fragmentActivity.getString(R.string.grl_msg_error_network))
                                    return@setSingleItemClickListener
                                }
                                // A login needs the cookie stored under V3_COMM_017. When that
                                // cookie is null or blank, cookies are first fetched from the home
                                // page URL.
                                val cookie =
                                    GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017)
                                if (cookie.isNullOrBlank()) {
                                    GetCookiesTask(fragmentActivity.getString(R.string.grl_basic_auth_home_page_url))
                                        .execute(object : GetCookiesTask.GetCookiesCallback {
                                            override fun onComplete(results: List<Pair<String, String>>?) {
                                                // Every returned name/value pair is saved. Login
                                                // still goes ahead when results is null, so a failed
                                                // fetch does not block the attempt.
                                                results?.let {
                                                    for (result in it) {
                                                        GrlSharedInfoManager.saveCookie(result.first,result.second)
                                                    }
                                                }
                                                runLoginProcess()
                                            }
                                        })
                                } else {
                                    runLoginProcess()
                                }
                            }
                        } else {
                            // ログインボタン非活性化
                            binding.grlLoginButtonLogin.background = fragmentActivity.getDrawable(R.drawable.grl_login_button_inactive_background)
                            // An empty listener replaces the login action, so a tap does nothing
                            // while a field is empty.
                            binding.grlLoginButtonLogin.setSingleItemClickListener { }
                        }
                    }
            }
        }
    }

    /**
     * Reads the current field text, shows the progress overlay, and requests an auth token. Both
     * callbacks hide the overlay again.
     */
    private fun runLoginProcess() {
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapLoginButton())
        viewBinding?.let { binding ->
            activity?.let { fragmentActivity ->
                val user = binding.grlLoginEdittextMailAddress.text.toString()
                val password = binding.grlLoginEdittextPassword.text.toString()
                binding.progressLayout.isVisible = true
                GrlLoginLogic(fragmentActivity).executeGettingAuthToken(
                    user,
                    password,
                    object : GrlLoginLogic.GetAuthTokenCallback {
                        override fun onStatusSuccess(result: AuthTokenResult) {
                            binding.progressLayout.isVisible = false
                            // This runs before the redirect is worked out, and in a LoginActivity
                            // host it has already navigated to "top" and finished the activity.
                            setAuthTokenInfo(result)
                            activity?.let {
                                // Redirect priority: fragment argument, then the activity intent
                                // extra, then the cart URL, then the my-page URL, else "". For
                                // example, with no argument or extra, urlOpenCart "" and
                                // urlOpenMyPage "m", the result is "m".
                                var redirectUrl = arguments?.getString("redirect_url")
                                redirectUrl = redirectUrl ?: it.intent?.getStringExtra("redirect_url")
                                if (redirectUrl.isNullOrEmpty()) {
                                    redirectUrl = if (LoginTransManager.urlOpenCart.isNullOrEmpty()) {
                                        LoginTransManager.urlOpenMyPage.orEmpty()
                                    } else {
                                        LoginTransManager.urlOpenCart
                                    }
                                }
                                // Posted sticky so a subscriber that registers later still
                                // receives the result.
                                EventBus.getDefault().postSticky(EventLoginSuccess(true, redirectUrl))
                                // Both pending URLs are reset so a later login does not reuse a
                                // stale target.
                                LoginTransManager.urlOpenMyPage = ""
                                LoginTransManager.urlOpenCart = ""
                                // The extra is dropped so a later login in the same activity does
                                // not redirect to it again.
                                activity?.intent?.removeExtra("redirect_url")
                            }
                        }

                        override fun onFailure(message: String) {
                            binding.progressLayout.isVisible = false
                            context?.let { ctx ->
                                DialogUtils.getInstance().showExceptionDialog(
                                    ctx, message = message
                                )
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Stores the encoded member ID in app storage, sets it as the analytics user ID before sending
     * user properties, and sets it as the MoEngage unique ID. It then hands off to the post-login
     * navigation.
     */
    private fun setAuthTokenInfo(authTokenResult: AuthTokenResult) {
        // アプリ内部保持する会員IDの登録
        GrlSharedInfoManager.setAppMemberId(authTokenResult.member.encodedMemberId)
        // Amplitudeへのユーザーid登録
        NautilusAnalytics.setUserId(authTokenResult.member.encodedMemberId)
        // Amplitudeへのユーザー属性登録
        NautilusAnalytics.sendUserProperty()

        // Moengageへのユーザーid登録
        activity?.let {
            MoEAnalyticsHelper.setUniqueId(it, authTokenResult.member.encodedMemberId)
        }

        transLoggedInHome()
    }

    private fun transLoggedInHome() {
        // Only a LoginActivity host navigates to "top" and finishes; in any other host the
        // fragment stays where it is.
        activity?.let {
            if(activity is LoginActivity){
                NautilusNavigation.navigate("top")
                it.finish()
            }
        }
    }

    private fun showStatusErrorDialog() {
        activity?.let {
            DialogUtil.showApiCommonErrorDialog(
                it,
                it.getString(R.string.grl_api_auth_token_error_01_dialog_message)
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means sticky events posted while the
        // fragment is stopped are delivered on the next start.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. A null key starts no login, but the sticky event is still removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventRegisterSuccess(event: EventRegisterSuccess) {
        val enKey = event.enKey
        enKey?.let {
            viewBinding?.let { binding ->
                binding.progressLayout.isVisible = true
                GrlLoginLogic(activity).executeLoginEnKey(
                    enKey,
                    object : GrlLoginLogic.GetAuthTokenCallback {
                        // Unlike the password login, this success path always redirects to the
                        // my-page URL and clears only that URL, leaving urlOpenCart untouched.
                        override fun onStatusSuccess(result: AuthTokenResult) {
                            binding.progressLayout.isVisible = false
                            setAuthTokenInfo(result)
                            EventBus.getDefault().postSticky(
                                EventLoginSuccess(
                                    true,
                                    LoginTransManager.urlOpenMyPage
                                )
                            )
                            LoginTransManager.urlOpenMyPage = ""
                        }

                        override fun onFailure(message: String) {
                            binding.progressLayout.isVisible = false
                            context?.let { ctx ->
                                DialogUtils.getInstance().showExceptionDialog(
                                    ctx, message = message
                                )
                            }
                        }
                    })
            }
        }
        // A new instance built from the same key is passed, so removal depends on
        // EventRegisterSuccess equality. Once removed, the registration login is not repeated on
        // the next onStart.
        EventBus.getDefault().removeStickyEvent(EventRegisterSuccess(event.enKey))
    }

    /**
     * Starts hidden. It survives view recreation within the same fragment instance, while the
     * field's input type does not.
     */
    private var isPasswordVisible = false
    private fun updatePasswordVisibility(){
        viewBinding?.let { binding ->
            binding.grlLoginImgShowPass.setOnClickListener {
                // Each tap flips the state, then picks the matching input type and icon.
                isPasswordVisible = !isPasswordVisible
                val iconId: Int
                val inputType: Int
                if(isPasswordVisible){
                    iconId = R.drawable.ico_pass_off
                    inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or
                            InputType.TYPE_CLASS_TEXT

                }else{
                    iconId = R.drawable.ico_pass_on
                    inputType = InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                binding.grlLoginEdittextPassword.setInputType(inputType)
                binding.grlLoginImgShowPass.setImageResource(iconId)
                // Moves the cursor back to the end of the password after the input type changes,
                // or to 0 when the text is null.
                binding.grlLoginEdittextPassword.setSelection(binding.grlLoginEdittextPassword.text?.length ?:0)
            }
        }
    }
}
