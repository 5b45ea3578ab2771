/*
 * Row kinds that a FavoriteListItem's type can name.
 */
package com.seldedex.ma2.custom.view.adapter

// アダプターで使用 列挙
enum class FavoriteListType {
    FAVORITE_ITEM,
    EMPTY_ITEM,
    DELETE_BUTTON
}
