// Stand-in for the in-house platform SDK (introduction UI): a plain screen written from the app's calls.
package com.seldedex.ma2.introduction.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.seldedex.ma2.core.view.NautilusScreenActivity

/** The introduction (plain): a few lines about the app and a button that finishes it with RESULT_OK. */
class IntroductionActivity : NautilusScreenActivity() {
    override val screenTitle: String
        get() = "はじめに"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addText("アプリをダウンロードいただきありがとうございます。お気に入りの商品やお知らせをアプリでチェックできます。")
        addButton("はじめる") {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, IntroductionActivity::class.java)
    }
}

/**
 * Opens the introduction (the given intent, or [IntroductionActivity]); the result is true when it was finished,
 * false when the user left it.
 */
class IntroductionResultContract : ActivityResultContract<Intent?, Boolean>() {
    override fun createIntent(context: Context, input: Intent?): Intent = input ?: IntroductionActivity.createIntent(context)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
