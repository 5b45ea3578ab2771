/*
 * Exposes the terms-of-use screen's result launcher, which takes a non-null Intent.
 */
package com.seldedex.ma2.app

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * オンボーディングの利用規約画面を起動する
 */
interface TermsOfUseActivityLauncher {
    val startTermsOfUseForResult: ActivityResultLauncher<Intent>
}
