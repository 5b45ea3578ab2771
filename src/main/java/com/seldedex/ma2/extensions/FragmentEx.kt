/*
 * Wraps fragment transactions on the fragment's child or parent manager. The caller's block runs
 * first, so animations it sets apply to the add or replace. The back-stack name doubles as the
 * fragment tag, and only a non-null name also records the transaction on the back stack.
 */
package com.seldedex.ma2.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.seldedex.ma2.R

/**
 * ChildFragmentManager を使って Fragment を置換する
 */
fun Fragment.replaceChildFragment(
    containerId: Int,
    fragment: Fragment,
    backStack: String? = null,
    t: FragmentTransaction.() -> Unit = {}
) {
    childFragmentManager.beginTransaction()
        .apply {
            t(this)
            replace(containerId, fragment, backStack)
            if (backStack != null) {
                addToBackStack(backStack)
            }
        }
        .commit()
}

fun Fragment.addFragment(
    containerId: Int,
    fragment: Fragment,
    backStack: String? = null,
    t: FragmentTransaction.() -> Unit = {}
) {
    parentFragmentManager.beginTransaction()
        .apply {
            t(this)
            add(containerId, fragment, backStack)
            if (backStack != null) {
                addToBackStack(backStack)
            }
        }
        .commit()
}

fun Fragment.replaceFragment(
    containerId: Int,
    fragment: Fragment,
    backStack: String? = null,
    t: FragmentTransaction.() -> Unit = {}
) {
    parentFragmentManager.beginTransaction()
        .apply {
            t(this)
            replace(containerId, fragment, backStack)
            if (backStack != null) {
                addToBackStack(backStack)
            }
        }
        .commit()
}

fun Fragment.addChildFragment(
    containerId: Int,
    fragment: Fragment,
    backStack: String? = null,
    t: FragmentTransaction.() -> Unit = {}
) {
    // Unlike the other helpers, this commits allowing state loss, so it can run after state is
    // saved, but the change may be lost on restore.
    childFragmentManager.beginTransaction()
        .apply {
            t(this)
            add(containerId, fragment, backStack)
            if (backStack != null) {
                addToBackStack(backStack)
            }
        }
        .commitAllowingStateLoss()
}

/**
 * Pops only the child manager's stack, which holds the child helpers' entries that were given a
 * name.
 */
fun Fragment.popChildFragment() {
    childFragmentManager.popBackStack()
}

fun Fragment.getCurrentFragment(containerId: Int): Fragment? {
    return childFragmentManager.findFragmentById(containerId)
}

/**
 * Enter slides in from the right and pop-exit slides out to the right; exit and pop-enter have no
 * animation.
 */
fun FragmentTransaction.animSlideInRightSlideOutRight() {
    setCustomAnimations(
        R.anim.slide_in_right,
        0,
        0,
        R.anim.slide_out_right
    )
}
