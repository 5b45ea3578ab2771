/*
 * Sealed root of the search events, so a when over its subclasses can be checked for
 * exhaustiveness by the compiler.
 */
package com.seldedex.ma2.custom.view.appBarCommon

sealed class SearchEvent
