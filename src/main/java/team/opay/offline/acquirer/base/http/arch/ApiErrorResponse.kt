/*
 * Error variant holding the error and whatever body was available, possibly null.
 */
package team.opay.offline.acquirer.base.http.arch

class ApiErrorResponse<T>(val body: T?, val apiError: ApiError) : ApiResponse<T>()
