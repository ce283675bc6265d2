/*
 * Immutable result wrapper that pairs a Status with optional data and an ApiError, built through
 * the success, error and loading factories.
 */
package team.opay.offline.acquirer.base.http.arch

data class Resource<out T>(
    val status: Status,
    val data: T?,
    val error: ApiError?
) {

    override fun toString(): String {
        // Only the error fields are printed, so a success or loading Resource shows null for all
        // three.
        return "httpCode: ${error?.httpCode}, apiCode: ${error?.apiCode}, message: ${error?.message}"
    }

    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> error(data: T?, error: ApiError): Resource<T> {
            return Resource(Status.ERROR, data, error)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
