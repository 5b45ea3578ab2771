/*
 * Carries a pick-up link and whether it was opened from home.
 */
package com.seldedex.ma2.custom.view.home.pickup

data class EventPickUpClick(val url: String?, var isFromHome: Boolean?)
