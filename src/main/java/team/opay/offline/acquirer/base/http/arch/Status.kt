/*
 * The stage a Resource reports: finished, failed, or still in progress.
 */
package team.opay.offline.acquirer.base.http.arch

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
