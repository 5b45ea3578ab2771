package com.seldedex.ma2.utils

import com.lv.imanara.core.base.util.LogUtil

/**
 * The app's log helper is the one the imanara core already holds under the name LogUtil; this
 * name points at it, so both names log through the same class.
 */
typealias LogUtils = LogUtil
