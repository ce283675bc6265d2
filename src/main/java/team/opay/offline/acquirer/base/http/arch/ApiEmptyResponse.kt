/*
 * Response variant used when a call succeeds without a usable body.
 */
package team.opay.offline.acquirer.base.http.arch

class ApiEmptyResponse<T> : ApiResponse<T>()
