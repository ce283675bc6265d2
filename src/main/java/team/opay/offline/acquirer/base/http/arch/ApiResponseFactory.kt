/*
 * Turns Retrofit results and network failures into ApiResponse variants. Successful responses
 * become empty or success results, failed ones become errors after their error body is read and
 * logged, and throwables become errors with fixed codes. Only the Response-based builders copy the
 * HTTP code and message onto the result.
 */
package team.opay.offline.acquirer.base.http.arch

import retrofit2.Response

object ApiResponseFactory {
    /**
     * No HTTP exchange happened, so the error carries -1004 while the response's own httpCode
     * stays 0.
     */
    fun <T> create(t: Throwable): ApiErrorResponse<T> {
        return ApiErrorResponse(
            null,
            ApiError(
                message = t.message,
                httpCode = -1004,
                apiCode = "okHttp error"
            )
        )
    }

    fun <T> create(body: T?, apiError: ApiError): ApiErrorResponse<T> {
        return ApiErrorResponse(body, apiError)
    }

    fun <T> create(response: Response<T>): ApiResponse<out T> {
        val apiResponse = if (response.isSuccessful) {
            val body = response.body()
            // A 204 with a body still counts as empty, as does a 200 whose body is null.
            if (body == null || response.code() == 204) { // 204 is empty response
                ApiEmptyResponse<T>()
            } else {
                ApiSuccessResponse(body)
            }
        } else {
            // Reading the error body as a string consumes it.
            val msg = response.errorBody()?.string()

            if (msg != null) {
                logNonFatalException(response.raw(), msg)
            }
            ApiErrorResponse(
                response.body(),
                ApiError(
                    message = response.message(),
                    httpCode = response.code(),
                    apiCode = "response failed"
                )
            )
        }
        apiResponse.httpCode = response.code()
        apiResponse.httpMessage = response.message()
        return apiResponse
    }

    /**
     * Same rules as above, applied to a body the caller already converted from R to T.
     */
    fun <R, T> create(response: Response<R>, body: T?): ApiResponse<out T> {
        val apiResponse = if (response.isSuccessful) {
            if (body == null || response.code() == 204) { // 204 is empty response
                ApiEmptyResponse<T>()
            } else {
                ApiSuccessResponse(body)
            }
        } else {
            val msg = response.errorBody()?.string()
            if (msg != null) {
                logNonFatalException(response.raw(), msg)
            }
            ApiErrorResponse(
                body,
                ApiError(
                        message = response.message(),
                        httpCode = response.code(),
                        apiCode = "response failed"
                )
            )
        }
        apiResponse.httpCode = response.code()
        apiResponse.httpMessage = response.message()
        return apiResponse
    }
}
