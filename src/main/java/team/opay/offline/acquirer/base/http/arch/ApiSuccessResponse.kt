/*
 * Success variant that wraps the body received from a call.
 */
package team.opay.offline.acquirer.base.http.arch

class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()
