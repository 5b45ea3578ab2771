package com.seldedex.ma2.app

/**
 * トップ画面表示用ユーティリティ
 * MAApplication.onCreate で初期化される。初期化のほかに呼ばれるメンバーはツリーになく、
 * トップ画面の表示イベントは HomeFragment が直接送るため、保持する状態はない。
 */
object ShowTopPageUtil {
    fun initialize() {
    }
}
