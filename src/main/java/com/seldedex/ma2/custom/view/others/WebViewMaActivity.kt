/*
 * Shows a web page whose URL is resolved asynchronously from a key through NautilusRedirectURL,
 * with the given title on the toolbar. onCreate reads the key and title and configures the
 * WebView. It then sets the toolbar and the back button to step back through page history before
 * closing, and finally requests the URL. On failure, an alert offers a reload that repeats the
 * request with the same callback.
 */
package com.seldedex.ma2.custom.view.others

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebSettings
import androidx.activity.OnBackPressedCallback
import com.seldedex.ma2.R
import com.seldedex.ma2.api.NautilusRedirectURL
import com.seldedex.ma2.base.BaseActivity
import com.seldedex.ma2.databinding.ActivityWebViewMaBinding
import com.lv.imanara.core.base.util.DialogUtil

class WebViewMaActivity : BaseActivity<MAWebViewModel, ActivityWebViewMaBinding>() {
    companion object {
        /**
         * Set both by createIntent and in onCreate; the intent extras overwrite them when present.
         */
        private var mKey = ""
        private var mTitle = ""
        fun createIntent(context: Context, key: String, title: String): Intent {
            this.mKey = key
            this.mTitle = title

            return Intent(context, WebViewMaActivity::class.java)
                .putExtra("key", key)
                .putExtra("title", title)
        }
    }

    override fun initialize() {
    }

    override fun getViewBinding(): ActivityWebViewMaBinding {
        return ActivityWebViewMaBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = this.binding
        intent.getStringExtra("key")?.let { mKey = it }
        intent.getStringExtra("title")?.let { mTitle = it }

        binding.webView.apply {
            settings.domStorageEnabled = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            settings.databaseEnabled = true
            settings.allowContentAccess = true
            settings.allowFileAccess = true
            settings.javaScriptEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            settings.javaScriptCanOpenWindowsAutomatically = true
            // Passing true also clears disk files, so LOAD_CACHE_ELSE_NETWORK starts from an empty
            // cache each time the screen is created.
            clearCache(true)
        }

        // Toolbar navigation and the system back press follow the same rule: go back in WebView
        // history if possible, otherwise finish.
        binding.mtWebView.setNavigationOnClickListener {
            if (binding.webView.canGoBack())
                binding.webView.goBack()
            else
                finish()
        }
        binding.mtWebView.setTitle(mTitle)

        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack())
                    binding.webView.goBack()
                else
                    finish()
            }
        })

        // Requested only after the binding and settings are ready, because onSuccess loads into
        // binding.webView.
        NautilusRedirectURL.getURL(mKey, onGetURLCallback)
    }

    private val onGetURLCallback: NautilusRedirectURL.GetURLCallback = object: NautilusRedirectURL.GetURLCallback {
        override fun onSuccess(url: String) {
            // WebView calls must run on the UI thread, so the load is posted there.
            runOnUiThread {
                binding.webView.loadUrl(url)
            }
        }
        override fun onFailure() {
            // Reload re-sends getURL with the current mKey and this same callback, so a repeated
            // failure shows this alert again.
            DialogUtil.showAlertDialog(this@WebViewMaActivity,
                null,
                getString(R.string.grl_ma_get_direct_url_error_msg),
                getString(R.string.grl_btn_reload_label),
                { _, _ ->
                    NautilusRedirectURL.getURL(mKey, onGetURLCallback)
                },
                getString(R.string.grl_btn_no),
                null,
                null,
                null,
                false)
        }
    }
}
