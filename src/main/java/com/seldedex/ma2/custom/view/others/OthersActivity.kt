/*
 * Hosts the other-menu screen through a navigation host fragment and logs an analytics event when
 * it opens. It also shows an error or maintenance dialog built from broadcast data. If the
 * configuration is not ready, onCreate hands off to the application's force-restart hook and skips
 * all setup. A broadcast receiver exists only between onResume and onPause, and onDestroy drops
 * the view and navigation references.
 */
package com.seldedex.ma2.custom.view.others

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.broadcast.MaintainBroadcastReceiver
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.ActivityOthersBinding
import com.seldedex.ma2.utils.DialogUtils

class OthersActivity : AppCompatActivity() {

    companion object {
        /**
         * 他のメニュー画面のIntent生成
         * @return Intent
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, OthersActivity::class.java)
        }
    }

    private var viewBinding: ActivityOthersBinding? = null
    private var navHostFragment: NavHostFragment? = null
    private var navController: NavController? = null
    private var receiver: MaintainBroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The early return leaves viewBinding and navController null, and the later members reach
        // them only through null-safe calls.
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ShowOtherMenu())
        viewBinding = ActivityOthersBinding.inflate(layoutInflater)
        setContentView(viewBinding!!.root)
        // A plain cast, so this throws if the layout's nav_host_fragment is missing or is not a
        // NavHostFragment.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment?.navController
        navController?.addOnDestinationChangedListener { _: NavController, _: NavDestination, _: Bundle? -> }
    }
    override fun attachBaseContext(newBase: Context?) {
        // Copies the incoming configuration and pins fontScale to 1, so the system font-size
        // setting does not enlarge this screen's text. The override is applied before
        // super.attachBaseContext.
        val overrideConfiguration = Configuration(newBase?.resources?.configuration)
        overrideConfiguration.fontScale = 1f
        applyOverrideConfiguration(overrideConfiguration)
        super.attachBaseContext(newBase)
    }
    override fun onPause() {
        super.onPause()
        // Clearing the field after unregistering pairs with the null check in onResume, so each
        // resume registers exactly one receiver.
        receiver?.also {
            unregisterReceiver(it)
            receiver = null
        }
    }
    override fun onResume() {
        super.onResume()
        if (receiver == null) {
            receiver = MaintainBroadcastReceiver()
            IntentFilter("com.example.ACTION_SERVER_NOT_MAINTENANCE")
                .let { intentFilter ->
                    ContextCompat.registerReceiver(
                        this,
                        receiver!!,
                        intentFilter,
                        ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                }
        }
    }

    /**
     * ブロードキャスト受信でのメンテナンスコールバック
     * 例外ダイアログを表示する
     * @param intent ブロードキャストで受信したIntent
     */
    fun callbackMaintain(intent: Intent?) {
        // A missing extra yields 0, and a null intent makes both values null, so no dialog
        // appears. For example, 503 with a message containing a literal backslash-n gets the
        // maintenance title and two lines. 500 gets the generic error title. A status of 0 or an
        // empty message shows nothing.
        val statusCode = intent?.getIntExtra("statusCode", 0)
        val messageError = intent?.getStringExtra("messageError")
        if (!messageError.isNullOrEmpty() && (statusCode == null || statusCode != 0)) {
            // The dialog's callback calls finishAffinity, which closes this activity and the ones
            // below it in the task that share its affinity.
            DialogUtils.getInstance().showExceptionDialog(
                this,
                getString(
                    if (statusCode != null && statusCode == 503) R.string.grl_maintain_dialog_title
                    else R.string.grl_text_error
                ),
                messageError.replace("\\n", System.lineSeparator())
            ) { finishAffinity() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        navHostFragment = null
        navController = null
        viewBinding = null
    }
}
