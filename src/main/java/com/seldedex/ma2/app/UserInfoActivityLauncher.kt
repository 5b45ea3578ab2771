/*
 * Exposes the member registration screen's result launcher, which takes a non-null Intent.
 */
package com.seldedex.ma2.app

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * オンボーディングの会員登録画面を起動する
 */
interface UserInfoActivityLauncher {
    val startUserInfoForResult: ActivityResultLauncher<Intent>
}
