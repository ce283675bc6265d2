/*
 * Wraps common fragment-manager transactions as extension functions, so a screen can add, hide,
 * show, remove or replace fragments with fade animations in one call. Every transaction commits
 * with commitAllowingStateLoss, so it does not throw when run after the activity has saved its
 * state, but such a change can be missing after a restore. Fragments added here are tagged with
 * their class simple name, and backToTarget matches on that tag. Dialogs and sheets go to the
 * activity's fragment manager, or to the child manager when shown from a fragment.
 */
package team.opay.offline.acquirer.base.base

import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import team.opay.offline.acquirer.base.R
import team.opay.offline.acquirer.base.internal.Logger

/**
 * Adds the new fragment and hides the old one in a single transaction, so the hidden fragment
 * keeps its view and state for a later removeShowFragment.
 */
fun FragmentActivity.addHideFragment(@IdRes id: Int, add: Fragment, hide: Fragment) {
    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.common_fragment_fade_in,
            R.anim.common_fragment_fade_out
        )
        .add(id, add, add::class.java.simpleName)
        .hide(hide)
        .commitAllowingStateLoss()
}

fun FragmentActivity.removeShowFragment(remove: Fragment, show: Fragment) {
    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.common_fragment_fade_in,
            R.anim.common_fragment_fade_out
        )
        .remove(remove)
        .show(show)
        .commitAllowingStateLoss()
}

fun FragmentActivity.addRemoveFragment(@IdRes id: Int, add: Fragment, remove: Fragment) {
    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.common_fragment_fade_in,
            R.anim.common_fragment_fade_out
        )
        .add(id, add, add::class.java.simpleName)
        .remove(remove)
        .commitAllowingStateLoss()
}

/**
 * Replace removes every fragment currently in the container before adding this one.
 */
fun FragmentActivity.replaceFragment(@IdRes containerId: Int, replace: Fragment) {
    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.common_fragment_fade_in,
            R.anim.common_fragment_fade_out
        )
        .replace(containerId, replace, replace::class.java.simpleName)
        .commitAllowingStateLoss()
}

fun FragmentActivity.showFragment(show: Fragment) {
    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.common_fragment_fade_in,
            R.anim.common_fragment_fade_out
        )
        .show(show)
        .commitAllowingStateLoss()
}

/**
 * Uses the platform fade animations rather than the module's own.
 */
fun FragmentActivity.hideFragment(fragment: Fragment) {
    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        .hide(fragment)
        .commitAllowingStateLoss()
}

fun FragmentActivity.removeFragment(remove: Fragment) {
    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.common_fragment_fade_in,
            R.anim.common_fragment_fade_out
        )
        .remove(remove)
        .commitAllowingStateLoss()
}

fun FragmentActivity.showDialogFragment(fragment: BaseDialogFragment) =
    fragment.show(
        supportFragmentManager,
        fragment::class.java.simpleName
    )

fun FragmentActivity.showSheetFragment(fragment: BaseSheetFragment) =
        fragment.show(
                supportFragmentManager,
                fragment::class.java.simpleName
        )

/**
 * Uses the child manager, so the dialog is nested under this fragment rather than the activity.
 */
fun Fragment.showDialogFragment(fragment: DialogFragment) =
    fragment.show(
        childFragmentManager,
        fragment::class.java.simpleName
    )

fun Fragment.showSheetFragment(fragment: BaseSheetFragment) =
        fragment.show(
                childFragmentManager,
                fragment::class.java.simpleName
        )

/**
 * Climbs parentFragment recursively until a fragment has no parent; a fragment attached straight
 * to the activity returns itself.
 */
fun Fragment.getRootFragment(): Fragment {
    val parent = parentFragment
    Logger.d("parent = ${parent?.javaClass?.simpleName}")
    return parent?.getRootFragment() ?: this
}

/**
 * Walks the fragments from newest to oldest and queues a removal for each one until it finds the
 * fragment with this tag; that fragment is shown and the whole batch commits together. Removals
 * are only committed when a match exists.
 */
fun FragmentActivity.backToTarget(tag: String) {
    val transaction = supportFragmentManager.beginTransaction()
    val fragments = supportFragmentManager.fragments

    for (fragment in fragments.reversed()) {
        if (fragment.tag == tag) {
            transaction.show(fragment).commitAllowingStateLoss()
            break
        } else {
            transaction.remove(fragment)
        }
    }
}
