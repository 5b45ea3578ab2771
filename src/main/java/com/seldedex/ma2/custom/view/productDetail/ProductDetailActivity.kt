/*
 * Hosts a stack of product detail fragments in one container and tracks their tags itself. A back
 * press pops one fragment, and the activity finishes when none remain. createIntent passes the
 * product id and hinban flag through companion fields rather than intent extras, and onCreate
 * reads them to add the first fragment. A HomeProvider is created and loaded in onCreate and
 * released in onDestroy. A maintenance broadcast receiver is registered only while the activity is
 * resumed. Touch events are forwarded to the visible fragment when it implements
 * OnTouchEventInterceptor.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.seldedex.ma2.R
import com.seldedex.ma2.base.BaseActivity
import com.seldedex.ma2.broadcast.MaintainBroadcastReceiver
import com.seldedex.ma2.custom.view.home.HomeListener
import com.seldedex.ma2.custom.view.home.HomeProvider
import com.seldedex.ma2.databinding.ActivityProductDetailBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.utils.DialogUtils

class ProductDetailActivity :
    BaseActivity<ProductDetailViewModel, ActivityProductDetailBinding>() {

    /**
     * Implemented by fragments that want to see each touch before the activity dispatches it
     * normally.
     */
    interface OnTouchEventInterceptor {
        fun onActivityTouch(ev: MotionEvent)
    }

    private var receiver: MaintainBroadcastReceiver? = null
    private var homeProvider: HomeProvider? = null

    companion object {
        /**
         * Once ten tags are tracked, adding another fragment first removes the oldest one.
         */
        private const val FRAGMENT_STACK_MAX_COUNT = 10

        /**
         * Set by createIntent and read in onCreate; because it is static, the latest createIntent
         * call decides what a new activity opens.
         */
        var goodsStkNo: String = ""

        var isHinban: Boolean = false

        fun createIntent(
            context: Context,
            goodsStkNo: String = "",
            isHinban: Boolean = false
        ): Intent {
            this.goodsStkNo = goodsStkNo
            this.isHinban = isHinban
            return Intent(context, ProductDetailActivity::class.java)
        }
    }

    override fun getViewBinding() = ActivityProductDetailBinding.inflate(layoutInflater)

    override fun initialize() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addProductDetailFragment(goodsStkNo, isHinban)
        setProviders()
    }

    private fun setProviders() {
        // ViewModelProvider scopes HomeProvider to this activity; init and loadData run on each
        // onCreate.
        homeProvider = ViewModelProvider(this).get(HomeProvider::class.java)
        homeProvider?.let { provider ->
            provider.init(this)
            provider.loadData()
        }
    }

    private fun releaseProviders() {
        homeProvider?.release()
        homeProvider = null
    }

    /**
     * Does nothing before setProviders runs or after onDestroy, because homeProvider is null then.
     */
    fun bindProviders(listener: HomeListener) {
        homeProvider?.bindProviders(listener)
    }

    override fun onDestroy() {
        releaseProviders()
        super.onDestroy()
    }

    /**
     * Tags are kept in push order, so the last element belongs to the top fragment; each tag is a
     * numeric string.
     */
    private val fragmentStackTags: MutableList<String> = mutableListOf()

    /**
     * Each press pops one entry. When the last tracked fragment goes, the activity finishes
     * instead of showing an empty container.
     */
    override fun onBackPressed() {
        if (fragmentStackTags.isNotEmpty()) {
            val oldTag = fragmentStackTags.removeAt(fragmentStackTags.count() - 1)
            Plank.d("onBackPressed backStackEntryCount = ${supportFragmentManager.backStackEntryCount} tag = $oldTag")
            supportFragmentManager.popBackStack()
            if (fragmentStackTags.isEmpty()) {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Setting the field to null lets onResume register a new receiver the next time the
        // activity resumes.
        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (receiver == null) {
            receiver = MaintainBroadcastReceiver()
            val filter = IntentFilter("com.example.ACTION_SERVER_NOT_MAINTENANCE")
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * A dialog appears only for a non-empty message with a non-zero status; a missing statusCode
     * reads as 0 and is ignored. Status 503 picks the maintenance title and any other code the
     * generic error title. Literal "\n" sequences become real line breaks, and closing the dialog
     * finishes every activity in the task.
     */
    fun callbackMaintain(intent: Intent?) {
        val messageError = intent?.getStringExtra("messageError")
        val maintenanceStatus = intent?.getIntExtra("statusCode", 0)

        if (!messageError.isNullOrEmpty() && (maintenanceStatus == null || maintenanceStatus != 0)) {
            val titleException = when (maintenanceStatus) {
                503 -> this.getString(R.string.grl_maintain_dialog_title)
                else -> this.getString(R.string.grl_text_error)
            }
            DialogUtils.getInstance().showExceptionDialog(
                this, titleException, messageError.replace(
                    "\\n", System.lineSeparator()
                )
            ) { this@ProductDetailActivity.finishAffinity() }
        }
    }

    fun addProductDetailFragment(goodsStkNo: String, isHinban: Boolean = false) {
        // The oldest fragment is removed in its own transaction, which keeps the tag list at ten
        // entries.
        if (fragmentStackTags.count() >= FRAGMENT_STACK_MAX_COUNT) {
            val oldTag = fragmentStackTags.removeAt(0)
            val oldFragmentTag =
                supportFragmentManager.findFragmentByTag(oldTag)
            Plank.d("addProductDetailFragment oldTag = $oldTag oldFragmentTag = ${oldFragmentTag?.tag}")
            oldFragmentTag?.let {
                supportFragmentManager.beginTransaction().apply {
                    remove(it)
                    commit()
                }
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        // The next tag is the last tag plus one. For example, after "0" to "9" are trimmed to "1"
        // to "9", the next tag is "10", so tags never repeat within this activity.
        val tag = if (fragmentStackTags.isEmpty()) {
            "0"
        } else {
            "${fragmentStackTags.last().toInt() + 1}"
        }
        fragmentStackTags.add(tag)
        val productDetailFragment = ProductDetailFragment.newInstance(goodsStkNo, isHinban)
        // The activity's extras are merged into the arguments set by newInstance; requireArguments
        // throws if there are none.
        intent.extras?.let { productDetailFragment.requireArguments().putAll(it) }
        transaction.add(
            R.id.product_detail_content_view,
            productDetailFragment,
            tag
        )
        // The entry has no name; onBackPressed relies on popping just the top entry.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    // 表示中のフラグメントがタッチイベントを受け取る場合はそれを返す
    private fun currentRelay(): OnTouchEventInterceptor? {
        // Returns the topmost fragment in the container, or null when it does not implement the
        // interface.
        val fg = supportFragmentManager.findFragmentById(R.id.product_detail_content_view)
        return fg as? OnTouchEventInterceptor
    }

    /**
     * The fragment sees the event first but cannot consume it, because super still dispatches it
     * and its result is returned.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val relay = currentRelay()
        relay?.onActivityTouch(ev)
        return super.dispatchTouchEvent(ev)
    }
}
