// Stand-in for the in-house platform SDK: written from the app's calls, not the real SDK.
package com.seldedex.ma2.app.maintenance

import android.os.Bundle

/** What the user chose in [UpdateCheckFailedDialogFragment]; posted as its fragment result. */
enum class CheckFailedAction {
    RETRY_UPDATE_CHECK,
    FINISH_APP;

    fun toBundle(): Bundle = Bundle().apply { putString(KEY, name) }

    companion object {
        private const val KEY = "check_failed_action"

        fun parse(bundle: Bundle): CheckFailedAction? = bundle.getString(KEY)?.let { name -> values().firstOrNull { it.name == name } }
    }
}
