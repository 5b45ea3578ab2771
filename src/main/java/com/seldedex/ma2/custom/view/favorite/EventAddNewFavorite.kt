package com.seldedex.ma2.custom.view.favorite

/**
 * お気に入りにお気に入りを追加したかどうかを伝えるイベント
 */
data class EventAddNewFavorite(val isAddFavorite: Boolean?)
