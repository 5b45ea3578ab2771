/*
 * Shows either a login screen or a web view in the nav_host_fragment container, depending on
 * GrlSharedInfoManager's logged-in flag. The login fragment is created once in onViewCreated and
 * reused. When logged out, initialize and onResume both send the user to it with a redirect_url
 * argument. When logged in, onResume adds the web view only if no child is already tagged
 * "FragmentWebView", so repeated resumes keep the existing page.
 */
package com.seldedex.ma2.custom.view.mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import bz.grail.common.GrlSharedInfoManager

import com.seldedex.ma2.R
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.view.login.LoginFragment
import com.seldedex.ma2.custom.view.webview.FragmentWebView
import com.seldedex.ma2.databinding.FragmentMypageBinding
import com.seldedex.ma2.extensions.replaceChildFragment

class MyPageFragment : BaseFragment<FragmentMypageBinding>() {

    /**
     * Created in onViewCreated and reused for every switch to the login screen rather than
     * rebuilt.
     */
    private var mLoginView: LoginFragment? = null
    /**
     * Set only when onResume finds no child already tagged "FragmentWebView".
     */
    private var mMyPageView: FragmentWebView? = null

    companion object {
        fun newInstance() = MyPageFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before the superclass call, so anything that call runs already sees a non-null
        // login view.
        mLoginView = LoginFragment.newInstance()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMypageBinding {
        return FragmentMypageBinding.inflate(inflater, container, false)
    }

    override fun initialize() {
        if (!GrlSharedInfoManager.isLoggedIn()) {
            // Inside run the receiver is the LoginFragment, so arguments below belongs to the
            // login fragment. The qualified this is needed to make MyPageFragment the host that
            // does the replacement.
            mLoginView?.run {
                val bundle = Bundle()
                // Tells the login screen where to return, under the "redirect_url" key.
                bundle.putString("redirect_url", "redirect_mypage")
                arguments = bundle
                mLoginView?.let { this@MyPageFragment.replaceChildFragment(R.id.nav_host_fragment, it, "LoginFragment") }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (GrlSharedInfoManager.isLoggedIn()) {
            // The tag lookup keeps a fresh web view from being stacked on each resume; the elvis
            // branch runs only when the lookup returns null.
            childFragmentManager.findFragmentByTag("FragmentWebView") ?: run {
                val title = requireContext().getString(R.string.grl_my_page)
                mMyPageView = FragmentWebView.newInstance(title, false)
                mMyPageView?.let { replaceChildFragment(R.id.nav_host_fragment, it, "FragmentWebView") }
            }
        } else {
            // Same login routing as initialize, repeated here so a user who is logged out on
            // returning to this screen gets the login view again.
            mLoginView?.run {
                val bundle = Bundle()
                bundle.putString("redirect_url", "redirect_mypage")
                arguments = bundle

                mLoginView?.let { this@MyPageFragment.replaceChildFragment(R.id.nav_host_fragment, it, "LoginFragment") }
            }

        }
    }
}
