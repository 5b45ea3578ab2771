package com.seldedex.ma2.app

/**
 * スプラッシュ画面
 */
interface SplashActivityInterface {
    /**
     * スプラッシュ画面からメイン画面へ遷移する
     */
    fun transitFromSplash()
}
