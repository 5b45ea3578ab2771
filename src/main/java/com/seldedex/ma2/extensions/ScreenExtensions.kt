/*
 * FragmentTransaction helpers add or replace under a tag defaulting to "menu" and reuse it as the
 * back-stack name, except the NotAddBackStack variant. Keyboard helpers hide the soft input from a
 * fragment, activity or view.
 */
package com.seldedex.ma2.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

fun FragmentTransaction.pushTo(fragment: Fragment, containerViewId: Int, tag: String = "menu") {
    this.add(containerViewId, fragment, tag)
    this.addToBackStack(tag)
}

fun FragmentTransaction.addFragment(
    fragment: Fragment,
    containerViewId: Int,
    tag: String = "menu",
    t: FragmentTransaction.() -> Unit = {}
) {
    // The caller's setup runs before the add, so custom animations it sets apply to it.
    this.run(t)

    this.add(containerViewId, fragment, tag)
    this.addToBackStack(tag)
}

fun FragmentTransaction.replaceFragment(
    fragment: Fragment,
    containerViewId: Int,
    tag: String = "menu",
    t: FragmentTransaction.() -> Unit = {}
) {
    this.run(t)

    this.replace(containerViewId, fragment, tag)
    this.addToBackStack(tag)
}

fun FragmentTransaction.replaceFragmentNotAddBackStack(
    fragment: Fragment,
    containerViewId: Int,
    tag: String = "menu",
    t: FragmentTransaction.() -> Unit = {}
) {
    this.run(t)

    this.replace(containerViewId, fragment, tag)
}

fun Fragment.hideKeyboard() {
    // Does nothing when the fragment has no view or no activity.
    view?.let { activity?.hideKeyboard(it) }
}

fun Activity.hideKeyboard() {
    // Falls back to a new View when nothing has focus.
    hideKeyboard(currentFocus ?: View(this))
}

fun Context.hideKeyboard(view: View) {
    val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    im.hideSoftInputFromWindow(view.windowToken, 0)
}
