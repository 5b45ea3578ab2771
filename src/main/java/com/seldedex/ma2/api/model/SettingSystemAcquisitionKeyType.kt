/*
 * Maps each system setting type to its string key code.
 */
package com.seldedex.ma2.api.model

enum class SettingSystemAcquisitionKeyType(var key: String) {
    SETTING_COLOR_KEY("10000"),
    SETTING_SIZE_KEY("10002"),
    SIZE_DETAIL("10003")
}
