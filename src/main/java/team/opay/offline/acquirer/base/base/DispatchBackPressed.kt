package team.opay.offline.acquirer.base.base

/**
 * Returns true when the back press was handled and should not propagate further.
 */
interface DispatchBackPressed {
    fun onBackPressed(): Boolean
}
