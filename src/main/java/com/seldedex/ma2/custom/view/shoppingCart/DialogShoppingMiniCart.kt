/*
 * Shows the cart's products in a floating dialog, driven by flows from the activity-scoped
 * SharedViewModel, and lets the user delete items, change quantities, open a product, or go to the
 * full cart or checkout. Going to the cart or checkout either switches MainActivity's bottom tab
 * directly or starts MainActivity and posts sticky EventBus events for it to act on. The adapter
 * calls back into the three listener methods. A quantity change records the row's seq and old
 * count so a later error dialog can put the row back. sharedViewModel must be set in onCreate
 * before onCreateDialog reads it, and the EventBus subscription lives only between onStart and
 * onStop.
 */
package com.seldedex.ma2.custom.view.shoppingCart

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bz.grail.common.GrlSharedInfoManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.api.model.cart.CartProduct
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.custom.eventBus.AddCartEvent
import com.seldedex.ma2.custom.eventBus.EventMiniCartOpenProductDetail
import com.seldedex.ma2.custom.eventBus.OpenShoppingCartEvent
import com.seldedex.ma2.custom.view.favorite.EventLoginSuccess
import com.seldedex.ma2.custom.view.login.LoginActivity
import com.seldedex.ma2.custom.view.productDetail.ProductDetailActivity
import com.seldedex.ma2.custom.view.shoppingCart.adapter.ShoppingCartProductListAdapter
import com.seldedex.ma2.databinding.DialogCartProductListBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.DialogUtils
import com.seldedex.ma2.utils.NetworkUtils
import java.util.Locale
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DialogShoppingMiniCart : DialogFragment(),
    ShoppingCartProductListAdapter.OnBtnDeleteClickListener,
    ShoppingCartProductListAdapter.OnBtnUpdateClickListener,
    ShoppingCartProductListAdapter.OnOpenProductDetail {

    companion object {
        const val TAG = "DialogShoppingMiniCart"
        /**
         * Held in the companion, so it is shared by every instance. It is replaced on each
         * non-empty list emission and on each quantity change, and getTotalPrice sums it.
         */
        var productList: List<CartProduct> = listOf()
        /**
         * Set by showDialog just before the dialog is shown and read in onOpenProductDetail. It
         * keeps its value until the next showDialog call.
         */
        var isProductDetail = false
        /**
         * Groups thousands and drops decimals, e.g. 12345.6f becomes "12,346" in an English
         * locale.
         */
        const val FORMAT_TOTAL_PRICE = "%,.0f"

        fun showDialog(fragmentManager: FragmentManager, isProductDetail: Boolean) {

            val dialogShop = DialogShoppingMiniCart()
            this.isProductDetail = isProductDetail

            dialogShop.show(fragmentManager, TAG)
        }

        // webviewカートの先頭に起動
        const val TYPE_WEB_CART = 0

        // webviewカートのcheckout画面に起動
        const val TYPE_WEB_CHECKOUT = 1

        // webviewカートの注文完了画面に起動
        const val TYPE_ORDER_COMPLETED = 2

        // webviewカートの注文変更画面に起動
        const val TYPE_ORDER_CHANGE = 3

        /**
         * Bottom-navigation index passed to MainActivity.chooseTabBottomNavigation to open the
         * cart tab.
         */
        const val TAB_SHOPPING_CART = 5

    }

    private var bindingDialog: DialogCartProductListBinding? = null
    private var shoppingCartProductListAdapter: ShoppingCartProductListAdapter? = null
    /**
     * Seq and previous count of the row last sent to updateCart. The exceptionDeleteCart handler
     * uses them to restore that row, then sets both back to 0.
     */
    private var itemCurrentSeq = 0
    private var itemCurrentOldCount = 0
    /**
     * Total from the last getTotalPrice call, truncated to an Int.
     */
    private var totalPrice: Int = 0

    lateinit var sharedViewModel: SharedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the cart flows are shared with the host screen.
        sharedViewModel = ViewModelProviders.of(requireActivity()).get(SharedViewModel::class.java)
        // Clears a sticky event equal to EventLoginSuccess(true). Without this, the sticky
        // subscriber could receive an old login success when onStart registers and jump straight
        // to checkout.
        EventBus.getDefault().removeStickyEvent(EventLoginSuccess(true))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        // The binding is created here rather than in onCreateView, because the dialog builds its
        // own content view from it.
        bindingDialog = DialogCartProductListBinding.inflate(layoutInflater)

        shoppingCartProductListAdapter = ShoppingCartProductListAdapter().apply {
            onBtnDeleteClickListener = this@DialogShoppingMiniCart
            onBtnUpdateClickListener = this@DialogShoppingMiniCart
            onOpenProductDetail = this@DialogShoppingMiniCart
        }

        dialog.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Back presses and outside touches do not close the dialog. Closing goes through
            // btnClose or the key listener below.
            setCancelable(false)
            setContentView(bindingDialog!!.root)
            setCanceledOnTouchOutside(false)
            window?.attributes?.windowAnimations = R.style.DialogTheme
            // Make background transparent
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Width is 93% of the screen, e.g. 1080 px gives 1004 px (1004.4 truncated).
            val width = (resources.displayMetrics.widthPixels * 0.93).toInt()
            window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        bindingDialog?.let {
            it.btnSeeShoppingCart.setSingleItemClickListener {
                dialog.dismiss()
                // Inside MainActivity the tab is switched directly. From any other activity,
                // MainActivity is brought forward with CLEAR_TOP | SINGLE_TOP, and sticky events
                // are posted so it can open the cart once it subscribes.
                if (activity is MainActivity) {
                    // Open shopping Cart
                    (activity as MainActivity).typeShoppingCart = TYPE_WEB_CART
                    (activity as MainActivity).chooseTabBottomNavigation(TAB_SHOPPING_CART)
                } else {
                    dialog.context?.run {
                        Intent(this, MainActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .apply {
                                activity?.startActivity(this)
                                EventBus.getDefault().postSticky(OpenShoppingCartEvent(true, TYPE_WEB_CART))
                                EventBus.getDefault().postSticky(AddCartEvent(true))
                            }
                    }
                }

                // Reads the ViewModel totals for analytics, not this dialog's totalPrice.
                val price = sharedViewModel.cartTotalPrice.value.toInt()
                val count = sharedViewModel.cartTotalCount.value.toInt()
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ViewCartFromMiniCart(price, count))
            }

            it.btnCheckout.setSingleItemClickListener {
                val price = sharedViewModel.cartTotalPrice.value.toInt()
                val count = sharedViewModel.cartTotalCount.value.toInt()
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ViewCheckoutFromMiniCart(price, count))

                // When logged out, only the login screen is opened and this dialog stays. Because
                // the subscription is sticky, a login success posted while this fragment is
                // stopped is delivered when onStart registers again.
                if (!GrlSharedInfoManager.isLoggedIn()) {
                    activity?.apply {
                        val intent = Intent(this, LoginActivity::class.java)
                        startActivity(intent)
                    }
                } else {

                    dialog.dismiss()
                    if (activity is MainActivity) {
                        (activity as MainActivity).typeShoppingCart = TYPE_WEB_CHECKOUT
                        (activity as MainActivity).chooseTabBottomNavigation(TAB_SHOPPING_CART)
                    } else {
                        dialog.context?.run {
                            Intent(this, MainActivity::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .apply {
                                    activity?.startActivity(this)
                                    EventBus.getDefault().postSticky(OpenShoppingCartEvent(true, TYPE_WEB_CHECKOUT))
                                    EventBus.getDefault().postSticky(AddCartEvent(true))
                                }
                        }
                    }
                }
            }

            it.btnClose.setSingleItemClickListener {
                // Clears MainActivity's flag before dismissing, the same way the back key and the
                // empty-cart path do.
                if (activity is MainActivity) {
                    (activity as MainActivity).isShowDialogMiniCart = false
                }
                dialog.dismiss()
            }
        }

        // The analytics event is sent from the callback, so it uses totals after the cart has been
        // loaded.
        sharedViewModel.getDataCart {
            val price = sharedViewModel.cartTotalPrice.value.toInt()
            val count = sharedViewModel.cartTotalCount.value.toInt()
            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ViewMiniCart(price, count))
        }

        // Collectors start before the adapter is attached. Both run inside onCreateDialog, so
        // lifecycleScope is the fragment's scope.
        viewListener()
        setDataMiniCart()

        dialog.setOnKeyListener { _, keyCode, event ->
            var ret = false
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Acts only on ACTION_UP, so one press dismisses once. ACTION_DOWN and other keys
                // return false and are not consumed.
                if (event.action == KeyEvent.ACTION_UP) {
                    // Dismiss cart
                    if (activity is MainActivity) {
                        (activity as MainActivity).isShowDialogMiniCart = false
                    }
                    this.dismiss()
                    ret = true
                }
            }
            ret
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop, so events arrive only while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventLoginSuccess(event: EventLoginSuccess) {
        // A false or null isSuccess leaves the dialog open.
        if (event.isSuccess == true) {
            dismiss()

            // Routes to checkout the same way the checkout button does when started outside
            // MainActivity.
            Intent(context, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .apply {
                    activity?.startActivity(this)
                    EventBus.getDefault().postSticky(OpenShoppingCartEvent(true, TYPE_WEB_CHECKOUT))
                    EventBus.getDefault().postSticky(AddCartEvent(true))
                }
        }
    }


    private fun viewListener() {
        // Runs whenever either flow emits. Emissions during loading are ignored. An empty cart
        // closes the dialog and, in MainActivity, switches to the cart tab. Otherwise the list,
        // the adapter and the total are refreshed.
        sharedViewModel.loading.combine(sharedViewModel.listCartProducts) { isLoading, listCart ->
            if (isLoading) return@combine
            if (listCart.isEmpty()) {
                if (activity is MainActivity) {
                    (activity as MainActivity).isShowDialogMiniCart = false
                    (activity as MainActivity).chooseTabBottomNavigation(TAB_SHOPPING_CART)
                }
                dismiss()
            } else {
                productList = listCart
                shoppingCartProductListAdapter?.listCart = listCart
                getTotalPrice()
            }

        }.launchIn(lifecycleScope)

        // While loading, the overlay takes clicks and the progress indicator is shown.
        sharedViewModel.loading
            .onEach {
                bindingDialog?.let { binding ->
                    binding.llLoading.isClickable = it
                    binding.progressLoading.visibility = if (it) View.VISIBLE else View.GONE
                }
            }
            .launchIn(lifecycleScope)

        sharedViewModel.exceptionCart
            .onEach {
                // A blank message means no error, so nothing is shown.
                if (it.isNotBlank()) {
                    DialogUtils.getInstance().showExceptionDialog(requireContext(), message = it)
                }
            }.launchIn(lifecycleScope)

        sharedViewModel.exceptionDeleteCart
            .onEach {
                if (it.isNotBlank()) {
                    DialogUtils.getInstance().showExceptionDialog(requireContext(), message = it) {
                        // Runs from the error dialog's callback and restores the row's count
                        // recorded in onBtnUpdateClickListener.
                        shoppingCartProductListAdapter?.resetUpdateCount(itemCurrentSeq, itemCurrentOldCount)
                        itemCurrentSeq = 0
                        itemCurrentOldCount = 0
                    }
                }
            }.launchIn(lifecycleScope)

    }

    private fun setDataMiniCart() {
        bindingDialog?.let { binding ->
            binding.rvProductList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.rvProductList.adapter = shoppingCartProductListAdapter
        }
    }

    private fun getTotalPrice() {
        var totalPriceProduct = 0f
        // Items whose realPrice is null are skipped. E.g. 1200 × 2 plus 500 × 1 gives 2900, shown
        // as "2,900" in the price string.
        productList.forEach {
            it.realPrice?.let { realPrice ->
                totalPriceProduct += realPrice * it.goodsCnt
            }
        }

        bindingDialog?.txtCartTotalPrice?.text = getString(
            R.string.grl_home_item_price,
            String.format(Locale.getDefault(), FORMAT_TOTAL_PRICE, totalPriceProduct)
        )

        // toInt truncates any fraction.
        totalPrice = totalPriceProduct.toInt()
    }

    override fun onBtnDeleteClickListener(item: CartProduct) {
        // With no network, an error dialog is shown and nothing is sent to the ViewModel or
        // analytics.
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance().showExceptionDialog(
                requireContext(),
                getString(R.string.grl_title_error_network), getString(R.string.grl_msg_error_network)
            )
            return
        }

        sharedViewModel.deleteCartItem(item.seq)

        // Analytics
        val eventParameters = CustomAnalyticsEvent.RemoveFromMiniCard(
            item.goodsNm,
            color = item.colorNm,
            size = item.size,
            price = item.realPrice ?: 0,
            productNumber = item.attGrpId,
            sku = item.goodsUrl.removeSuffix("/").split("/").lastOrNull()
        )
        NautilusAnalytics.sendEvent(eventParameters)
    }

    override fun onBtnUpdateClickListener(item: CartProduct, count: Int, oldCount: Int, listCartNew: List<CartProduct>) {
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.getInstance().showExceptionDialog(
                requireContext(),
                getString(R.string.grl_title_error_network), getString(R.string.grl_msg_error_network)
            )
            return
        }

        // Recorded before the request so a failure reported through exceptionDeleteCart can revert
        // this row.
        itemCurrentSeq = item.seq
        itemCurrentOldCount = oldCount
        sharedViewModel.updateCart(item.seq, count)

        // The adapter's edited list updates the total at once, before the server answers. The next
        // non-empty listCartProducts emission replaces it.
        productList = listCartNew
        getTotalPrice()

        // Analytics
        val eventParameters = CustomAnalyticsEvent.MiniCartChangeQuantity(
                item.goodsNm,
                color = item.colorNm,
                size = item.size,
                price = item.realPrice ?: 0,
                productNumber = item.attGrpId,
                sku = item.goodsUrl.removeSuffix("/").split("/").lastOrNull()
        )
        NautilusAnalytics.sendEvent(eventParameters)
    }

    /**
     *  商品詳細画面の表示処理.
     */
    override fun onOpenProductDetail(attGrpId: String) {

        // From a product detail screen, the dialog closes and a sticky event hands the product id
        // to that screen. Otherwise a new ProductDetailActivity is started over the current one.
        if (isProductDetail) {
            dismiss()
            EventBus.getDefault().postSticky(EventMiniCartOpenProductDetail(attGrpId))
        }
        else {
            startActivity(ProductDetailActivity.createIntent(requireContext(), attGrpId, true))
        }
    }

}
