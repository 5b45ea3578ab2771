/*
 * Exposes the introduction screen's result launcher. Unlike the other onboarding launchers, its
 * Intent input may be null.
 */
package com.seldedex.ma2.app

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * オンボーディングのはじめに画面を起動する（入力は IntroductionResultContract の Intent）
 */
interface IntroductionActivityLauncher {
    val startIntroductionForResult: ActivityResultLauncher<Intent?>
}
