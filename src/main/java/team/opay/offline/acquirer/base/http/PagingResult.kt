/*
 * Holds one page of list data with load status and page number; show checks apply only to page 1.
 */
package team.opay.offline.acquirer.base.http

import team.opay.offline.acquirer.base.http.arch.Status

data class PagingResult<T>(
        val status: Status = Status.LOADING,
        val data: List<T>? = null,
        val message: String? = null,
        val page: Int = 1
) {
    companion object {
        const val NETWORK_PAGE_SIZE = 20
    }

    fun showLoading() = status == Status.LOADING && page == 1
    /**
     * Null and empty lists both count as empty.
     */
    fun showEmpty() = status == Status.SUCCESS && page == 1 && (data == null || data.isEmpty())
    fun showError() = status == Status.ERROR && page == 1
}
