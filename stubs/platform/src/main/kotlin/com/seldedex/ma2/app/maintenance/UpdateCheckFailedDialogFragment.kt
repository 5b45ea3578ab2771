// Stand-in for the in-house platform SDK: written from the app's calls, not the real SDK.
package com.seldedex.ma2.app.maintenance

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Says the version check failed and offers to retry or to end the app (fragment result "UpdateCheckFailed"). */
class UpdateCheckFailedDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle("通信エラー")
            .setMessage("アプリの更新情報を確認できませんでした。通信環境をご確認のうえ、再度お試しください。")
            .setPositiveButton("再試行") { _, _ -> post(CheckFailedAction.RETRY_UPDATE_CHECK) }
            .setNegativeButton("終了") { _, _ -> post(CheckFailedAction.FINISH_APP) }
            .create()
    }

    private fun post(action: CheckFailedAction) {
        parentFragmentManager.setFragmentResult(REQUEST_KEY, action.toBundle())
    }

    companion object {
        const val TAG = "UpdateCheckFailedDialogFragment"
        const val REQUEST_KEY = "UpdateCheckFailed"

        fun newInstance(): UpdateCheckFailedDialogFragment = UpdateCheckFailedDialogFragment()
    }
}
