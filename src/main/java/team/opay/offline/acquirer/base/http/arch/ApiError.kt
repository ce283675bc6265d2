/*
 * Error details: message, HTTP code defaulting to 0, and an API code.
 */
package team.opay.offline.acquirer.base.http.arch

data class ApiError(
    val message: String?,
    val httpCode: Int = 0,
    val apiCode: String? = ""
)
