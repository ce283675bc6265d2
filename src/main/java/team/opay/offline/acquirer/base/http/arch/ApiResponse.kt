/*
 * Sealed base of the response variants, with mutable HTTP code and message fields.
 */
package team.opay.offline.acquirer.base.http.arch

sealed class ApiResponse<T> {
    var httpCode = 0
    var httpMessage: String? = ""
}
