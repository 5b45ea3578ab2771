package com.seldedex.ma2.custom.view.productDetail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import bz.grail.api.AuthTokenResult
import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlLoginLogic
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.cart.GetCartResponse
import com.seldedex.ma2.api.model.favorite.Favorite
import com.seldedex.ma2.api.model.favorite.RequestListFavoriteParams
import com.seldedex.ma2.app.AppRunner
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.custom.repositories.CartRepositoryImpl
import com.seldedex.ma2.custom.repositories.FavoriteRepositoryImpl
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/** The product page as the product-detail tests reach it: logging in, opening a product, reading the server. */
internal object ProductPages {

    /** Logs in as the login screen does: the login call, then the member id it keeps. */
    fun login(runner: AppRunner, email: String, password: String) {
        var result: AuthTokenResult? = null
        GrlLoginLogic(MAApplication.self()).executeGettingAuthToken(email, password, object : GrlLoginLogic.GetAuthTokenCallback {
            override fun onStatusSuccess(authTokenResult: AuthTokenResult) {
                result = authTokenResult
            }

            override fun onFailure(statusMessage: String) {}
        })
        check(runner.runUntil(15000) { result != null }) { "login of $email failed" }
        GrlSharedInfoManager.setAppMemberId(result!!.member.encodedMemberId)
    }

    /** Opens a product as a product tile of the app does, and waits until the page shows it. */
    fun open(runner: AppRunner, code: String, isHinban: Boolean = true): ProductDetailFragment {
        val from = runner.top!!
        from.startActivity(ProductDetailActivity.createIntent(from, code, isHinban))
        return loaded(runner)
    }

    /** The product page in front (the last one the activity added), or null. */
    fun page(runner: AppRunner): ProductDetailFragment? =
        (runner.top as? ProductDetailActivity)?.supportFragmentManager
            ?.findFragmentById(R.id.product_detail_content_view) as? ProductDetailFragment

    /** Waits until the page in front has loaded its product and shows it. */
    fun loaded(runner: AppRunner, timeoutMs: Long = 20000): ProductDetailFragment {
        check(runner.runUntil(timeoutMs) {
            page(runner)?.let { it.isResumed && !it.mViewModel.loading.value && it.mViewModel.productInfo.value != null } == true
        }) { "no product page loaded:\n" + runner.describe() }
        runner.runFor(300)
        return page(runner)!!
    }

    fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)

    fun Fragment.text(id: Int): String = view<TextView>(id).text.toString()

    /** The dialog fragment of [type] shown on [manager], once it is on screen. */
    fun <T : DialogFragment> dialog(runner: AppRunner, manager: () -> FragmentManager, type: Class<T>): T {
        fun shown() = manager().fragments.filterIsInstance(type).lastOrNull { it.dialog?.isShowing == true }
        check(runner.runUntil(10000) { shown() != null }) { "${type.simpleName} is not shown:\n" + runner.describe() }
        return shown()!!
    }

    /** The views below [root] (itself included) that satisfy [test], in layout order. */
    fun views(root: View, test: (View) -> Boolean): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (test(v)) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The cart the server holds for the app's session, read through the app's own client. */
    fun serverCart(runner: AppRunner): GetCartResponse? = await(runner) { CartRepositoryImpl.getInstance().fetchApiGetListMiniCart() }

    /** The member's favourites as the server holds them. */
    fun serverFavorites(runner: AppRunner): List<Favorite> = await(runner) {
        FavoriteRepositoryImpl().fetchApiGetListFavorite(RequestListFavoriteParams(limit = 100, page = 1))
    }?.favoriteList.orEmpty()

    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> await(runner: AppRunner, block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        check(runner.runUntil(15000) { result.isCompleted }) { "no answer from the server" }
        return runBlocking { result.await() }
    }
}
