/*
 * Search event carrying a single suggested keyword string as its only payload.
 */
package com.seldedex.ma2.custom.view.appBarCommon

data class EventKeywordSuggest(val keywordSuggest: String) : SearchEvent()
