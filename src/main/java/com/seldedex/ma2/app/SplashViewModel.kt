/*
 * Holds a single error state for the splash screen. Null means there is nothing to show, and a
 * pair means a failure with its message.
 */
package com.seldedex.ma2.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * スプラッシュ画面のViewModel
 * バージョンチェック失敗を (表示要否, メッセージ) で通知する
 */
class SplashViewModel : ViewModel() {
    private val _errorState = MutableLiveData<Pair<Boolean, String?>?>(null)
    val errorState: LiveData<Pair<Boolean, String?>?> = _errorState

    /**
     * バージョンチェック失敗を通知する。バージョンチェックの結果はメインスレッド以外から届くことがある
     */
    fun onError(message: String?) {
        // Uses postValue because setting value directly is allowed only on the main thread.
        _errorState.postValue(Pair(true, message))
    }

    /**
     * 失敗ダイアログを表示したので、通知を消す
     */
    fun fixed() {
        // Sets value directly, so this must be called on the main thread.
        _errorState.value = null
    }
}
