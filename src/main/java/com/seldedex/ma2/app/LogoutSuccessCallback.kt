package com.seldedex.ma2.app

import bz.grail.api.DeleteTokenResult
import bz.grail.common.GrlSharedInfoManager
import bz.grail.logic.GrlLogoutLogic

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.utils.DialogUtils
import com.moengage.core.MoECoreHelper

import retrofit2.Response

class LogoutSuccessCallback(private val activity: MainActivity) : GrlLogoutLogic.LogoutCallback {
    override fun onSuccess(response: Response<DeleteTokenResult>) {
        // SharedInfoからトークンと会員IDを削除
        GrlSharedInfoManager.deleteAuthTokenInfo()
        GrlSharedInfoManager.deleteSsoTokenInfo()
        GrlSharedInfoManager.deleteAppMemberId()
        // Analyticsのuser-idを削除
        NautilusAnalytics.setUserId("")
        NautilusAnalytics.sendUserProperty()
        // MoEngage のユーザー ID をアンセット
        MoECoreHelper.logoutUser(activity)
        // Cookie更新の上で、各サブビューを再表示
        activity.getNewCookie{
            activity.refreshAllSubViews()
        }
    }

    /**
     * On failure the stored tokens and member ID are left as they are, and the error is shown.
     */
    override fun onFailure(errorMessage: String) {
        DialogUtils.getInstance().showExceptionDialog(activity, message = errorMessage)
    }
}
