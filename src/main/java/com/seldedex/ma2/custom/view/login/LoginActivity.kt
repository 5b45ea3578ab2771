/*
 * Hosts the login navigation graph and shows a dialog for server errors or maintenance. onCreate
 * asks the application to force a restart when NautilusConfig is not ready. Otherwise it inflates
 * the layout and takes the NavController from the nav host fragment. A MaintainBroadcastReceiver
 * is registered only between onResume and onPause. callbackMaintain turns an intent's message and
 * status code into a dialog whose callback calls finishAffinity.
 */
package com.seldedex.ma2.custom.view.login

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.seldedex.ma2.R
import com.seldedex.ma2.broadcast.MaintainBroadcastReceiver
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.ActivityLoginBinding
import com.seldedex.ma2.utils.DialogUtils
import java.net.HttpURLConnection

class LoginActivity : AppCompatActivity() {

    var navHostFragment: NavHostFragment? = null
    var navController: NavController? = null

    var viewBinding: ActivityLoginBinding? = null
    private var receiver : MaintainBroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val nautilusConfigured = NautilusConfig.isReady()
        if (!nautilusConfigured) {
            // The Ma2 SDK was not properly configured.
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returning before inflation leaves viewBinding and navController null for the rest of
            // this instance.
            return
        }

        val binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewBinding = binding

        navHostFragment = (supportFragmentManager.findFragmentById(
            R.id.nav_host_fragment
        ) as NavHostFragment)
        navController = navHostFragment?.navController

        navController?.addOnDestinationChangedListener { _, destination, _ ->

        }
    }
    override fun attachBaseContext(newBase: Context?) {
        // Pins fontScale to 1.0 so the system font-size setting does not enlarge this screen's
        // text. The override has to be applied before the base context is attached and resources
        // are created.
        val newOverride = Configuration(newBase?.resources?.configuration)
        newOverride.fontScale = 1.0f
        applyOverrideConfiguration(newOverride)
        super.attachBaseContext(newBase)
    }

    override fun onDestroy() {
        super.onDestroy()

        navController = null
        navHostFragment = null
        viewBinding = null
    }

    override fun onBackPressed() {
        // Finishes with no exit animation instead of the default back handling.
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onPause() {
        super.onPause()
        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        // The null check prevents a second registration if onResume runs again without a matching
        // onPause.
        if (receiver == null) {
            receiver = MaintainBroadcastReceiver()
            val filter = IntentFilter("com.example.ACTION_SERVER_NOT_MAINTENANCE")
            // Not exported, so only broadcasts from inside this app reach the receiver.
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    fun callbackMaintain(intent: Intent?) {
        val messageError = intent?.getStringExtra("messageError")
        val statusCode = intent?.getIntExtra("statusCode", 0)

        // A missing statusCode extra defaults to 0, so intents without it are ignored, as are
        // intents with no message or a null intent.
        if (messageError.isNullOrEmpty() || (statusCode != null && statusCode == 0)) return

        DialogUtils.getInstance().showExceptionDialog(
            context = this,
            title = if (statusCode != null && statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                getString(R.string.grl_maintain_dialog_title)
            } else {
                getString(R.string.grl_text_error)
            },
            message = messageError.replace("\\n", System.lineSeparator()),
        ) {
            this.finishAffinity()
        }

    }
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }
}
