/*
 * Lists four configuration keys, each entry holding a value string equal to its own name.
 */
package com.seldedex.ma2.custom.enums

enum class HighConfig(val value: String) {
    delvComFree("delvComFree"), //宅配送料無料
    grantNovelty("grantNovelty"), //ノベルティ付与
    delvComFreeAmount("delvComFreeAmount"), //宅配送料無料額
    grantNoveltyAmount("grantNoveltyAmount"), //ノベルティ付与額
}
