/*
 * Runs checkAuthConfirm on the receiver and drops any thrown Exception, so a failed confirmation
 * never reaches the caller.
 */
package com.seldedex.ma2.app

suspend fun OnboardingVersioningCheckCallback.confirmTokenDeferred() {
    try {
        checkAuthConfirm()
    } catch (e: Exception) {
        // 確認の失敗は無視する
    }
}
