/*
 * There are two entry points. addOnboardingNavigation registers a lambda for each onboarding step
 * with NautilusOnboardingNavigation, and navigate picks which step to request next from the app's
 * running state.
 */
package com.seldedex.ma2.navigation

import android.content.Intent

import com.seldedex.ma2.R
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.app.TermsOfUseActivity
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.custom.view.webview.RegisterWebViewActivity
import com.seldedex.ma2.introduction.view.IntroductionActivity

/**
 * オンボーディングの各ステップ（はじめに、利用規約、会員登録）の遷移先を登録します。
 * はじめには SDK の画面、利用規約はオンボーディング用の利用規約画面、会員登録は会員登録ページの WebView。
 */
internal fun addOnboardingNavigation(app: MAApplication) {
    NautilusOnboardingNavigation.registerIntroduction { activity, _ ->
        IntroductionActivity.createIntent(activity)
    }
    NautilusOnboardingNavigation.registerTermsOfUse { activity, _ ->
        TermsOfUseActivity.createOnboardingIntent(activity)
    }
    // The URL is read from the string resource when the lambda runs, not when it is registered.
    NautilusOnboardingNavigation.registerRegistration { activity, _ ->
        RegisterWebViewActivity.createIntent(activity, app.getString(R.string.grl_login_registration_url))
    }
}

/**
 * 現在のオンボーディング状態から、次に表示するステップの Intent を返します。
 * 初回起動ではじめに、はじめにの後は利用規約、利用規約の後は会員登録。会員登録の後と、それ以外の状態では次のステップはありません。
 */
internal fun NautilusOnboardingNavigation.navigate(state: AppRunningState): Intent? {
    // Each branch calls the receiver's method for the step after the current one and returns its
    // result unchanged.
    return when (state) {
        AppRunningState.INITIAL_LAUNCH -> navigateIntroduction()
        AppRunningState.INTRODUCTION_SHOWING -> navigateTermsOfUse()
        AppRunningState.TERMS_OF_USE_SHOWING -> navigateRegistration()
        else -> null
    }
}
