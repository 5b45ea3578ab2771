package com.seldedex.ma2.custom.view.favorite

/**
 * ログイン成功のEvent
 */
data class EventLoginSuccess(val isSuccess: Boolean?, val url: String? = "")
