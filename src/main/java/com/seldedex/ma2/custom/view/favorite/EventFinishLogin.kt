package com.seldedex.ma2.custom.view.favorite

/**
 * ログイン終了を伝えるEvent
 * isLogin: 成功したかどうかを判別する
 */
data class EventFinishLogin(val isLogin: Boolean?)
