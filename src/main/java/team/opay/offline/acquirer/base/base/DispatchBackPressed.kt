/*
 * Routes a back press through one fragment manager. Visible fragments implementing
 * DispatchBackPressed are asked newest first, and if none consumes it, one back-stack entry is
 * popped. The result is true when the press was handled.
 */
package team.opay.offline.acquirer.base.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

interface DispatchBackPressed {
    fun onBackPressed(): Boolean
}

fun Fragment.dispatchBackPressed() = dispatchBackPressed(childFragmentManager)

fun FragmentActivity.dispatchBackPressed() = dispatchBackPressed(supportFragmentManager)


private fun dispatchBackPressed(fragmentManager: FragmentManager): Boolean {
    val fragments = fragmentManager.fragments

    // Iterating in reverse asks the most recently added fragment first, and the first true stops
    // the search.
    for (i in fragments.indices.reversed()) {
        if (isFragmentSupportBack(fragments[i])) {
            return true
        }
    }

    // Reached only when no fragment consumed the press.
    if (fragmentManager.backStackEntryCount >0){
        fragmentManager.popBackStack()
        return true
    }

    return false
}

private fun isFragmentSupportBack(fragment: Fragment?): Boolean {
    fragment ?: return false

    // Hidden fragments and those whose userVisibleHint is false are skipped.
    return if (fragment is DispatchBackPressed
        && fragment.isVisible
        && fragment.userVisibleHint
    ) {
        fragment.onBackPressed()
    } else {
        false
    }
}
