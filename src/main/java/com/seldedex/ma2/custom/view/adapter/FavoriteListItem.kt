package com.seldedex.ma2.custom.view.adapter

// アダプターで使用 モデル
data class FavoriteListItem(
    val type : FavoriteListType,
    val entity : Any
)
