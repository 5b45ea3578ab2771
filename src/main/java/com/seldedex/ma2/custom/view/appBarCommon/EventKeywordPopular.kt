/*
 * Search event whose payload is one popular-keyword configuration item.
 */
package com.seldedex.ma2.custom.view.appBarCommon

import bz.grail.api.ConfigItem

data class EventKeywordPopular(val keywordPopular: ConfigItem) : SearchEvent()
