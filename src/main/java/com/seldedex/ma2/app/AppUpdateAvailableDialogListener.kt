/*
 * Answers the update dialog's two choices: opening the store page through AppSettings from the
 * held activity, or doing nothing on cancel.
 */
package com.seldedex.ma2.app

import androidx.fragment.app.FragmentActivity

import com.seldedex.ma2.apputil.AppSettings

/**
 * アップデート可能ダイアログのリスナー
 * ストアを開く場合はストアページへ遷移し、キャンセルの場合はダイアログを閉じるのみ
 */
class AppUpdateAvailableDialogListener(private val activity: FragmentActivity) :
    AppSettings.UpdateAvailableDialogListener {
    override fun onOpenStorePage() {
        AppSettings.openStorePage(activity)
    }

    override fun onCancel() {
    }
}
