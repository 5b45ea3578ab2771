/*
 * Shows product variations in a fixed-width, non-cancelable dialog and turns each row's
 * add-to-cart, reservation, out-of-stock and favorite actions into calls to the host listener or
 * the favorite view model. A caller first runs showDialog, which stores the list, product details
 * and dismiss callback in companion fields, and then shows the returned fragment. onViewCreated
 * draws that list after a one-second delay and collects the view-model flows. If the user must log
 * in first, the dialog stays open, opens LoginActivity and finishes the pending action when a
 * sticky EventLoginSuccess arrives while it is registered between onStart and onStop.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bz.grail.common.GrlSharedInfoManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.model.ProductVariationEntity
import com.seldedex.ma2.api.model.productDetail.ProductVariation
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.view.adapter.ProductDetailChooseSizeColorAdapter
import com.seldedex.ma2.custom.view.favorite.EventAddNewFavorite
import com.seldedex.ma2.custom.view.favorite.EventLoginSuccess
import com.seldedex.ma2.custom.view.favorite.FavoriteViewModel
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.databinding.ProductDetailDialogSizeColorBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the adapter's listener for all four row actions, so every row button is handled by the
 * methods below.
 */
class DialogChooseSizeColorFragment :
    DialogFragment(),
    ProductDetailChooseSizeColorAdapter.OnBtnAddToCartClick,
    ProductDetailChooseSizeColorAdapter.OnFavoriteIconClick,
    ProductDetailChooseSizeColorAdapter.OnBtnOutOfStockClick,
    ProductDetailChooseSizeColorAdapter.OnBtnReservationClick {

    private lateinit var bindingDialog: ProductDetailDialogSizeColorBinding
    /**
     * Created in onViewCreated; processListStyleData puts it on the RecyclerView and fills it each
     * time it runs.
     */
    private var listProductStyleAdapter: ProductDetailChooseSizeColorAdapter? = null
    /**
     * Keeps EventAddNewFavorite from being posted more than once per dialog instance, even if
     * isNewFavorite emits true again.
     */
    private var isAddFavorite = false

    /**
     * Set by the caller after showDialog; if it is null, the action buttons only dismiss the
     * dialog.
     */
    var dialogChooseSizeColorListener: DialogChooseSizeColorListener? = null

    // Properties
    private var goodsNo = DEFAULT_VALUE
    /**
     * Holds the out-of-stock row chosen while logged out, so onEventLoginSuccess can forward it
     * after login.
     */
    private var productVariation: ProductVariation? = null
    // Set when this dialog sends the user to log in, so that only that login is acted on.
    private var isWaitingLogin = false

    /**
     * Scoped to this fragment through ViewModelProvider(this), so its favorite state lasts only as
     * long as this dialog.
     */
    private val mViewModel: FavoriteViewModel by lazy {
        ViewModelProvider(this)[FavoriteViewModel::class.java]
    }
    private val productDetailViewModel: ProductDetailViewModel by lazy {
        ViewModelProvider(this)[ProductDetailViewModel::class.java]
    }
    /**
     * Set only after a successful login triggers addFavorite, so the next isNewFavorite emission
     * reloads the product detail once.
     */
    private var isResetLogin = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.DialogTheme
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // 93% of the screen width, truncated; for example, 1080 px gives 1004 px.
        val desiredWidth = (screenWidth * 0.93).toInt()
        dialog.window?.setLayout(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingDialog = ProductDetailDialogSizeColorBinding.inflate(layoutInflater)
        dialog?.apply {
            // Cancelling is off, so back presses only go through the key listener set in
            // onViewCreated.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        return bindingDialog.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listProductStyleAdapter = ProductDetailChooseSizeColorAdapter().apply {
            onBtnAddToCartClick = this@DialogChooseSizeColorFragment
            onFavoriteIconClick = this@DialogChooseSizeColorFragment
            onBtnReservationClick = this@DialogChooseSizeColorFragment
            onBtnOutOfStockClick = this@DialogChooseSizeColorFragment
        }
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val desiredWidth = (screenWidth * 0.93).toInt()
        // The same 93% width is set on the app bar and the size container so they match the window
        // set in onCreateDialog.
        bindingDialog.llAppbarDialog.layoutParams.width = desiredWidth
        bindingDialog.rlContainerSize.layoutParams.width = desiredWidth

        bindingDialog.btnCloseDialog.setSingleItemClickListener {
            // The close action is ignored while an add-favorite request is loading, and the
            // current companion list is passed to the caller's callback before dismissing.
            if (mViewModel.loadingAddFavorite.value.not()) {
                callbackDismiss(listProduct)
                dismiss()
            }
        }
        bindingDialog.btnCloseDialogBottom.setSingleItemClickListener {
            if (mViewModel.loadingAddFavorite.value.not()) {
                callbackDismiss(listProduct)
                dismiss()
            }
        }
        bindingDialog.progressBar.visibility = View.VISIBLE
        // The spinner shown above stays until processListStyleData hides it, one second later or
        // earlier if listProductVariation emits first.
        lifecycleScope.launch {
            // Show the list after a short delay
            delay(DELAY_1000)
            processListStyleData(listProduct, bindingDialog)
        }

        mViewModel.addFavoriteSuccess.onEach { stkNo ->
            listProductStyleAdapter?.updateFavoriteSuccess(stkNo, true)
        }.launchIn(lifecycleScope)

        mViewModel.addFavoriteException.onEach { status ->
            if (status != DEFAULT_VALUE && status != SUCCESS) {
                DialogUtils.getInstance().showExceptionDialog(
                    requireContext(), message = mViewModel.addFavoriteErrorMessage.value
                ) {
                    listProductStyleAdapter?.resetFavorite(false)
                }
            }
        }.launchIn(lifecycleScope)

        mViewModel.loadingAddFavorite.onEach { isLoading ->
            bindingDialog.llLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        }.launchIn(lifecycleScope)

        mViewModel.isNewFavorite.onEach { isNew ->
            if (isNew && !isAddFavorite) {
                isAddFavorite = true
                EventBus.getDefault().postSticky(EventAddNewFavorite(true))
            }
            // After login action
            if (isResetLogin) {
                isResetLogin = false
                // Reloads variations with the companion goodsStkNo and isHinban; the result comes
                // back through listProductVariation below.
                productDetailViewModel.getProductDetailData(goodsStkNo, isHinban)
            }
        }.launchIn(lifecycleScope)

        mViewModel.deleteFavoriteException.onEach { status ->
            if (status != DEFAULT_VALUE) {
                DialogUtils.getInstance().showExceptionDialog(
                    requireActivity(), message = mViewModel.deleteFavoriteErrorMessage.value
                ) {
                    listProductStyleAdapter?.resetFavorite(true)
                }
            }
        }.launchIn(lifecycleScope)

        mViewModel.deleteFavoriteSuccess.onEach { stkNo ->
            listProductStyleAdapter?.updateFavoriteSuccess(stkNo, false)
        }.launchIn(lifecycleScope)

        productDetailViewModel.listProductVariation.onEach {
            // An empty result is ignored; a non-empty one replaces the companion list, so a later
            // close passes the updated list to callbackDismiss.
            if (it.isNotEmpty()) {
                listProduct = it
                processListStyleData(listProduct, bindingDialog)
            }
        }.launchIn(lifecycleScope)

        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !mViewModel.loadingAddFavorite.value) {
                dismiss()
                true
            } else {
                false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // EventBus delivers any stored sticky events to the @Subscribe methods on registration, so
        // events posted while the dialog was stopped arrive here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventAddFavorite(eventAddFavorite: EventAddFavorite) {
        // A null goodsNo keeps the previous value, which starts at DEFAULT_VALUE.
        eventAddFavorite.goodsNo?.let {
            goodsNo = it
        }
        isWaitingLogin = true
        // removeStickyEvent removes the stored event only if it equals this new instance, so
        // removal depends on how EventAddFavorite defines equality.
        EventBus.getDefault().removeStickyEvent(EventAddFavorite(eventAddFavorite.goodsNo))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventLoginSuccess(event: EventLoginSuccess) {
        // The sticky event stays for MainActivity, which removes it; a login this dialog did not
        // ask for, or one it has handled, is ignored.
        if (!isWaitingLogin) return
        isWaitingLogin = false
        if (event.isSuccess == true) {
            isResetLogin = true
            // Uses the goodsNo stored by onEventAddFavorite, not a value from the login event.
            mViewModel.addFavorite(goodsNo)
            listProductStyleAdapter?.updateViewAfterLogin()
        }
        // Runs whether or not the login succeeded: a pending out-of-stock row closes the dialog
        // and is passed to the listener, then cleared so it is handled only once.
        productVariation?.let {
            dismiss()
            dialogChooseSizeColorListener?.onBtnOutOfStockClickListener(it)
            productVariation = null
        }
    }

    /**
     * Show the given product variations in the list
     */
    private fun processListStyleData(
        data: List<ProductVariationEntity>,
        viewDialog: ProductDetailDialogSizeColorBinding
    ) {
        // Set up RecyclerView for product styles
        viewDialog.rvStyleProductList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The layout manager and adapter are set again on each call, which is harmless because the
        // adapter instance stays the same.
        viewDialog.rvStyleProductList.adapter = listProductStyleAdapter
        listProductStyleAdapter?.goodsList = data

        // Hide loading indicator
        viewDialog.progressBar.visibility = View.GONE
    }

    /**
     * Listener for Add to Cart button click
     * @param productVariation: containing response information of API ProductVariation
     */
    override fun onBtnAddToCartClick(productVariation: ProductVariation) {
        // When offline, an error is shown and the dialog stays open; otherwise it closes before
        // the listener is called.
        if (NetworkUtils.isNetworkAvailable().not()) {
            DialogUtils.getInstance().showExceptionDialog(
                requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network)
            )
            return
        }
        this.dismiss()
        dialogChooseSizeColorListener?.onAddToCartClickListener(productVariation)
    }

    /**
     * Listener for Favorite icon Click
     * @param isFavorite: "1" or "0"
     */
    override fun onFavoriteIconClick(
        isFavorite: String,
        goodsNo: Int,
        size: String,
        color: String
    ) {
        // When offline, closing the error dialog sets the row back to its state before the tap:
        // favorite if it was "1".
        if (NetworkUtils.isNetworkAvailable().not()) {
            DialogUtils.getInstance().showExceptionDialog(
                requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network)
            ) {
                listProductStyleAdapter?.resetFavorite(isFavorite == TRUE)
            }
            return
        }
        // "0" adds the favorite and sends the analytics event built from the companion fields set
        // by showDialog; "1" deletes it; any other value does nothing.
        if (isFavorite == FALSE) {
            mViewModel.addFavorite(goodsNo)
            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.AddToFavorite(productName, color, sku, productNumber, price))
        } else if (isFavorite == TRUE) {
            mViewModel.deleteFavorite(goodsNo)
        }
    }

    /**
     * Listener for Reservation button click
     * @param productVariation: containing response information of Product Variation API
     */
    override fun onBtnReservationClick(productVariation: ProductVariation) {
        // Same offline guard and dismiss-then-notify order as onBtnAddToCartClick.
        if (NetworkUtils.isNetworkAvailable().not()) {
            DialogUtils.getInstance().showExceptionDialog(
                requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network)
            )
            return
        }
        this.dismiss()
        dialogChooseSizeColorListener?.onBtnReservationClickListener(productVariation)
    }

    /**
     * Listener for Outofstock button click
     * @param productVariation: containing response information of Product Variation API
     */
    override fun onBtnOutOfStockClick(productVariation: ProductVariation) {
        if (NetworkUtils.isNetworkAvailable().not()) {
            DialogUtils.getInstance().showExceptionDialog(
                requireContext(),
                getString(R.string.grl_title_error_network),
                getString(R.string.grl_msg_error_network)
            )
            return
        }
        // When logged out, the row is stored and LoginActivity is started while the dialog stays
        // open; onEventLoginSuccess finishes the action. If the activity is null, no login screen
        // opens but the flag is still set.
        if (GrlSharedInfoManager.isLoggedIn().not()) {
            this.productVariation = productVariation
            isWaitingLogin = true
            val activity = activity
            activity?.let {
                val intent = Intent(activity, LoginActivity::class.java)
                activity.startActivity(intent)
            }
        } else {
            this.dismiss()
            dialogChooseSizeColorListener?.onBtnOutOfStockClickListener(productVariation)
        }
    }

    companion object {
        const val TAG = "DialogChooseSizeColorFragment"

        const val TRUE = "1"
        const val FALSE = "0"
        const val EMPTY_STRING = ""
        const val DEFAULT_VALUE = 0
        const val SUCCESS = 1
        const val DELAY_1000 = 1000L

        /**
         * These companion fields are shared by every instance and stay set until the next
         * showDialog call, so a dialog recreated by the system reads the last values.
         */
        var listProduct: List<ProductVariationEntity> = emptyList()
        var goodsStkNo: String = EMPTY_STRING
        var isHinban = false
        /**
         * Reading this before showDialog has run throws UninitializedPropertyAccessException.
         */
        private lateinit var callbackDismiss: (List<ProductVariationEntity>) -> Unit

        var productName = EMPTY_STRING
        var price: Int = DEFAULT_VALUE
        var sku = EMPTY_STRING
        var productNumber = EMPTY_STRING

        /**
         * Stores the arguments in companion fields and returns a new fragment without showing it;
         * the caller must show it. For example, a null price becomes 0 and a null productName
         * becomes an empty string.
         */
        fun showDialog(
            listProduct: List<ProductVariationEntity>,
            goodsStkNo: String,
            isHinban: Boolean = false,
            productName: String?,
            price: Int?,
            sku: String?,
            productNumber: String?,
            callbackDismiss: (List<ProductVariationEntity>) -> Unit
        ): DialogChooseSizeColorFragment {
            this.listProduct = listProduct
            this.goodsStkNo = goodsStkNo
            this.isHinban = isHinban
            this.productName = productName ?: EMPTY_STRING
            this.price = price ?: DEFAULT_VALUE
            this.callbackDismiss = callbackDismiss
            this.sku = sku ?: EMPTY_STRING
            this.productNumber = productNumber ?: EMPTY_STRING
            return DialogChooseSizeColorFragment()
        }
    }
}
